package com.dalnonia.app.module.videoinfo;

import com.dalnonia.app.module.vedio.news.fragment.VideoCollectFragment;

/**
 * The second page of VideoMainActivity2, which is the collection page the main screen shows
 * (VideoCollectFragment) under the name the second main screen uses.
 */
public class VideoInfoFragment extends VideoCollectFragment {
}
