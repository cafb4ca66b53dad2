/*
 * Binds ForgetPwdActivity's toolbar, phone, code and action views from a view tree, and connects
 * the delete icon, code button and next-step button to the activity's onViewClicked. All three
 * clickable views share that one method, which tells them apart by view id. References to the
 * three clickable views are kept here so unbind can remove their listeners after the activity's
 * fields are nulled. unbind must come after construction and may run only once; a second call
 * throws.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * This field and the two below keep the views that have click listeners, so unbind can detach
   * the listeners without going through target.
   */
  private View iconDeleteView;

  private View textVCodeView;

  private View nextStepView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no source given, lookup starts from the window's decor view, so the ids are searched
    // across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // statusHeight is bound as a plain View, so no type cast or type check is made for it.
    target.statusHeight = Utils.findRequiredView(source, R.id.status_height, "field 'statusHeight'");
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'backIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textRightTitle = Utils.findRequiredViewAsType(source, R.id.text_right_title, "field 'textRightTitle'", TextView.class);
    target.imgToolbarRight = Utils.findRequiredViewAsType(source, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
    target.relAppBar = Utils.findRequiredViewAsType(source, R.id.rel_app_bar, "field 'relAppBar'", RelativeLayout.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView; either makes binding fail before any click can arrive.
    view = Utils.findRequiredView(source, R.id.icon_delete, "field 'iconDelete' and method 'onViewClicked'");
    target.iconDelete = Utils.castView(view, R.id.icon_delete, "field 'iconDelete'", ImageView.class);
    iconDeleteView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.linPhone = Utils.findRequiredViewAsType(source, R.id.lin_phone, "field 'linPhone'", LinearLayout.class);
    target.editVcode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_v_code, "field 'textVCode' and method 'onViewClicked'");
    target.textVCode = Utils.castView(view, R.id.text_v_code, "field 'textVCode'", TextView.class);
    textVCodeView = view;
    // The code button's clicks reach onViewClicked only while it is enabled; the activity's
    // countdown disables it after a successful request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relVcode = Utils.findRequiredViewAsType(source, R.id.rel_vcode, "field 'relVcode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    nextStepView = view;
    // The next-step button also routes through the shared onViewClicked, which checks the phone
    // and code before calling the server.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'loginRegister'", RelativeLayout.class);
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
    target.textAgreement = Utils.findRequiredViewAsType(source, R.id.text_agreement, "field 'textAgreement'", TextView.class);
    target.parentLogin = Utils.findRequiredViewAsType(source, R.id.parent_login, "field 'parentLogin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity's views be released; code in the activity that runs
    // after this would find null views.
    target.statusHeight = null;
    target.backIcon = null;
    target.textTitle = null;
    target.textRightTitle = null;
    target.imgToolbarRight = null;
    target.relAppBar = null;
    target.text2 = null;
    target.editPhone = null;
    target.iconDelete = null;
    target.linPhone = null;
    target.editVcode = null;
    target.textVCode = null;
    target.relVcode = null;
    target.nextStep = null;
    target.loginRegister = null;
    target.textLogin = null;
    target.textAgreement = null;
    target.parentLogin = null;

    // The kept views are used because the matching target fields were already nulled above.
    iconDeleteView.setOnClickListener(null);
    iconDeleteView = null;
    textVCodeView.setOnClickListener(null);
    textVCodeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
