/*
 * Binds FocusFansActivity's tab strip and view pager from a view tree; unbind nulls both fields
 * once. No click listeners are attached here, so unbind has only references to clear.
 */
package com.altavel.dumbo.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.dumbo.R;

public class FocusFansActivity_ViewBinding implements Unbinder {
  private FocusFansActivity target;

  @UiThread
  public FocusFansActivity_ViewBinding(FocusFansActivity target) {
    // With no source given, lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusFansActivity_ViewBinding(FocusFansActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails at once.
    target.tabFocusFans = Utils.findRequiredViewAsType(source, R.id.tab_focus_fans, "field 'tabFocusFans'", SlidingTabLayout.class);
    target.viewpFoucusFans = Utils.findRequiredViewAsType(source, R.id.viewp_foucus_fans, "field 'viewpFoucusFans'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusFansActivity target = this.target;
    // A null target marks bindings already cleared; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFocusFans = null;
    target.viewpFoucusFans = null;
  }
}
