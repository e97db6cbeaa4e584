package com.selvatro.culturalhome.ui.shangchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.selvatro.culturalhome.MainLooper;
import com.selvatro.culturalhome.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShipingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, folder.newFolder("server").toPath());
        // Qiniu's upload host is a fixed name: the JVM's proxy setting sends it to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private ShipingActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipingActivity.class).putExtra("PATH", path);
        return Robolectric.buildActivity(ShipingActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVideoIsUploadedAndBroadcast() throws Exception {
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[3000]);
        ShipingActivity activity = start("http://127.0.0.1:" + server.port() + "/uptoken");

        click(activity, R.id.iv_load);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        click(activity, R.id.tv_tijiao);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mengban).getVisibility());

        MainLooper.idleUntil(activity::isFinishing);
        JsonObject res = MainLooper.lastBroadcast("SHIPINGSHANGCHUANCHENGGONG", "RES");
        assertEquals("clip.mp4", res.get("name").getAsString());
        assertEquals("video/mp4", res.get("type").getAsString());
        assertEquals(3000, res.get("size").getAsInt());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTokenRequestHidesTheOverlay() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ShipingActivity activity = start("http://127.0.0.1:" + closedPort + "/uptoken");
        View overlay = activity.findViewById(R.id.rl_mengban);

        click(activity, R.id.tv_tijiao);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        MainLooper.idleUntil(() -> overlay.getVisibility() == View.GONE);
        assertTrue(!activity.isFinishing());
    }
}
