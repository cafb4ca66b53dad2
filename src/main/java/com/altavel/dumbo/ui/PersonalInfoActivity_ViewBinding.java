/*
 * Attaches PersonalInfoActivity to its layout. The constructor looks up each view by id, casts it
 * to the field's type and stores it on the activity. For the two back icons and the focus, fans,
 * follow and likes rows it also adds a click listener that forwards to onViewClicked. unbind
 * undoes this by nulling the activity's fields and detaching those listeners, and it succeeds only
 * once per binding.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.altavel.dumbo.R;
import com.altavel.dumbo.util.CircleImageView;

/**
 * Binds PersonalInfoActivity's views by id and routes six of them to onViewClicked. Each view
 * must exist in the layout, or the required lookup throws.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there depends on it.
   */
  private PersonalInfoActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View viewImgBack;

  private View viewImgBacks;

  private View viewLinFocusOrNot;

  private View viewLinGetFans;

  private View viewLinGetFocus;

  private View viewLinGetLikes;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // This form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that contains these ids; the one-argument constructor passes the
   * window's decor view.
   */
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception message when the id is missing or the view
    // has another type, naming the field that failed.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.imgPlus = Utils.findRequiredViewAsType(source, R.id.img_plus, "field 'imgPlus'", ImageView.class);
    target.textFocusState = Utils.findRequiredViewAsType(source, R.id.focus_state, "field 'textFocusState'", TextView.class);
    target.viewpagerVideoLike = Utils.findRequiredViewAsType(source, R.id.viewpager_video_like, "field 'viewpagerVideoLike'", ViewPager.class);
    target.tabWorksLike = Utils.findRequiredViewAsType(source, R.id.tab_works_like, "field 'tabWorksLike'", SlidingTabLayout.class);
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
    target.imgUserCircleHead = Utils.findRequiredViewAsType(source, R.id.img_user_circle_head, "field 'imgUserCircleHead'", CircleImageView.class);
    target.textLikeNums = Utils.findRequiredViewAsType(source, R.id.text_like_nums, "field 'textLikeNums'", TextView.class);
    target.textFocusNums = Utils.findRequiredViewAsType(source, R.id.text_focus_nums, "field 'textFocusNums'", TextView.class);
    target.fansNumber = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'fansNumber'", TextView.class);
    // For clickable views the lookup and the cast are split, so the same View is both stored on
    // the activity and kept in viewImgBack for unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener ignores repeated clicks until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the clicked view, so onViewClicked can tell the six sources apart
        // by their ids.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_backs, "field 'img_backs' and method 'onViewClicked'");
    target.img_backs = Utils.castView(view, R.id.img_backs, "field 'img_backs'", ImageView.class);
    viewImgBacks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'textUserName'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textSignName = Utils.findRequiredViewAsType(source, R.id.text_sign_name, "field 'textSignName'", TextView.class);
    // top_height is bound as a plain View, so no cast is made.
    target.top_height = Utils.findRequiredView(source, R.id.top_height, "field 'top_height'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The id tv_titles and the field text_title differ in name, so renaming either one means
    // changing this line.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.tv_titles, "field 'text_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_focus_or_not, "field 'lin_focus_or_not' and method 'onViewClicked'");
    target.lin_focus_or_not = Utils.castView(view, R.id.lin_focus_or_not, "field 'lin_focus_or_not'", LinearLayout.class);
    viewLinFocusOrNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_get_fans, "field 'linGetFans' and method 'onViewClicked'");
    target.linGetFans = Utils.castView(view, R.id.lin_get_fans, "field 'linGetFans'", LinearLayout.class);
    viewLinGetFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_get_focus, "field 'linGetFocus' and method 'onViewClicked'");
    target.linGetFocus = Utils.castView(view, R.id.lin_get_focus, "field 'linGetFocus'", LinearLayout.class);
    viewLinGetFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_getLikes, "field 'linGetLikes' and method 'onViewClicked'");
    target.linGetLikes = Utils.castView(view, R.id.lin_getLikes, "field 'linGetLikes'", LinearLayout.class);
    viewLinGetLikes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's views are released.
    PersonalInfoActivity target = this.target;
    // Calling unbind twice throws. The fields are nulled so the activity stops referencing its
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there must also be
    // cleared here.
    target.appBarLayout = null;
    target.imgPlus = null;
    target.textFocusState = null;
    target.viewpagerVideoLike = null;
    target.tabWorksLike = null;
    target.imgUserHead = null;
    target.imgUserCircleHead = null;
    target.textLikeNums = null;
    target.textFocusNums = null;
    target.fansNumber = null;
    target.img_back = null;
    target.img_backs = null;
    target.textUserName = null;
    target.textNumber = null;
    target.textSignName = null;
    target.top_height = null;
    target.toolbar = null;
    target.text_title = null;
    target.lin_focus_or_not = null;
    target.linGetFans = null;
    target.linGetFocus = null;
    target.linGetLikes = null;

    // Listeners are cleared because each one holds the activity.
    viewImgBack.setOnClickListener(null);
    // Nulling the stored view after removing its listener drops this binding's own reference as
    // well.
    viewImgBack = null;
    viewImgBacks.setOnClickListener(null);
    viewImgBacks = null;
    viewLinFocusOrNot.setOnClickListener(null);
    viewLinFocusOrNot = null;
    viewLinGetFans.setOnClickListener(null);
    viewLinGetFans = null;
    viewLinGetFocus.setOnClickListener(null);
    viewLinGetFocus = null;
    viewLinGetLikes.setOnClickListener(null);
    viewLinGetLikes = null;
  }
}
