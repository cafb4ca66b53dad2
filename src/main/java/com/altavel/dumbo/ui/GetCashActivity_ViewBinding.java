/*
 * Binds GetCashActivity's annotated view fields and routes clicks on four of those views to
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each required id under
 * the source view and casts it. For each clickable view it keeps a reference so unbind can remove
 * the listener later. unbind works once: it nulls target, so a second call throws.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

public class GetCashActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes it the marker that bindings were already cleared.
   */
  private GetCashActivity target;

  /**
   * This and the next three view fields are kept only so unbind can detach their listeners.
   */
  private View viewBtAllTixian;

  private View viewBtToCustome;

  private View viewImgToolbarRight;

  private View viewCashRule;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public GetCashActivity_ViewBinding(GetCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetCashActivity_ViewBinding(final GetCashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the
    // description string names the field in that failure.
    target.editGetcash = Utils.findRequiredViewAsType(source, R.id.edit_getcash, "field 'editGetcash'", EditText.class);
    target.textMinNums = Utils.findRequiredViewAsType(source, R.id.text_min_nums, "field 'textMinNums'", TextView.class);
    target.textRp = Utils.findRequiredViewAsType(source, R.id.text_rp, "field 'textRp'", TextView.class);
    target.edittextRp = Utils.findRequiredViewAsType(source, R.id.edittext_rp, "field 'edittextRp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_all_tixian, "field 'btAllTixian' and method 'onViewClicked'");
    target.btAllTixian = Utils.castView(view, R.id.bt_all_tixian, "field 'btAllTixian'", Button.class);
    viewBtAllTixian = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, then forwards to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The confirm button gets no listener here because the activity attaches its own.
    target.btSureGetcash = Utils.findRequiredViewAsType(source, R.id.bt_sure_getcash, "field 'btSureGetcash'", Button.class);
    view = Utils.findRequiredView(source, R.id.bt_to_custome, "field 'btToCustome' and method 'onViewClicked'");
    target.btToCustome = Utils.castView(view, R.id.bt_to_custome, "field 'btToCustome'", Button.class);
    viewBtToCustome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankNums = Utils.findRequiredViewAsType(source, R.id.bank_nums, "field 'bankNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_right, "field 'imgToolbarRight' and method 'onViewClicked'");
    target.imgToolbarRight = Utils.castView(view, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
    viewImgToolbarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_rule, "field 'cashRule' and method 'onViewClicked'");
    target.cashRule = Utils.castView(view, R.id.cash_rule, "field 'cashRule'", TextView.class);
    viewCashRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GetCashActivity target = this.target;
    // Guards against clearing the same bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editGetcash = null;
    target.textMinNums = null;
    target.textRp = null;
    target.edittextRp = null;
    target.btAllTixian = null;
    target.btSureGetcash = null;
    target.btToCustome = null;
    target.bankName = null;
    target.bankNums = null;
    target.imgToolbarRight = null;
    target.cashRule = null;

    // Detaching the listeners means the views no longer hold the lambdas that reference the
    // activity.
    viewBtAllTixian.setOnClickListener(null);
    viewBtAllTixian = null;
    viewBtToCustome.setOnClickListener(null);
    viewBtToCustome = null;
    viewImgToolbarRight.setOnClickListener(null);
    viewImgToolbarRight = null;
    viewCashRule.setOnClickListener(null);
    viewCashRule = null;
  }
}
