/*
 * Binds MyFragment's view fields to views found in a source view tree, routes clicks on seven of
 * those views to the fragment's onViewClicked, and undoes all of it in unbind. The constructor
 * looks up each view by resource id, casts it to the field's type and stores it on the target. For
 * each clickable view it also keeps the view in a private field so unbind can later remove that
 * view's listener. unbind may run only once: it clears the target reference first, so a second
 * call throws, then nulls the target's sixteen fields and detaches the seven listeners.
 */
package com.altavel.dumbo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.dumbo.R;
import com.altavel.dumbo.util.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other six
   * View fields below.
   */
  private View imgUserCircleHeadView;

  private View linEditInfoView;

  private View linGetLikesView;

  private View linGetFocusView;

  private View linGetFansView;

  private View imgVipInfoView;

  private View imgVipInfosView;

  /**
   * Lookups run in order, and a missing view throws at that point, so fields later in the sequence
   * stay unset.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the message names the field and
    // method given here. The view is found once and reused for both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.img_user_circle_head, "field 'imgUserCircleHead' and method 'onViewClicked'");
    target.imgUserCircleHead = Utils.castView(view, R.id.img_user_circle_head, "field 'imgUserCircleHead'", CircleImageView.class);
    imgUserCircleHeadView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // calls onViewClicked once. Each of the seven listeners passes the clicked view so the
    // fragment can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call and need no View field here.
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_edit_info, "field 'linEditInfo' and method 'onViewClicked'");
    target.linEditInfo = Utils.castView(view, R.id.lin_edit_info, "field 'linEditInfo'", LinearLayout.class);
    linEditInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'textNickName'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textSignName = Utils.findRequiredViewAsType(source, R.id.text_sign_name, "field 'textSignName'", TextView.class);
    target.textLikeNums = Utils.findRequiredViewAsType(source, R.id.text_like_nums, "field 'textLikeNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_getLikes, "field 'linGetLikes' and method 'onViewClicked'");
    target.linGetLikes = Utils.castView(view, R.id.lin_getLikes, "field 'linGetLikes'", LinearLayout.class);
    linGetLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textFocusNums = Utils.findRequiredViewAsType(source, R.id.text_focus_nums, "field 'textFocusNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_get_focus, "field 'linGetFocus' and method 'onViewClicked'");
    target.linGetFocus = Utils.castView(view, R.id.lin_get_focus, "field 'linGetFocus'", LinearLayout.class);
    linGetFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fansNumber = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'fansNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_get_fans, "field 'linGetFans' and method 'onViewClicked'");
    target.linGetFans = Utils.castView(view, R.id.lin_get_fans, "field 'linGetFans'", LinearLayout.class);
    linGetFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabWorksLike = Utils.findRequiredViewAsType(source, R.id.tab_works_like, "field 'tabWorksLike'", SlidingTabLayout.class);
    target.viewpagerVideoLike = Utils.findRequiredViewAsType(source, R.id.viewpager_video_like, "field 'viewpagerVideoLike'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_vip_info, "field 'imgVipInfo' and method 'onViewClicked'");
    target.imgVipInfo = Utils.castView(view, R.id.img_vip_info, "field 'imgVipInfo'", ImageView.class);
    imgVipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_vip_infos, "field 'imgVipInfos' and method 'onViewClicked'");
    target.imgVipInfos = Utils.castView(view, R.id.img_vip_infos, "field 'imgVipInfos'", ImageView.class);
    imgVipInfosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method still reach
    // the fragment.
    MyFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserCircleHead = null;
    target.imgUserHead = null;
    target.linEditInfo = null;
    target.textNickName = null;
    target.textNumber = null;
    target.textSignName = null;
    target.textLikeNums = null;
    target.linGetLikes = null;
    target.textFocusNums = null;
    target.linGetFocus = null;
    target.fansNumber = null;
    target.linGetFans = null;
    target.tabWorksLike = null;
    target.viewpagerVideoLike = null;
    target.imgVipInfo = null;
    target.imgVipInfos = null;

    // The listeners are anonymous classes that capture the fragment, so removing them stops these
    // views from keeping it reachable.
    imgUserCircleHeadView.setOnClickListener(null);
    imgUserCircleHeadView = null;
    linEditInfoView.setOnClickListener(null);
    linEditInfoView = null;
    linGetLikesView.setOnClickListener(null);
    linGetLikesView = null;
    linGetFocusView.setOnClickListener(null);
    linGetFocusView = null;
    linGetFansView.setOnClickListener(null);
    linGetFansView = null;
    imgVipInfoView.setOnClickListener(null);
    imgVipInfoView = null;
    imgVipInfosView.setOnClickListener(null);
    imgVipInfosView = null;
  }
}
