/*
 * Fills a two-column staggered grid with video cells and ad rows whose views are all built in
 * code, so the base class gets layout id 0. getDefItemViewType chooses the row type from isAD, and
 * onCreateDefViewHolder builds either a full-width ad container or a cover-and-title cell. convert
 * then fills the row. Ads come from two maps filled by the add methods and are looked up on every
 * bind, so an ad added after its row appears shows at the row's next bind.
 */
package com.dalnonia.app.module.waterfall;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-column waterfall of videos: each cell shows the video's cover at the video's aspect ratio
 * with its text below. Rows whose VideoInfo.isAD is set hold the ad registered for their
 * adPosition instead.
 */
public class WaterFallVideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Returned by getDefItemViewType and read back in onCreateDefViewHolder.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    /**
     * Ids let helper.getView and setText find the views in a cell built without XML; they need to
     * be unique only within one cell.
     */
    private static final int ID_COVER = 1;
    private static final int ID_TITLE = 2;

    /**
     * Both maps are written with the position given to the add methods and read with a row's
     * adPosition, so the two must match for an ad to appear. A row found in both maps stacks both
     * ads.
     */
    private final Map<Integer, NativeExpressADView> gdtAdViews = new HashMap<>();
    private final Map<Integer, TTFeedAd> csjAds = new HashMap<>();

    public WaterFallVideoAdapter() {
        super(0);
    }

    /**
     * Keeps a feed ad for the ad row at this adapter position.
     */
    public void addADViewToPositionCSJ(int position, TTFeedAd ad) {
        // put replaces any ad stored earlier under the same key.
        csjAds.put(position, ad);
    }

    /**
     * Keeps an express ad view for the ad row at this adapter position.
     */
    public void addADViewToPositionGDT(int position, NativeExpressADView adView) {
        gdtAdViews.put(position, adView);
    }

    /**
     * Drops the closed express ad and its row.
     */
    public void removeADViewGDT(int position, NativeExpressADView adView) {
        // The map entry is dropped even when the position is out of range, in which case no row is
        // removed.
        gdtAdViews.remove(position);
        if (position >= 0 && position < getData().size()) {
            remove(position);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null item, which getItem returns for a position outside the data, counts as a video
        // row.
        VideoInfo item = getItem(position);
        return item != null && item.isAD ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Four density-independent pixels in pixels, e.g. 12 px at density 3.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        if (viewType == TYPE_AD) {
            FrameLayout adContainer = new FrameLayout(context);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A full span makes the ad row cover both columns.
            params.setFullSpan(true);
            adContainer.setLayoutParams(params);
            return createBaseViewHolder(adContainer);
        }
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);

        ImageView cover = new ImageView(context);
        cover.setId(ID_COVER);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The WRAP_CONTENT height is only a start; convert sets the cover height on every bind.
        cell.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setId(ID_TITLE);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.START);
        title.setPadding(margin, margin, margin, margin);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(cell);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        if (item.isAD) {
            FrameLayout adContainer = (FrameLayout) helper.itemView;
            // Holders are reused, so the views from an earlier bind are cleared first.
            adContainer.removeAllViews();
            NativeExpressADView adView = gdtAdViews.get(item.adPosition);
            if (adView != null) {
                // A view can have only one parent, and this express view may still sit in a
                // container from an earlier bind. Detaching it first stops addView from throwing.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
            }
            // The feed ad's views are rebuilt on every bind and do not come back from the map.
            TTFeedAd feedAd = csjAds.get(item.adPosition);
            if (feedAd != null) {
                Context context = adContainer.getContext();
                LinearLayout adLayout = new LinearLayout(context);
                adLayout.setOrientation(LinearLayout.VERTICAL);
                // Only small-image ads are queued, so the ad shows its first image above its title.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    ImageView image = new ImageView(context);
                    image.setAdjustViewBounds(true);
                    Glide.with(context).load(feedAd.getImageList().get(0).getImageUrl()).into(image);
                    adLayout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                TextView adTitle = new TextView(context);
                adTitle.setText(feedAd.getTitle());
                adLayout.addView(adTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adContainer.addView(adLayout);
                // The whole container is registered for interaction. The listener callbacks are
                // empty, so this code reacts to no click or impression.
                feedAd.registerViewForInteraction(adContainer, adLayout, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                    }
                });
            }
            // Ad rows end here and skip the video binding below.
            return;
        }
        ImageView cover = helper.getView(ID_COVER);
        // The cover keeps the video's proportions, e.g. a 720x1280 video gets a cell 16/9 as high
        // as it is wide; without sizes it is shown square.
        int cellWidth = cover.getWidth() > 0 ? cover.getWidth() : helper.itemView.getResources().getDisplayMetrics().widthPixels / 2;
        int height = cellWidth;
        if (item.getVideoWidth() > 0 && item.getVideoHeight() > 0) {
            height = cellWidth * item.getVideoHeight() / item.getVideoWidth();
        }
        ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
        coverParams.height = height;
        cover.setLayoutParams(coverParams);
        Glide.with(cover.getContext()).load(item.getVideoImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image))
                .into(cover);
        // An empty or null content falls back to the game name.
        helper.setText(ID_TITLE, TextUtils.isEmpty(item.getVideoContent()) ? item.getGameName() : item.getVideoContent());
    }
}
