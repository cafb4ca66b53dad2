/*
 * Wires CetificationActivity's views: each row and label is looked up by id and stored in the
 * activity's fields, and clicks on the three rows go to onViewClicked through debouncing
 * listeners. unbind reverses this and may run only once, clearing the fields and detaching the
 * listeners.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

public class CetificationActivity_ViewBinding implements Unbinder {
  private CetificationActivity target;

  private View relIdTestView;
  private View relHeadTestView;
  private View relBindCardView;

  public CetificationActivity_ViewBinding(CetificationActivity target) {
    // Searches from the window's decor view so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public CetificationActivity_ViewBinding(final CetificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, so a layout lacking a
    // row fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.rel_id_test, "field 'relIdTest' and method 'onViewClicked'");
    target.relIdTest = Utils.castView(view, R.id.rel_id_test, "field 'relIdTest'", RelativeLayout.class);
    relIdTestView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_head_test, "field 'relHeadTest' and method 'onViewClicked'");
    target.relHeadTest = Utils.castView(view, R.id.rel_head_test, "field 'relHeadTest'", RelativeLayout.class);
    relHeadTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bind_card, "field 'relBindCard' and method 'onViewClicked'");
    target.relBindCard = Utils.castView(view, R.id.rel_bind_card, "field 'relBindCard'", RelativeLayout.class);
    relBindCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.text_idauth = Utils.findRequiredViewAsType(source, R.id.text_auth, "field 'text_idauth'", TextView.class);
    target.text_head_auth = Utils.findRequiredViewAsType(source, R.id.text_head_auth, "field 'text_head_auth'", TextView.class);
    target.text_bind_card = Utils.findRequiredViewAsType(source, R.id.text_bind_card, "field 'text_bind_card'", TextView.class);
  }

  @Override
  public void unbind() {
    CetificationActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relIdTest = null;
    target.relHeadTest = null;
    target.relBindCard = null;
    target.text_idauth = null;
    target.text_head_auth = null;
    target.text_bind_card = null;

    // Removing the listeners keeps the views from holding on to the activity.
    relIdTestView.setOnClickListener(null);
    relIdTestView = null;
    relHeadTestView.setOnClickListener(null);
    relHeadTestView = null;
    relBindCardView.setOnClickListener(null);
    relBindCardView = null;
  }
}
