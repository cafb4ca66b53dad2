/*
 * Binds the fragment's RecyclerView field to the view with id recyc_list_invite, failing if the
 * layout lacks it; unbind clears the field, and a second unbind throws because the target is
 * already null.
 */
package com.altavel.dumbo.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.dumbo.R;

public class InviteShouyiFragment_ViewBinding implements Unbinder {
  private InviteShouyiFragment target;

  public InviteShouyiFragment_ViewBinding(InviteShouyiFragment target, View source) {
    this.target = target;

    target.recycListInvite = Utils.findRequiredViewAsType(source, R.id.recyc_list_invite, "field 'recycListInvite'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InviteShouyiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycListInvite = null;
  }
}
