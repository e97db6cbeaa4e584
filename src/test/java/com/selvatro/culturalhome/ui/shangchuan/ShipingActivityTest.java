/*
 * Checks the video upload screen against a local StandInServer that answers both the app's token
 * URL and Qiniu's upload host, which it reaches through JVM proxy properties set before each test
 * and cleared after it. Each test starts the screen with a token URL in the PATH extra, picks
 * files through the picker with request code 12 and presses submit. Success must end in a toast,
 * finish() and a broadcast that describes the last pick. On failure the screen must hide its
 * overlay again and stay open.
 */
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
        // Port 0 lets the OS choose a free port, read back through server.port(); uploaded files
        // go to a fresh temporary folder.
        server = new StandInServer(0, folder.newFolder("server").toPath());
        // Qiniu's upload host is a fixed name: the JVM's proxy setting sends it to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Cleared so that the proxy setting doesn't carry over to other tests running in the same
        // JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private ShipingActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipingActivity.class).putExtra("PATH", path);
        // setup() runs create, start and resume, so the screen's views are ready to be clicked.
        return Robolectric.buildActivity(ShipingActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that work the click posted runs before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File pick(ShipingActivity activity, String name, int size) throws Exception {
        File video = new File(folder.getRoot(), name);
        // All-zero bytes; only the length matters, and it shows up again as the reported size.
        Files.write(video.toPath(), new byte[size]);
        click(activity, R.id.iv_load);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // 12 is the request code the video picker must use; any other code fails here before a
        // result is delivered.
        assertEquals(12, picker.requestCode);
        // Feeds a file: Uri back as the picker's result, as if the user had chosen the file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return video;
    }

    private static JsonObject upload(ShipingActivity activity) throws Exception {
        click(activity, R.id.tv_tijiao);
        // The overlay must appear at once on submit, before any network reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mengban).getVisibility());
        // Replies arrive on network threads and post to the main looper, so the looper is idled
        // until the screen finishes, for at most 20 seconds.
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        return MainLooper.lastBroadcast("SHIPINGSHANGCHUANCHENGGONG", "RES");
    }

    @Test
    public void lastPickedVideoIsUploadedAndBroadcast() throws Exception {
        // The type comes from the text after the last dot, or is "video/*" without one.
        for (String[] nameAndType : new String[][]{{"clip.v2.MP4", "video/mp4"}, {"clip", "video/*"}}) {
            // A fresh activity for each case, so no state carries over from the previous round.
            ShipingActivity activity = start("http://127.0.0.1:" + server.port() + "/uptoken");
            pick(activity, "first.mp4", 1000);
            // The second pick must replace the first: a size of 3000 rather than 1000 in the
            // broadcast shows which file was sent.
            pick(activity, nameAndType[0], 3000);

            JsonObject res = upload(activity);
            assertEquals(nameAndType[0], res.get("name").getAsString());
            assertEquals(nameAndType[1], res.get("type").getAsString());
            assertEquals(3000, res.get("size").getAsInt());
        }
    }

    @Test
    public void missingVideoOrTokenLeavesTheScreenUsable() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is bound and closed at once, leaving one that very likely has no listener,
            // so the token request is refused.
            closedPort = socket.getLocalPort();
        }
        // A closed port, then a token URL that answers with an error status and no "uptoken".
        for (String path : new String[]{"http://127.0.0.1:" + closedPort + "/uptoken",
                "http://127.0.0.1:" + server.port() + "/upload"}) {
            ShipingActivity activity = start(path);
            View overlay = activity.findViewById(R.id.rl_mengban);
            click(activity, R.id.tv_tijiao);
            // Submitting with no file chosen only shows a toast and leaves the overlay hidden.
            assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, overlay.getVisibility());

            pick(activity, "clip.mp4", 3000);
            // No idling before the check: a refused connection may hide the overlay at once.
            activity.findViewById(R.id.tv_tijiao).performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // Waits, for up to 20 seconds, for the failure path to hide the overlay again.
            MainLooper.idleUntil(() -> overlay.getVisibility() == View.GONE);
            // A failed upload keeps the screen open, so the user can try again.
            assertTrue(!activity.isFinishing());
        }
    }
}
