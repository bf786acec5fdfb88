/*
 * Binds the registration fragment's views by id and routes each clickable one to
 * RegisterFmt.onViewClicked through a debouncing listener. The constructor fills the fragment's
 * fields and keeps a reference to every view it gave a listener. unbind clears those fields and
 * listeners, so it must run once; a second call throws.
 */
package com.dalnonia.app.module.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class RegisterFmt_ViewBinding<T extends RegisterFmt> implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These view fields are held only so that unbind can remove the click listeners; the fragment's
   * own fields are cleared separately.
   */
  private View txtGetCodeViewRef;

  private View protocolCheckViewRef;

  private View txtProtocolAgreeViewRef;

  private View txtProtocolViewRef;

  private View imgBackViewRef;

  private View btnRegisterViewRef;

  public RegisterFmt_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired calls throw if the id is missing from the inflated layout or the view has
    // another type, so every listed view must exist there.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtGetCode, "field 'txtGetCode' and method 'onViewClicked'");
    target.txtGetCode = Utils.castView(view, R.id.txtGetCode, "field 'txtGetCode'", TextView.class);
    txtGetCodeViewRef = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, on top of the
    // fragment's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.protocolCheck, "field 'protocolCheck' and method 'onViewClicked'");
    target.protocolCheck = Utils.castView(view, R.id.protocolCheck, "field 'protocolCheck'", ImageView.class);
    protocolCheckViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtProtocolAgree, "field 'txtProtocolAgree' and method 'onViewClicked'");
    target.txtProtocolAgree = Utils.castView(view, R.id.txtProtocolAgree, "field 'txtProtocolAgree'", TextView.class);
    txtProtocolAgreeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // txtProtocol is also routed to onViewClicked, but that switch has no case for its id, so the
    // click passes through without action.
    view = Utils.findRequiredView(source, R.id.txtProtocol, "field 'txtProtocol' and method 'onViewClicked'");
    target.txtProtocol = Utils.castView(view, R.id.txtProtocol, "field 'txtProtocol'", TextView.class);
    txtProtocolViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", TextView.class);
    btnRegisterViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing txtGetCode also makes a running code countdown cancel itself on its next update.
    target.etPhone = null;
    target.txtGetCode = null;
    target.etCode = null;
    target.etPsw = null;
    target.protocolCheck = null;
    target.txtProtocolAgree = null;
    target.txtProtocol = null;
    target.imgBack = null;
    target.btnRegister = null;

    // The listeners are removed before the references are dropped, so these views no longer call
    // back into the fragment.
    txtGetCodeViewRef.setOnClickListener(null);
    txtGetCodeViewRef = null;
    protocolCheckViewRef.setOnClickListener(null);
    protocolCheckViewRef = null;
    txtProtocolAgreeViewRef.setOnClickListener(null);
    txtProtocolAgreeViewRef = null;
    txtProtocolViewRef.setOnClickListener(null);
    txtProtocolViewRef = null;
    imgBackViewRef.setOnClickListener(null);
    imgBackViewRef = null;
    btnRegisterViewRef.setOnClickListener(null);
    btnRegisterViewRef = null;

    this.target = null;
  }
}
