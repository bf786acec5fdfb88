/*
 * Binds the views of a PlayGameNewActivity layout to the activity's fields and routes clicks on
 * five of them to its onViewClicked, then undoes all of that in unbind. The constructor looks up
 * each id under source, and where a class is passed it also checks the type; the quoted
 * description names the field in the error if the view is missing or of the wrong type. The five
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners.
 * unbind must run at most once, after which every bound field of the activity is null.
 */
package com.dalnonia.app.module.game;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;
import com.dalnonia.app.views.GonePlayGameDownloadApkView;
import com.dalnonia.app.views.MyNestedScrollView;
import com.dalnonia.app.views.PlayGameDownloadApkView;
import com.dalnonia.app.views.WaterFilter;

/**
 * T is the activity type whose fields are written, so the bound field names must exist on
 * PlayGameNewActivity or a subclass.
 */
public class PlayGameNewActivity_ViewBinding<T extends PlayGameNewActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Holds the views that received a click listener, kept only so unbind can remove those
   * listeners.
   */
  private View moreTvClickedView;

  private View ivBackClickedView;

  private View vedioPlayGameClickedView;

  private View awayTvClickedView;

  private View goneMsConstraintLayoutClickedView;

  /**
   * Binds fields in layout-id order, and each lookup needs its id under source, so an inflated
   * layout missing any id fails here before the activity can use a partly bound state.
   */
  public PlayGameNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myNestedScrollView = Utils.findRequiredViewAsType(source, R.id.myNestedScrollView, "field 'myNestedScrollView'", MyNestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.gameIconImage = Utils.findRequiredViewAsType(source, R.id.game_icon_image, "field 'gameIconImage'", ImageView.class);
    target.gameCover_image = Utils.findRequiredViewAsType(source, R.id.gameCover_image, "field 'gameCover_image'", ImageView.class);
    target.gameNameTv = Utils.findRequiredViewAsType(source, R.id.gameName_tv, "field 'gameNameTv'", TextView.class);
    target.gameDescriptionTv = Utils.findRequiredViewAsType(source, R.id.game_description_tv, "field 'gameDescriptionTv'", TextView.class);
    target.downapkView = Utils.findRequiredViewAsType(source, R.id.downapk_view, "field 'downapkView'", PlayGameDownloadApkView.class);
    target.game_introduce_title_tv = Utils.findRequiredViewAsType(source, R.id.game_introduce_title_tv, "field 'game_introduce_title_tv'", TextView.class);
    target.playscoreTv = Utils.findRequiredViewAsType(source, R.id.playscore_tv, "field 'playscoreTv'", TextView.class);
    target.gameTypeTv = Utils.findRequiredViewAsType(source, R.id.game_type_tv, "field 'gameTypeTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.newUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.new_update_time_tv, "field 'newUpdateTimeTv'", TextView.class);
    target.playscoreTitleTv = Utils.findRequiredViewAsType(source, R.id.playscore_title_tv, "field 'playscoreTitleTv'", TextView.class);
    // Bound with findRequiredView and no type check because conterLine is held as a plain View.
    target.conterLine = Utils.findRequiredView(source, R.id.conter_line, "field 'conterLine'");
    target.gameDTv = Utils.findRequiredViewAsType(source, R.id.game_d_tv, "field 'gameDTv'", TextView.class);
    // This view is fetched once and then cast, instead of using findRequiredViewAsType, because
    // the same View object also gets the click listener below; the description names both the
    // field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.more_tv, "field 'more_tv' and method 'onViewClicked'");
    target.more_tv = Utils.castView(view, R.id.more_tv, "field 'more_tv'", TextView.class);
    moreTvClickedView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap on this
    // view reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click listeners call the same onViewClicked, so the activity must tell them
        // apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three layout and effect views are bound without listeners, so tapping them does not
    // reach onViewClicked.
    target.tabLayout_layout = Utils.findRequiredViewAsType(source, R.id.tabLayout_layout, "field 'tabLayout_layout'", LinearLayout.class);
    target.ms_constraintLayout = Utils.findRequiredViewAsType(source, R.id.ms_constraintLayout, "field 'ms_constraintLayout'", ConstraintLayout.class);
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", WaterFilter.class);
    view = Utils.findRequiredView(source, R.id.vedio_play_game, "field 'vedio_play_game' and method 'onViewClicked'");
    target.vedio_play_game = Utils.castView(view, R.id.vedio_play_game, "field 'vedio_play_game'", CircleImageView.class);
    vedioPlayGameClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.away_tv, "field 'away_tv' and method 'onViewClicked'");
    target.away_tv = Utils.castView(view, R.id.away_tv, "field 'away_tv'", TextView.class);
    awayTvClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // top_view is bound as an untyped View, like the center line views.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // The gone* views mirror the primary header views (icon, name, description, download view,
    // score, rating, update time) under their own ids, so both sets must exist in the layout.
    target.goneGameIconImage = Utils.findRequiredViewAsType(source, R.id.gone_game_icon_image, "field 'goneGameIconImage'", ImageView.class);
    target.goneGameNameTv = Utils.findRequiredViewAsType(source, R.id.gone_gameName_tv, "field 'goneGameNameTv'", TextView.class);
    target.goneGameDescriptionTv = Utils.findRequiredViewAsType(source, R.id.gone_game_description_tv, "field 'goneGameDescriptionTv'", TextView.class);
    target.goneDownapkView = Utils.findRequiredViewAsType(source, R.id.gone_downapk_view, "field 'goneDownapkView'", GonePlayGameDownloadApkView.class);
    target.gonePlayscoreTitleTv = Utils.findRequiredViewAsType(source, R.id.gone_playscore_title_tv, "field 'gonePlayscoreTitleTv'", TextView.class);
    target.gonePlayscoreTv = Utils.findRequiredViewAsType(source, R.id.gone_playscore_tv, "field 'gonePlayscoreTv'", TextView.class);
    target.goneConterLine = Utils.findRequiredView(source, R.id.gone_conter_line, "field 'goneConterLine'");
    target.goneGameTypeTv = Utils.findRequiredViewAsType(source, R.id.gone_game_type_tv, "field 'goneGameTypeTv'", TextView.class);
    target.goneScoreTv = Utils.findRequiredViewAsType(source, R.id.gone_score_tv, "field 'goneScoreTv'", TextView.class);
    target.goneRatingBar = Utils.findRequiredViewAsType(source, R.id.gone_ratingBar, "field 'goneRatingBar'", SimpleRatingBar.class);
    target.goneNewUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.gone_new_update_time_tv, "field 'goneNewUpdateTimeTv'", TextView.class);
    target.goneGameDTv = Utils.findRequiredViewAsType(source, R.id.gone_game_d_tv, "field 'goneGameDTv'", TextView.class);
    // goneMoreTv only gets a field and no click listener, unlike more_tv, so tapping it never
    // reaches onViewClicked.
    target.goneMoreTv = Utils.findRequiredViewAsType(source, R.id.gone_more_tv, "field 'goneMoreTv'", TextView.class);
    target.goneDLinearlayout = Utils.findRequiredViewAsType(source, R.id.gone_d_linearlayout, "field 'goneDLinearlayout'", LinearLayout.class);
    // Of the two constraint layouts, only goneMsConstraintLayout is clickable; ms_constraintLayout
    // above is just bound.
    view = Utils.findRequiredView(source, R.id.gone_ms_constraintLayout, "field 'goneMsConstraintLayout' and method 'onViewClicked'");
    target.goneMsConstraintLayout = Utils.castView(view, R.id.gone_ms_constraintLayout, "field 'goneMsConstraintLayout'", ConstraintLayout.class);
    goneMsConstraintLayoutClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears in three steps: the activity's view fields, then the stored clickable views' listeners,
   * then target, so later access to views through the activity sees null.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the null check and the clearing below use the same reference, even
    // though this.target is nulled last.
    T target = this.target;
    // A second unbind call, or one after a failed constructor, throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myNestedScrollView = null;
    target.recyclerView = null;
    target.gameIconImage = null;
    target.gameCover_image = null;
    target.gameNameTv = null;
    target.gameDescriptionTv = null;
    target.downapkView = null;
    target.game_introduce_title_tv = null;
    target.playscoreTv = null;
    target.gameTypeTv = null;
    target.scoreTv = null;
    target.ratingBar = null;
    target.newUpdateTimeTv = null;
    target.playscoreTitleTv = null;
    target.conterLine = null;
    target.gameDTv = null;
    target.more_tv = null;
    target.iv_back = null;
    target.tabLayout_layout = null;
    target.ms_constraintLayout = null;
    target.spreadView = null;
    target.vedio_play_game = null;
    target.away_tv = null;
    target.top_view = null;
    target.goneGameIconImage = null;
    target.goneGameNameTv = null;
    target.goneGameDescriptionTv = null;
    target.goneDownapkView = null;
    target.gonePlayscoreTitleTv = null;
    target.gonePlayscoreTv = null;
    target.goneConterLine = null;
    target.goneGameTypeTv = null;
    target.goneScoreTv = null;
    target.goneRatingBar = null;
    target.goneNewUpdateTimeTv = null;
    target.goneGameDTv = null;
    target.goneMoreTv = null;
    target.goneDLinearlayout = null;
    target.goneMsConstraintLayout = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives the
    // activity from keeping the activity reachable.
    moreTvClickedView.setOnClickListener(null);
    moreTvClickedView = null;
    ivBackClickedView.setOnClickListener(null);
    ivBackClickedView = null;
    vedioPlayGameClickedView.setOnClickListener(null);
    vedioPlayGameClickedView = null;
    awayTvClickedView.setOnClickListener(null);
    awayTvClickedView = null;
    goneMsConstraintLayoutClickedView.setOnClickListener(null);
    goneMsConstraintLayoutClickedView = null;

    // Nulling target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
