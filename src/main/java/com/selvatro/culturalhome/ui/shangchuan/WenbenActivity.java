/*
 * Lets the user pick one text document (txt, doc, docx or pdf) and posts it as multipart form data
 * to the URL passed in the PATH extra. onActivityResult checks the extension and keeps only the
 * latest accepted path, and submitting builds the request from pathurl. The server must reply 200
 * with a body whose ok flag is set. Then the file's name, the returned file id and its byte length
 * are sent as JSON in a WENBENSHANGCHUAN broadcast, and the screen closes; any other outcome is
 * only logged.
 */
package com.selvatro.culturalhome.ui.shangchuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selvatro.culturalhome.R;
import com.selvatro.culturalhome.base.BaseActivity;
import com.selvatro.culturalhome.ui.TupianModel;
import com.selvatro.culturalhome.utils.UriPathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WenbenActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.tv_tijiao)
    TextView tvTijiao;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Holds at most one path: an accepted pick clears it first, so upLoad sends a single file.
     */
    List<String> pathurl = new ArrayList<>();

    private String qqpath;
    /**
     * Last picked path; it is set even when the extension check then rejects the pick.
     */
    private String path;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenben;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        qqpath = getIntent().getStringExtra("PATH");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initLogics(Bundle savedInstanceState) {
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_backwhite);
        toolbar.setLogo(null);
        toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvTitle.setText("上传文本");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_load, R.id.tv_tijiao})
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_load://选择文本
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The generic type plus EXTRA_MIME_TYPES limits the picker to plain text, Word and
                // PDF documents.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain", "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // onActivityResult matches request code 22.
                    startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 22);
                } catch (Exception ex) {
                    android.widget.Toast.makeText(mContext, "请安装文件管理器", android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_tijiao://上传文本
                // This toast shows before the check, so submitting with no file shows it followed
                // by the "choose a file first" toast.
                showToast("文件处理中请稍后...");
                if (pathurl.size() < 1) {
                    showToast("请先选择文件");
                } else {
                    upLoad(pathurl);
                }
                break;
        }
    }

    private static final MediaType MEDIA_TYPE_ANY = MediaType.parse("*/*");

    private final OkHttpClient client = new OkHttpClient();

    private void upLoad(List<String> pathurl) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each path becomes a form part named "file" that carries the file's own name.
        for (int i = 0; i < pathurl.size(); i++) {
            File file = new File(pathurl.get(i));
            if (file != null) {
                multipartBody.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_ANY, file));
            }
        }
        RequestBody requestBody = multipartBody.build();
        Request request = new Request.Builder()
                .url(qqpath)
                .post(requestBody)
                .build();
        // Callbacks run off the main thread; a network failure is only logged, so the screen stays
        // open with no message.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("DADADADADA","1");
                return;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("DADADADADA",response+"");
                try {
                    // Only a 200 reply is parsed; any other reply is logged and closed without
                    // feedback.
                    if (response.code() == 200) {
                        String s = response.body().string();
                        Log.e("返回值",s);
                        Gson gson = new Gson();
                        // An empty body makes fromJson return null, and the isOk call then throws
                        // into the catch below, so parse problems are only logged.
                        TupianModel tupianModel =  gson.fromJson(s, TupianModel.class);

                        boolean ok = tupianModel.isOk();
                        Log.e("SDSDSDSDSDS",ok+"");
                        if (ok) {
                            // Name and size come from the uploaded file, not from a later refused pick.
                            File file = new File(pathurl.get(0));
                            String sizeText = formatFileSize(file.length());
                            String name = file.getName();
                            String fileName = tupianModel.getFileName();
                            String fileId = tupianModel.getFileId();
                            Map fanhui = new HashMap<String, String>();
                            fanhui.put("name", name);
                            fanhui.put("value", fileId);
                            // The raw byte count goes in, e.g. "1536".
                            fanhui.put("size", file.length() + "");
                            String json = gson.toJson(fanhui);
                            Log.e("SDSDSDSDSDSLujing",tupianModel.getFileId());
                            // Receivers listening for this action get the name, file id and size
                            // as JSON in the FANHUI extra.
                            Intent intent = new Intent("WENBENSHANGCHUAN");
                            intent.putExtra("FANHUI", json);
                            mContext.sendBroadcast(intent);
                            finishActivity();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Closed after the try, so the response is released whether or not parsing
                // succeeded.
                response.close();
            }
        });
    }

    // 文件大小格式化
    public String formatFileSize(Long fileSize) {
        // Sizes of 1024 and up give whole kibibytes without a unit, so 1536 gives "1"; smaller
        // sizes give bytes, so 500 gives "500". The two branches cover every value, so "0KB" is
        // never returned, and a null argument throws on unboxing.
        String fileSizeString = "0KB";
        if (fileSize >= 1024) {
            fileSizeString = fileSize / 1024 + "";
        } else if (fileSize < 1024) {
            fileSizeString = fileSize + "";
        }
        return fileSizeString;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and leaves the previous choice in place.
        if (resultCode == RESULT_OK) {


            if (requestCode == 22) {
                Uri uri = data.getData();
                path = UriPathUtils.getPath(WenbenActivity.this, uri);//获取完整的路径

                // Name after the last slash; the suffix check is case-sensitive, so "REPORT.PDF"
                // is rejected.
                String v_name = path.substring(path.lastIndexOf("/") + 1);
                if (v_name.endsWith(".txt") || v_name.endsWith(".doc") || v_name.endsWith(".docx") || v_name.endsWith(".pdf")) {
                    tvLoad.setText(v_name);
                    pathurl.clear();
                    pathurl.add(path);

                } else {
                    // A rejected pick keeps the previously accepted file in pathurl.
                    showToast("该文件不是文本文件,请重新选择");
                }
            }
        }
    }
}
