/*
 * Shows one image from the "imageUrl" intent extra full screen and can save it to local storage
 * through FileDownloader. The activity registers with the shared MyFileDownloadListener in
 * onCreate and unregisters in onDestroy, receiving download callbacks through the DownloadList
 * interface while it is alive. A save starts a task tagged as an image; when it completes, the
 * user is shown where the file went and the media scanner is asked to index it. Umeng session
 * tracking follows onResume and onPause.
 */
package com.dalnonia.app.module.vedio.news;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;

public class ShowImageActivity extends AppCompatActivity implements DownloadList {
    private String save_image = "save_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this, true);
        PushAgent.getInstance(this).onAppStart();
        // Registering before any download can start ensures the callbacks for the save task reach
        // this activity; the matching unRegister is in onDestroy.
        MyFileDownloadListener.getLoadLister().register(this);
        setContentView(R.layout.activity_showimage);
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        // When StringUtil.comp rejects the URL, nothing is loaded and the image and save button
        // get no click handlers; only the back button works.
        if (StringUtil.comp(imageUrl)) {
            ImageView imageview = (ImageView) findViewById(R.id.imageview);
            Glide.with(this).load(imageUrl).into(imageview);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            findViewById(R.id.save_image_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name is the last "/" segment, so "a/b.jpg" saves as "b.jpg". A
                    // string without "/" gives one segment and shows the error toast, and because
                    // split drops trailing empty strings, "a/b/" saves as "b".
                    String[] split = imageUrl.split("/");
                    if (split != null && split.length > 1) {
                        // Tag key 100 marks the task as an image so completed can recognise it,
                        // and key 200 holds save_image; the file goes into a folder named after
                        // the package inside the directory from FilePathUtil.
                        FileDownloader.getImpl().create(imageUrl).setPath(FilePathUtil.getPath(ShowImageActivity.this) + "/" + getPackageName() + "/" + split[split.length - 1])
                                .setCallbackProgressTimes(300)
                                .setMinIntervalUpdateSpeed(400)
                                .setTag("")
                                .setTag(100, "image")
                                .setTag(200, save_image)
                                .setListener(MyFileDownloadListener.getLoadLister())
                                .start();
                    } else {
                        Toast.makeText(ShowImageActivity.this, "地址错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }

    @Override
    public String getTagId() {
        // Every instance of this activity returns the same id, its class name.
        return this.getClass().getName();
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void completed(BaseDownloadTask task) {
        // Only tasks whose key-100 tag is "image" get the saved-to toast and the media scan.
        if (task.getTag(100)!=null&&StringUtil.comp(task.getTag(100).toString(),"image")){
            Toast.makeText(this,"图片已保存到"+task.getTargetFilePath(),Toast.LENGTH_SHORT).show();
            // Scanning the saved path makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(this, new String[]{task.getPath()}, null, null);
        }

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // There is no tag check here, so an error on any task reported to this activity shows the
        // save-failed toast.
        Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void apkinstall(boolean isinstallsucess, String installPath) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
