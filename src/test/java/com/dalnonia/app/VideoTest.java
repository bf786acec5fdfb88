/*
 * Exercises the video screens against the local server. Each test either signs in or opens the
 * main screen, opens further screens through open/opened so that tearDown can close them, and
 * polls with StandIn.await until the expected state appears. fragment() finds an attached fragment
 * by type, and videos() reads a fragment's private videoListAdapter by reflection; feed() combines
 * the two to wait for a loaded feed. The tests cover favouriting, commenting, restoring the
 * comment sheet after recreation, search, and the order of a list opened from the waterfall.
 */
package com.dalnonia.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.module.search.SearchResultActivity;
import com.dalnonia.app.module.vedio.news.VideoMainActivity;
import com.dalnonia.app.module.vedio.news.adapter.VideoListAdapter;
import com.dalnonia.app.module.vedio.news.fragment.VideoCollectFragment;
import com.dalnonia.app.module.vedio.news.fragment.VideoListFragment;
import com.dalnonia.app.module.video.CommonVideoListFragment;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.views.CommentDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Videos: the feed with favourites and comments, the main screen's search box, and a video opened
 * from the waterfall.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Holds every activity opened through open or opened, in order;
     * commentSheetIsRestoredWithItsScreen relies on index 0 being the feed screen that feed()
     * opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        // Each screen goes through pause, stop and destroy; the main screen returned by signIn is
        // not in this list and is not closed here.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        // Runs whatever the destroy calls posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <A extends FragmentActivity> A open(Class<A> type, Intent intent) {
        return opened(Robolectric.buildActivity(type, intent).setup());
    }

    private <A extends FragmentActivity> A opened(ActivityController<A> screen) {
        opened.add(screen);
        return screen.get();
    }

    /**
     * Returns the first attached fragment of that type, or null when there is none yet; callers
     * poll it inside await.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static List<VideoInfo> videos(Fragment fragment) throws Exception {
        // getDeclaredField does not search superclasses, so the fragment's own class must declare
        // videoListAdapter, or NoSuchFieldException fails the test.
        Field adapter = fragment.getClass().getDeclaredField("videoListAdapter");
        adapter.setAccessible(true);
        return ((VideoListAdapter) adapter.get(fragment)).getVideoInfoList();
    }

    private VideoListFragment feed() throws Exception {
        final FragmentActivity main = open(VideoMainActivity.class, new Intent());
        // Waits both for the fragment to be attached and for its first page of videos to arrive,
        // since the list loads over HTTP.
        StandIn.await(() -> fragment(main, VideoListFragment.class) != null && !videos(fragment(main, VideoListFragment.class)).isEmpty());
        return fragment(main, VideoListFragment.class);
    }

    @Test
    public void favouriteMarksTheVideoAndFillsTheFavouritesPage() throws Exception {
        // signIn leaves isLogin set in shared preferences before the feed opens.
        StandIn.signIn("fan");
        VideoListFragment feed = feed();
        final VideoInfo video = videos(feed).get(0);
        final RecyclerView favourites = fragment(feed.getActivity(), VideoCollectFragment.class).getView().findViewById(R.id.fav_list);
        // The favourites page must start empty, so that the later count of 1 can only come from
        // this collect call.
        assertEquals(0, favourites.getAdapter().getItemCount());
        feed.collect(0, video.getGameVideoId(), video.getGameId());
        // Waits for the item's favourite flag to become 1 and for the favourites list to show it.
        StandIn.await(() -> video.getFavorite() == 1 && favourites.getAdapter().getItemCount() == 1);
    }

    @Test
    public void commentDialogAddsAComment() throws Exception {
        StandIn.signIn("commenter");
        VideoListFragment feed = feed();
        final VideoInfo video = videos(feed).get(0);
        final int before = video.getCommentCount();
        feed.comment(0, video.getGameVideoId(), video.getGameId());
        final FragmentActivity main = feed.getActivity();
        // The dialog is found by its "dialog" tag, and its view must exist before the edit box can
        // be filled.
        StandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        CommentDialogFragment dialog = (CommentDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((TextView) dialog.getView().findViewById(R.id.comment_edit)).setText("nice run");
        Thread.sleep(600);
        dialog.getView().findViewById(R.id.comment_submit_img).performClick();
        // Compares with the count read before the dialog opened, so exactly one comment must be
        // added to this same VideoInfo.
        StandIn.await(() -> video.getCommentCount() == before + 1);
    }

    @Test
    public void commentSheetIsRestoredWithItsScreen() throws Exception {
        StandIn.signIn("rotator");
        VideoListFragment feed = feed();
        VideoInfo video = videos(feed).get(0);
        feed.comment(0, video.getGameVideoId(), video.getGameId());
        final FragmentActivity main = feed.getActivity();
        StandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // Rebuilds the feed screen as on a configuration change; the dialog is expected back from
        // saved fragment state under the same tag.
        opened.get(0).recreate();
        // After recreate, get() returns the new activity instance, not main.
        FragmentActivity restored = (FragmentActivity) opened.get(0).get();
        assertTrue(restored.getSupportFragmentManager().findFragmentByTag("dialog") instanceof CommentDialogFragment);
    }

    @Test
    public void searchBoxOfTheMainScreenShowsMatchingVideos() throws Exception {
        // StandIn.main() grants the start-up permissions, so the next started activity is the
        // search result screen rather than a permission request.
        final WaterfallActivity main = opened(StandIn.main());
        main.findViewById(R.id.iv_search).performClick();
        EditText box = main.findViewById(R.id.et_search);
        assertTrue(box.isShown());
        box.setText("消消");
        // Submits as the keyboard's search key would; that action is what starts the result
        // screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The result screen is built from the intent that the main screen actually started, so the
        // query travels exactly as the app sends it.
        final RecyclerView results = open(SearchResultActivity.class, shadowOf(main).getNextStartedActivity())
                .findViewById(R.id.fav_list);
        // Expects exactly two matching videos from the server for this query.
        StandIn.await(() -> results.getAdapter().getItemCount() == 2);
    }

    @Test
    public void videoFromTheWaterfallComesFirst() throws Exception {
        final WaterfallActivity main = opened(StandIn.main());
        final RecyclerView waterfall = main.findViewById(R.id.type_item_recyclerview);
        // Position 2 has a holder only after the waterfall's data has loaded and been laid out.
        StandIn.await(() -> waterfall.findViewHolderForAdapterPosition(2) != null);
        VideoInfo tapped = (VideoInfo) ((BaseQuickAdapter<?, ?>) waterfall.getAdapter()).getData().get(2);
        waterfall.findViewHolderForAdapterPosition(2).itemView.performClick();
        // This is the VideoMainActivity from videoinfo, not the vedio.news one imported above.
        final FragmentActivity screen = open(com.dalnonia.app.module.videoinfo.VideoMainActivity.class,
                shadowOf(main).getNextStartedActivity());
        final CommonVideoListFragment list = fragment(screen, CommonVideoListFragment.class);
        // Waits for more than one video, so the check on item 0 shows that the tapped video is
        // placed ahead of the others.
        StandIn.await(() -> videos(list).size() > 1);
        assertEquals(tapped.getGameVideoId(), videos(list).get(0).getGameVideoId());
    }
}
