/*
 * Builds the signed-in user's profile page: a header with avatar, nickname, signature, invite code
 * and follow, fan and like counts, plus a tabbed pager of works and liked videos for the stored
 * userId. onCreateView binds views, registers with EventBus, wires the collapsing app bar and
 * starts the invite-code request; onResume reloads the profile on every resume, so counts refresh
 * after returning from other screens. EventBus handlers patch the header in place when the avatar,
 * signature, nickname or follow state changes elsewhere. Header taps open follow or fan lists,
 * profile editing, avatar change or VIP pages, passing values from the last loaded profile.
 */
package com.altavel.dumbo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.MyAdapter;
import com.altavel.dumbo.bean.UserInfoFromUserIdBean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.ChangeHeadEvent;
import com.altavel.dumbo.event.UpdateSignEvent;
import com.altavel.dumbo.event.UpdateUserNameEvent;
import com.altavel.dumbo.ui.ChangeHeadActivity;
import com.altavel.dumbo.ui.EdittextPersonalInfoActivity;
import com.altavel.dumbo.ui.FocusFansActivity;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.UserVipActivity;
import com.altavel.dumbo.util.CircleImageView;
import com.altavel.dumbo.util.GlideRoundTransform;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.MyScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The scroll and value callbacks it implements only log what they receive.
 */
public class MyFragment extends Fragment implements MyScrollView.OnScrollListener, WorksLikeFragment.CallBackValue {


    @BindView(R.id.img_user_head)
    ImageView imgUserHead;
    @BindView(R.id.img_user_circle_head)
    CircleImageView imgUserCircleHead;
    @BindView(R.id.text_nick_name)
    TextView textNickName;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_sign_name)
    TextView textSignName;
    @BindView(R.id.text_focus_nums)
    TextView textFocusNums;
    @BindView(R.id.fans_number)
    TextView fansNumber;
    @BindView(R.id.text_like_nums)
    TextView textLikeNums;
    @BindView(R.id.lin_get_focus)
    LinearLayout linGetFocus;
    @BindView(R.id.lin_get_fans)
    LinearLayout linGetFans;
    @BindView(R.id.lin_getLikes)
    LinearLayout linGetLikes;
    @BindView(R.id.lin_edit_info)
    LinearLayout linEditInfo;
    @BindView(R.id.tab_works_like)
    SlidingTabLayout tabWorksLike;
    @BindView(R.id.viewpager_video_like)
    ViewPager viewpagerVideoLike;
    @BindView(R.id.img_vip_info)
    ImageView imgVipInfo;
    @BindView(R.id.img_vip_infos)
    ImageView imgVipInfos;
    private LinearLayout lin_myTask, lin_vipCenter, lin_mibi;
    private RelativeLayout rel_num, rel_verice, rel_huoyudu, rel_money, rel_invite, rel_callcustome;
    private ArrayList<String> list_works_like = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private View view_top, top_height;
    private ImageView img_head_icons, img_set;
    private String imgUrl;
    /**
     * Last profile response, null until a getUserInfoUserId response has been parsed; the follow
     * event handler and the count taps read from it.
     */
    private UserInfoFromUserIdBean userInfoFromUserIdBean;
    private UserInfomationBean userInfomationBean;
    private int isAuth = 0;
    private int worksNums, likesNums;
    private TextView text_user_name;
    /**
     * Glide options that round the avatar with GlideRoundTransform at 92, applied only to the
     * circular head view.
     */
    RequestOptions requestOptions;
    private int fans;
    private int focus;
    private int likes;
    private TextView text_level;
    private Toolbar toolbar;
    private TextView text_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);

        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(this);

        top_height = view.findViewById(R.id.top_height);
        view_top = view.findViewById(R.id.view_top);
        appBarLayout = view.findViewById(R.id.appbarlayout);
        toolbar = view.findViewById(R.id.toolbar);
        text_title = view.findViewById(R.id.tv_titles);
        // Zero content insets let the toolbar's content start at its very edges instead of after
        // the default inset.
        toolbar.setContentInsetsAbsolute(0, 0);

        /**
         * 获取appbarlayout滑动的比例
         */
        setAppbarLayoutPercent();
        /**
         * 设置回到顶部
         */
        coordinatorLayoutBackTop();
        // Titles and pages line up by index: title 0 pairs with the page made with 1, title 1 with
        // the page made with 2, both for the userId stored in preferences.
        list_works_like.add(getString(R.string.video_works));
        list_works_like.add(getString(R.string.video_like));
        fragments.add(WorksLikeFragment.newFragment(1, PreferenceUtil.getStringValue(getActivity(), "userId")));
        fragments.add(WorksLikeFragment.newFragment(2, PreferenceUtil.getStringValue(getActivity(), "userId")));
        Log.d("userIdtest", PreferenceUtil.getStringValue(getActivity(), "userId"));
        // Starts the invite-code request; its result arrives later on the main thread and only
        // fills textNumber.
        getUserInfo();
        // Pages are managed by the child fragment manager, so they belong to this fragment rather
        // than to the activity.
        viewpagerVideoLike.setAdapter(new MyAdapter(getChildFragmentManager(), list_works_like, fragments));
        tabWorksLike.setViewPager(viewpagerVideoLike);
        // Both spacer views are set to the status bar height, so the header and the collapsed
        // toolbar start below it; the casts require each spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_height.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        top_height.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamss = (LinearLayout.LayoutParams) view_top.getLayoutParams();
        layoutParamss.height = getStatusBarHeight();
        view_top.setLayoutParams(layoutParamss);
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });

        return view;
    }


    /**
     * 获取appbarlayout滑动的百分比
     */
    private void setAppbarLayoutPercent() {
        // verticalOffset runs from 0 when fully expanded to minus the total scroll range when
        // fully collapsed, so percent is the collapsed fraction from 0 to 1.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            // Above 80% collapsed the toolbar shows and the title fades in over the last fifth:
            // percent 0.8 gives alpha 0, 0.9 gives 1 - 0.1 * 5 = 0.5, and 1.0 gives 1.
            if (percent > 0.8) {
                Log.d("changestate", "1111111");
                text_title.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                text_title.setAlpha(1 - (1 - percent) * 5);
            } else {
                Log.d("changestate", "2222222");
                // At or below 80% both toolbar and title are hidden, leaving only the expanded
                // header visible.
                text_title.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 通过CoordinatorLayout布局属性关联的behavior来处理appbar布局的状态
     */
    private void coordinatorLayoutBackTop() {
        //获取coordinatorLayout中的appbar的layout参数
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        //获取appbar的behavior对象
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only the standard AppBarLayout behavior exposes the offset; with another behavior or
        // none, nothing is reset.
        if (behavior instanceof AppBarLayout.Behavior) {
            //获取topbottom偏移量
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                //设置topbottom偏移量，使appbar处于展开状态
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHeadEvent changeHeadEvent) {
        imgUrl = "http://" + changeHeadEvent.getPicHead();
        // The large header image gets the picture untransformed; only the circular view below is
        // rounded.
        Glide.with(getActivity()).load("http://" + changeHeadEvent.getPicHead()).into(imgUserHead);
        // requestOptions is built in the getUserInfoUserId response; until one has arrived it is
        // built here.
        if (requestOptions == null) {
            requestOptions = new RequestOptions().transform(new GlideRoundTransform(getActivity(), 92));
        }
        Glide.with(getActivity()).load("http://" + changeHeadEvent.getPicHead()).apply(requestOptions).into(imgUserCircleHead);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent addCancelFocusEvent) {
        // Changes the loaded profile's follow count by one and shows the raw number, without the
        // k/m form used elsewhere. With no loaded profile, the next load in onResume shows it.
        if (userInfoFromUserIdBean == null || userInfoFromUserIdBean.getData() == null) {
            return;
        }
        if (addCancelFocusEvent.isFocus()) {
            userInfoFromUserIdBean.getData().getUserDTO().setFollows(userInfoFromUserIdBean.getData().getUserDTO().getFollows() + 1);
            textFocusNums.setText(String.valueOf(userInfoFromUserIdBean.getData().getUserDTO().getFollows()));
        } else {
            userInfoFromUserIdBean.getData().getUserDTO().setFollows(userInfoFromUserIdBean.getData().getUserDTO().getFollows() - 1);
            textFocusNums.setText(String.valueOf(userInfoFromUserIdBean.getData().getUserDTO().getFollows()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSignEvent updateSignEvent) {
        // Only the shown text changes; the cached profile keeps its old signature until the next
        // reload in onResume.
        textSignName.setText(updateSignEvent.getSignName());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the userId stored in preferences, so counts changed on other screens show
        // up on return.
        getUserInfoUserId(PreferenceUtil.getStringValue(getActivity(), "userId"));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserNameEvent updateUserNameEvent) {
        textNickName.setText(updateUserNameEvent.getUserName());
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only the invite code is taken from this response; a non-zero code or an error leaves
        // textNumber unchanged.
        HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoBean -> {
                    Log.d("userinfotest", infoBean);
                    userInfomationBean = new Gson().fromJson(infoBean, UserInfomationBean.class);
                    if (userInfomationBean.getCode() == 0) {
                        textNumber.setText(userInfomationBean.getData().getUserInfo().getInviteCode());
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    private void getUserInfoUserId(String userId) {
        HttpNetUtil.getUserInfoFromUserId(userId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uservideoinfo -> {
                    Log.d("uservideoinfotest", uservideoinfo);
                    try {
                        Gson gson = new Gson();
                        // A new instance on every response, replacing any built earlier by an
                        // avatar event.
                        requestOptions = new RequestOptions()
                                .transform(new GlideRoundTransform(getActivity(), 92));
                        userInfoFromUserIdBean = gson.fromJson(uservideoinfo, UserInfoFromUserIdBean.class);
                        if (userInfoFromUserIdBean.getCode() == 0) {
                            text_title.setText(userInfoFromUserIdBean.getData().getUserDTO().getNickName());
                            textNickName.setText(userInfoFromUserIdBean.getData().getUserDTO().getNickName());
                            // A null signature keeps whatever text the view already shows.
                            if (userInfoFromUserIdBean.getData().getUserDTO().getSignature() != null) {
                                textSignName.setText(userInfoFromUserIdBean.getData().getUserDTO().getSignature());
                            }


                            // Without a face URL, imgUrl becomes "" and both views fall back to
                            // bundled images: the rounded app icon in the circle and a default
                            // background in the header.
                            if (userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl() == null) {
                                imgUrl = "";
                                Glide.with(getActivity()).load(R.mipmap.app_icon).apply(requestOptions).into(imgUserCircleHead);
                                Glide.with(getActivity()).load(R.mipmap.icon_user_bg).into(imgUserHead);
                            } else {
                                imgUrl = "http://" + userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl();
                                Glide.with(getActivity()).load("http://" + userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl()).apply(requestOptions).into(imgUserCircleHead);
                                Glide.with(getActivity()).load("http://" + userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl()).into(imgUserHead);
                            }


                            likes = userInfoFromUserIdBean.getData().getUserDTO().getLikes();
                            focus = userInfoFromUserIdBean.getData().getUserDTO().getFollows();
                            fans = userInfoFromUserIdBean.getData().getUserDTO().getFans();
                            // Counts of 1000 or more are shown in thousands or millions with one
                            // decimal by "#.0": 12345 gives 12.345, shown as 12.3k; 2500000 gives
                            // 2.5m; exactly 1000 gives 1.0k.
                            DecimalFormat df = new DecimalFormat("#.0");
                            //点赞数量 关注数量 粉丝数量
                            if (likes < 1000) {
                                textLikeNums.setText(String.valueOf(likes));
                            } else if (likes < 1000000) {//大于等于1k小于1m
                                String lds = df.format(Double.valueOf(likes) / 1000);
                                textLikeNums.setText(lds + "k");
                            } else {//大于等于1M
                                String lds = df.format(Double.valueOf(likes) / 1000000);
                                textLikeNums.setText(lds + "m");
                            }

                            if (focus < 1000) {
                                textFocusNums.setText(String.valueOf(focus));
                            } else if (focus < 1000000) {//大于等于1k小于1m
                                String lds = df.format(Double.valueOf(focus) / 1000);
                                textFocusNums.setText(lds + "k");
                            } else {//大于等于1M
                                String lds = df.format(Double.valueOf(focus) / 1000000);
                                textFocusNums.setText(lds + "m");
                            }

                            if (fans < 1000) {
                                fansNumber.setText(String.valueOf(fans));
                            } else if (fans < 1000000) {//大于等于1k小于1m
                                String lds = df.format(Double.valueOf(fans) / 1000);
                                fansNumber.setText(lds + "k");
                            } else {//大于等于1M
                                String lds = df.format(Double.valueOf(fans) / 1000000);
                                fansNumber.setText(lds + "m");
                            }

                        } else if (userInfoFromUserIdBean.getCode() == 10021) {//登录状态失效
                            // For this code the session is treated as ended: the isLogin flag is
                            // cleared, every tracked activity is finished and the login screen is
                            // opened.
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // Any other code shows the server's own message as a toast.
                            Toast.makeText(getActivity(), userInfoFromUserIdBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors or missing nested data are caught and logged, so the header
                        // keeps its previous values.
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Network errors are only logged; no toast is shown.
                    throwable.printStackTrace();
                });
    }


    /**
     * 获取系统状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is missing the id is
        // 0 and the method returns 0, so both spacers get zero height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @OnClick({R.id.lin_get_focus, R.id.lin_get_fans, R.id.lin_getLikes, R.id.lin_edit_info, R.id.img_user_circle_head, R.id.img_vip_info, R.id.img_vip_infos})
    public void onViewClicked(View view) {
        // The counts come from the loaded profile, so until it has loaded these taps do nothing.
        if ((view.getId() == R.id.lin_get_focus || view.getId() == R.id.lin_get_fans || view.getId() == R.id.lin_getLikes)
                && (userInfoFromUserIdBean == null || userInfoFromUserIdBean.getData() == null)) {
            return;
        }
        switch (view.getId()) {
            case R.id.lin_get_focus://关注
                // focusvalue 0 opens the list on follows and 1 on fans; both counts and the stored
                // userId are passed in either case.
                startActivity(new Intent(getActivity(), FocusFansActivity.class)
                        .putExtra("focusvalue", 0)
                        .putExtra("userId", PreferenceUtil.getStringValue(getActivity(), "userId"))
                        .putExtra("focusNums", userInfoFromUserIdBean.getData().getUserDTO().getFollows())
                        .putExtra("fansNums", userInfoFromUserIdBean.getData().getUserDTO().getFans()));
                break;
            case R.id.lin_get_fans://粉丝
                startActivity(new Intent(getActivity(), FocusFansActivity.class)
                        .putExtra("focusvalue", 1)
                        .putExtra("userId", PreferenceUtil.getStringValue(getActivity(), "userId"))
                        .putExtra("focusNums", userInfoFromUserIdBean.getData().getUserDTO().getFollows())
                        .putExtra("fansNums", userInfoFromUserIdBean.getData().getUserDTO().getFans()));
                break;
            case R.id.lin_getLikes://获赞
                // Shows the raw like count, not the k/m form, followed by a localized suffix.
                Toast.makeText(getActivity(), userInfoFromUserIdBean.getData().getUserDTO().getLikes() + getString(R.string.getzan_num), Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_edit_info:
                startActivity(new Intent(getActivity(), EdittextPersonalInfoActivity.class));
                break;
            case R.id.img_user_circle_head://修改头像
                // imgUrl is null until a profile response or avatar event has set it, and "" when
                // the profile has no face URL.
                startActivity(new Intent(getActivity(), ChangeHeadActivity.class).putExtra("picurl", imgUrl));
                break;
            case R.id.img_vip_info://跳转vip会员页面
            // Both VIP icons open the same page.
            case R.id.img_vip_infos://跳转vip会员页面
                startActivity(new Intent(getActivity(), UserVipActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScroll(int scrollY) {
        Log.d("scrollYTest", scrollY + "");
    }

    @Override
    public void SendMessageValue(int value) {

        Log.d("strtests", value + "");
    }
}
