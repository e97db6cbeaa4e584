/*
 * Lets the user pick one video, uploads it to Qiniu cloud storage with resumable records and a
 * progress bar, and broadcasts the result. Tapping iv_load opens a chooser, and onActivityResult
 * stores the picked path and shows a thumbnail. Submitting shows the overlay and fetches an upload
 * token from the URL passed in the PATH extra. The token callback posts message 100 to the
 * main-thread handler, which starts loadShiping, or 102, which hides the overlay. On success the
 * Qiniu response is reshaped into a JSON map, sent in a SHIPINGSHANGCHUANCHENGGONG broadcast, and
 * the screen closes.
 */
package com.selvatro.culturalhome.ui.shangchuan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selvatro.culturalhome.R;
import com.selvatro.culturalhome.base.BaseActivity;
import com.selvatro.culturalhome.utils.MsgUtil;
import com.selvatro.culturalhome.utils.UriPathUtils;
import com.selvatro.culturalhome.view.MyRelativeLayout;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb)
    ProgressBar progressbar;
    @BindView(R.id.iv_load)
    ImageView ivLoad;
    String v_path;
    private String v_size;
    private String type;
    private String v_name;
    private String IMAGE_PHOTO = "image/*";
    private String MEDIA_AUDIO = "audio/*";
    private String MEDIA_VIDEO = "video/*";
    /**
     * Polled by the upload's cancellation signal; loadShiping resets it to false before each
     * upload, so a cancel only affects the current one.
     */
    private volatile boolean isCancelled = false;
    /**
     * Created once in the constructor with a resumable-upload recorder; loadShiping reuses it for
     * every upload.
     */
    UploadManager uploadManager;

    @BindView(R.id.rl_mengban)
    MyRelativeLayout rlMengban;


    /**
     * Token endpoint read from the PATH extra; getToken sends a GET request to it.
     */
    private String qqpath;//获取到的链接
    /**
     * Written by getToken's callback on an OkHttp thread before message 100 is posted, so
     * loadShiping, which that message starts, reads the new token.
     */
    String uptoken;

    /**
     * Last path segment of the picked video; the success callback uses it for the name and,
     * through its extension, for the type.
     */
    private String filename;

    /**
     * Holds at most one path, because onActivityResult clears it before adding; loadShiping
     * uploads its first entry.
     */
    List<String> pathurl = new ArrayList<>();


    /**
     * Sets up the upload manager before any view exists: resumable-upload records go in the
     * directory of a temp file and are named through keyGen.
     */
    public ShipingActivity() {
        String dirPath = "/storage/emulated/0/Download";
        Recorder recorder = null;
        try {
            // The temp file serves only as a probe for a writable temp directory; its parent
            // becomes the record directory.
            File file = File.createTempFile("qiniu_xxxx", ".tmp");
            Log.d("qiniu", file.getAbsolutePath());
            dirPath = file.getParent();
            recorder = new FileRecorder(dirPath);      //make it clear: write/read in the same dir
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String dirPath1 = dirPath;

        // Record key: the upload key, then "_._", then the file's absolute path reversed; string
        // concatenation turns a null key into "null", so key null and /a/b.mp4 give
        // "null_._4pm.b/a/".
        KeyGenerator keyGen = new KeyGenerator() {
            public String gen(String key, File file) {

                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                Log.d("qiniu", path);
                // Used only for logging: if a file named by the URL-safe Base64 of the key exists,
                // its lines are logged; a missing file just prints a stack trace, and the key is
                // returned either way.
                File f = new File(dirPath1, UrlSafeBase64.encodeToString(path));
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(f));
                    String tempString = null;
                    int line = 1;
                    try {
                        while ((tempString = reader.readLine()) != null) {
                            Log.d("qiniu", "line " + line + ": " + tempString);
                            line++;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return path;
            }
        };
        Configuration config = new Configuration.Builder().zone(FixedZone.zone2).recorder(recorder, keyGen)      // 设置断点记录文件保存在同一目录
                .build();
        uploadManager = new UploadManager(config);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shiping;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        qqpath = getIntent().getStringExtra("PATH");
    }

    @Override
    protected void initEvents() {

    }


    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_backwhite);
        toolbar.setLogo(null);
        toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvTitle.setText("上传视频");

    }

    /**
     * Home, the toolbar's navigation icon, closes the screen, and the item is still passed to
     * super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initLogics(Bundle savedInstanceState) {
        initToolbar();
    }

    @OnClick({R.id.iv_load, R.id.tv_tijiao})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tijiao://上传
                if (pathurl.size() < 1) {
                    showToast("请先选择文件");
                    break;
                }
                // The overlay stays up until the token request fails (message 102) or the upload
                // completes; both paths hide it.
                rlMengban.setVisibility(View.VISIBLE);
                qiniuload(pathurl);
                break;
            case R.id.iv_load://选择视频
                // onActivityResult matches request code 12 to take the picked video.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择视频"), 12);
                } catch (android.content.ActivityNotFoundException ex) {
                    android.widget.Toast.makeText(mContext, "请安装文件管理器", android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only starts the token request; the upload begins when the handler gets message 100, and it
     * reads the pathurl field rather than this parameter.
     */
    private void qiniuload(List<String> pathurl) {
        getToken();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {//视频
                Uri videoUri = data.getData();
                String path = UriPathUtils.getPath(this, videoUri);
                // Keeps the text after the last slash, so "/sdcard/DCIM/a.mp4" gives "a.mp4"; a
                // path with no slash stays whole, since lastIndexOf returns -1.
                filename = path.substring(path.lastIndexOf("/") + 1);
                ivLoad.setImageBitmap(MsgUtil.getVideoThumbnail(path));
                // Clearing first keeps only the last pick, so the upload matches filename.
                pathurl.clear();
                pathurl.add(path);
            }
        }
    }


    private void loadShiping(List<String> pathurl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("x:phone", "12345678");
        Log.d("qiniu", "click upload");
        // Reset before each upload so the cancellation signal, which returns this flag, lets a new
        // upload run.
        isCancelled = false;
        // Uploads pathurl.get(0), the file picked last (onClick checks there is one). Custom "x:"
        // variables go in map, no MIME type is forced and CRC checking is off.
        uploadManager.put(pathurl.get(0), null, uptoken, new UpCompletionHandler() {

            public void complete(String key, ResponseInfo info, JSONObject res) {
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                if (info.isOK()) {
                    rlMengban.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    ResModel fromJson = gson.fromJson(res.toString(), ResModel.class);
                    String[] split = filename.split("\\.");
                    Log.e("FILENAME", filename);
                    Map map = new HashMap<>();
                    // Size plus a random number from 1000 to 9999, because (Math.random() * 9 + 1)
                    // lies in [1, 10); for example, size 2048 and random 0.5 give 2048 + 5500 =
                    // 7548.
                    int id = (fromJson.getAvinfo().getSize() + (int) ((Math.random() * 9 + 1) * 1000));
                    map.put("id", id);
                    map.put("name", filename);
                    // The segment after the last dot is used, e.g. "clip.MP4" gives "video/mp4";
                    // a name without a dot gives "video/*".
                    map.put("type", split.length > 1 ? "video/" + split[split.length - 1].toLowerCase() : MEDIA_VIDEO);
                    map.put("size", fromJson.getAvinfo().getSize());
                    map.put("origSize", fromJson.getAvinfo().getSize());
                    map.put("percent", 100);
                    map.put("status", 5);
                    // The whole parsed response model is nested in the JSON under "qiniu".
                    map.put("qiniu", fromJson);
                    String s = gson.toJson(map);
                    Log.e("dadaddad", s + "");
                    // Receivers listening for this action get the JSON string in the RES extra,
                    // and then the screen closes.
                    Intent intent = new Intent("SHIPINGSHANGCHUANCHENGGONG");
                    intent.putExtra("RES", s);
                    mContext.sendBroadcast(intent);
                    showToast("上传成功");
                    finishActivity();
                } else {
                    // On failure the screen stays open with its pick, so submitting again fetches
                    // a new token and retries.
                    showToast("上传失败");
                    rlMengban.setVisibility(View.GONE);
                }
            }
        }, new UploadOptions(map, null, false,
                new UpProgressHandler() {
                    // percent runs from 0 to 1 and is scaled to thousandths, so 0.4567 gives 456;
                    // the bar is hidden only when the value reaches exactly 1000.
                    public void progress(String key, double percent) {
                        Log.i("qiniu", key + ": " + percent);
                        progressbar.setVisibility(View.VISIBLE);
                        int i = (int) (1000 * percent);
                        progressbar.setProgress(i);
                        if (i == 1000) {
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return isCancelled;
            }
        }
        ));
    }

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Requests the token asynchronously; OkHttp runs the callbacks off the main thread, so they
     * report back through handler messages instead of touching views.
     */
    public void getToken() {
        Request request = new Request.Builder()
                .url(qqpath)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AAAAAAAAAAAAAAAA", "--no");
                handler.sendEmptyMessage(102);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //这里的response的返回方式可以直接转byte或者直接转成String
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // A body without "uptoken" fails like the request itself: the overlay hides.
                    uptoken = jsonObject.getString("uptoken");
                    Log.e("TokenToken", "uptoken received");
                    handler.sendEmptyMessage(100);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(102);
                }
            }
        });
    }

    /**
     * Created with the activity, so it runs on the main thread; 100 starts the upload with the new
     * token, and 102 hides the overlay after a token failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    loadShiping(pathurl);
                    break;
                case 102:
                    rlMengban.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
