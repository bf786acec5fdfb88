package com.dalnonia.app.module.videoinfo;

import android.os.Bundle;

import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.module.video.CommonVideoListActivity;

import java.util.ArrayList;

/**
 * The video screen the waterfall opens for one video (extra "videoinfo"): CommonVideoListActivity
 * started on a list holding that video, which then loads the following videos like a list
 * opened from a collection ("collect", by the video's id).
 */
public class VideoMainActivity extends CommonVideoListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is rewritten before super.onCreate so the parent starts on the one-video
        // list. Without a "videoinfo" extra, the intent is passed on unchanged.
        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        if (videoInfo != null) {
            ArrayList<VideoInfo> videoList = new ArrayList<>();
            videoList.add(videoInfo);
            getIntent().putExtra("videoList", videoList);
            getIntent().putExtra("position", 0);
            getIntent().putExtra("search_text", videoInfo.getGameVideoId() + "");
            getIntent().putExtra("dataType", "collect");
        }
        super.onCreate(savedInstanceState);
    }
}
