/*
 * Binds a FinishPwdActivity's password field and finish button from a view tree, and sends button
 * clicks to the activity's onViewClicked through a debouncing listener. unbind later clears both
 * fields and detaches the listener, so it must follow construction and can run only once. The
 * button view is also kept here so the listener can still be removed after the activity's field is
 * nulled.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

public class FinishPwdActivity_ViewBinding implements Unbinder {
  private FinishPwdActivity target;

  private View finishPwdView;

  @UiThread
  public FinishPwdActivity_ViewBinding(FinishPwdActivity target) {
    // Binding against the window's decor view searches the whole activity layout for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishPwdActivity_ViewBinding(final FinishPwdActivity target, View source) {
    this.target = target;

    View view;
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    // Butter Knife's findRequiredView throws if the id is absent, so a layout without the finish
    // button fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.finish_pwd, "field 'finishPwd' and method 'onViewClicked'");
    target.finishPwd = Utils.castView(view, R.id.finish_pwd, "field 'finishPwd'", Button.class);
    finishPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishPwdActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwd = null;
    target.finishPwd = null;

    // The kept view is used here because target.finishPwd was nulled just above.
    finishPwdView.setOnClickListener(null);
    finishPwdView = null;
  }
}
