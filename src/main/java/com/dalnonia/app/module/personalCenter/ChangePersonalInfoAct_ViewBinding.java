/*
 * Connects ChangePersonalInfoAct to its layout: it fills the avatar, name field and save-button
 * fields, and routes taps on the avatar, save button and back image to changeHeadPortrait,
 * savePersonalInfo and finishPage. The activity's fields are null until this constructor runs, and
 * unbind clears them and removes the listeners.
 */
package com.dalnonia.app.module.personalCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;

public class ChangePersonalInfoAct_ViewBinding<T extends ChangePersonalInfoAct> implements Unbinder {
  protected T target;

  private View view2131296384;

  private View view2131296992;

  private View view2131296392;

  public ChangePersonalInfoAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and its click handler; castView then checks that
    // the view is a CircleImageView.
    view = Utils.findRequiredView(source, R.id.change_head_portrait_img, "field 'change_head_portrait_img' and method 'changeHeadPortrait'");
    target.change_head_portrait_img = Utils.castView(view, R.id.change_head_portrait_img, "field 'change_head_portrait_img'", CircleImageView.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeadPortrait();
      }
    });
    target.change_name_edit = Utils.findRequiredViewAsType(source, R.id.change_name_edit, "field 'change_name_edit'", EditText.class);
    // The save button is both a field, so its enabled state can change, and a click target.
    view = Utils.findRequiredView(source, R.id.save_personal_info, "field 'save_personal_info' and method 'savePersonalInfo'");
    target.save_personal_info = Utils.castView(view, R.id.save_personal_info, "field 'save_personal_info'", TextView.class);
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePersonalInfo();
      }
    });
    // The back image only gets a click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'finishPage'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
  }

  /**
   * Can run only once; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.change_head_portrait_img = null;
    target.change_name_edit = null;
    target.save_personal_info = null;

    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;

    this.target = null;
  }
}
