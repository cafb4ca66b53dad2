/*
 * Connects DepositActivity's fields to the views under a root view and sends their clicks to the
 * activity's onViewClicked. The constructor finds each id with the required-view helper, casts the
 * view to the field's type, and keeps every clickable view in a private field. unbind must run
 * exactly once: it drops the target, nulls each bound field and removes each listener, so no
 * listener keeps the activity reachable.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

/**
 * Binds DepositActivity's views by id and routes six of them to onViewClicked. Each view must
 * exist in the layout, or the required lookup throws.
 */
public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind uses null here to detect a second call.
   */
  private DepositActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View viewBtChongzhi;

  private View viewImgToolbarRight;

  private View viewDepositCustome;

  private View viewBtDepositGuide;

  private View viewBtVaCode;

  private View viewTextSelectBank;

  public DepositActivity_ViewBinding(DepositActivity target) {
    // This form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    // The target is stored first so unbind can reach it. The lookups then run in a fixed order,
    // and a missing id throws before any later field is set.
    this.target = target;

    View view;
    // The description text is used only in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.bt_chongzhi, "field 'btChongzhi' and method 'onViewClicked'");
    // castView checks the found view against Button and fails with the given field name if the
    // type differs.
    target.btChongzhi = Utils.castView(view, R.id.bt_chongzhi, "field 'btChongzhi'", Button.class);
    viewBtChongzhi = view;
    // The debouncing listener ignores repeated clicks until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the clicked view, so onViewClicked has to tell the six views apart
        // by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_toolbar_right, "field 'imgToolbarRight' and method 'onViewClicked'");
    target.imgToolbarRight = Utils.castView(view, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
    viewImgToolbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // myCoin, editDepositNums, textArgumentDeposit and recyclDeposit are bound without listeners,
    // so unbind only nulls them.
    target.myCoin = Utils.findRequiredViewAsType(source, R.id.my_coin, "field 'myCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deposit_custome, "field 'deposit_custome' and method 'onViewClicked'");
    target.deposit_custome = Utils.castView(view, R.id.deposit_custome, "field 'deposit_custome'", Button.class);
    viewDepositCustome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editDepositNums = Utils.findRequiredViewAsType(source, R.id.edit_deposit_nums, "field 'editDepositNums'", EditText.class);
    target.textArgumentDeposit = Utils.findRequiredViewAsType(source, R.id.text_argument_deposit, "field 'textArgumentDeposit'", TextView.class);
    target.recyclDeposit = Utils.findRequiredViewAsType(source, R.id.recycl_deposit, "field 'recyclDeposit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_deposit_guide, "field 'btDepositGuide' and method 'onViewClicked'");
    target.btDepositGuide = Utils.castView(view, R.id.bt_deposit_guide, "field 'btDepositGuide'", Button.class);
    viewBtDepositGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_va_code, "field 'btVaCode' and method 'onViewClicked'");
    target.btVaCode = Utils.castView(view, R.id.bt_va_code, "field 'btVaCode'", Button.class);
    viewBtVaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // text_select_bank gets a listener but no field on the activity, so unbind clears its listener
    // and has no target field to null.
    view = Utils.findRequiredView(source, R.id.text_select_bank, "method 'onViewClicked'");
    viewTextSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DepositActivity target = this.target;
    // Calling unbind twice throws. The fields are nulled so the activity stops referencing its
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any second call fails at the check above.
    this.target = null;

    // The nine fields set in the constructor are nulled here.
    target.btChongzhi = null;
    target.imgToolbarRight = null;
    target.myCoin = null;
    target.deposit_custome = null;
    target.editDepositNums = null;
    target.textArgumentDeposit = null;
    target.recyclDeposit = null;
    target.btDepositGuide = null;
    target.btVaCode = null;

    // Listeners are cleared because each one holds the activity.
    viewBtChongzhi.setOnClickListener(null);
    viewBtChongzhi = null;
    viewImgToolbarRight.setOnClickListener(null);
    viewImgToolbarRight = null;
    viewDepositCustome.setOnClickListener(null);
    viewDepositCustome = null;
    viewBtDepositGuide.setOnClickListener(null);
    viewBtDepositGuide = null;
    viewBtVaCode.setOnClickListener(null);
    viewBtVaCode = null;
    viewTextSelectBank.setOnClickListener(null);
    viewTextSelectBank = null;
  }
}
