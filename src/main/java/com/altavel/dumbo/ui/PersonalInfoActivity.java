/*
 * Shows a user's profile screen for the id passed in the "userToUserId" extra. It fills in the
 * name, invite code, signature, avatar, three formatted counts and a follow button, and hosts two
 * WorksLikeFragment pages behind a sliding tab strip. initView binds the views, registers with
 * EventBus and starts the profile request. The reply's relationship string sets stateFocus, which
 * the button's click handler reads to choose between addUser and cancelFocus. A successful follow
 * or unfollow posts AddCancelFocusEvent, and onEventMainThread recomputes the button from the
 * loaded relationship before those methods apply their own step.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.UserInfoFromUserIdBean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.ui.fragment.WorksLikeFragment;
import com.altavel.dumbo.util.CircleImageView;
import com.altavel.dumbo.util.GlideRoundTransform;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.img_plus)
    ImageView imgPlus;
    @BindView(R.id.focus_state)
    TextView textFocusState;
    @BindView(R.id.viewpager_video_like)
    ViewPager viewpagerVideoLike;
    @BindView(R.id.tab_works_like)
    SlidingTabLayout tabWorksLike;
    @BindView(R.id.img_user_head)
    ImageView imgUserHead;
    @BindView(R.id.img_user_circle_head)
    CircleImageView imgUserCircleHead;
    @BindView(R.id.text_like_nums)
    TextView textLikeNums;
    @BindView(R.id.text_focus_nums)
    TextView textFocusNums;
    @BindView(R.id.fans_number)
    TextView fansNumber;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_backs)
    ImageView img_backs;
    @BindView(R.id.text_nick_name)
    TextView textUserName;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_sign_name)
    TextView textSignName;
    @BindView(R.id.top_height)
    View top_height;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_titles)
    TextView text_title;
    @BindView(R.id.lin_focus_or_not)
    LinearLayout lin_focus_or_not;
    /**
     * Tab titles, filled in initView in the same order as the fragments list (works first, likes
     * second), so each title lines up with its page.
     */
    private ArrayList<String> list_works_like = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String userId;
    /**
     * Button state taken from the relationship string: 0 for NOONE (not following), 1 for FOLLOW,
     * 2 for FANS (only they follow), 3 for TWOFOLLOW (mutual). The click handler follows in states
     * 0 and 2 and unfollows in states 1 and 3.
     */
    private int stateFocus = 0;
    private UserInfomationBean userInfomationBean;
    /**
     * Stays null until a profile reply has been parsed. onViewClicked and onEventMainThread both
     * check it before reading counts or the relationship.
     */
    private UserInfoFromUserIdBean userInfoFromUserIdBean;
    /**
     * Copied from the profile reply only so they can be formatted into the three count labels.
     */
    private int likes, focus, fans;
    /**
     * The profile load, released in onDestroy. The follow and unfollow requests are not held here:
     * their replies post the event that the other open screens update from.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @BindView(R.id.lin_get_fans)
    LinearLayout linGetFans;
    @BindView(R.id.lin_get_focus)
    LinearLayout linGetFocus;
    @BindView(R.id.lin_getLikes)
    LinearLayout linGetLikes;

    @Override
    public int initLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * Order matters here: views must be bound before any listener or request touches them, and
     * registering with EventBus here pairs with the unregister in onDestroy.
     */
    @Override
    public void initView() {
        ButterKnife.bind(PersonalInfoActivity.this);
        EventBus.getDefault().register(PersonalInfoActivity.this);
        list_works_like.add(getString(R.string.video_works));
        list_works_like.add(getString(R.string.video_like));
        // The launching Intent must carry extras. This id feeds both fragments, the profile
        // request, the follow calls and the event filter.
        userId = getIntent().getExtras().getString("userToUserId");

        // Looks up the same ids ButterKnife has just bound, so these fields end up holding the
        // views found by findViewById.
        toolbar = findViewById(R.id.toolbar);
        text_title = findViewById(R.id.tv_titles);
        // Clears the toolbar's content insets, so its content starts at the toolbar's edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        setAppbarLayoutPercent();

        coordinatorLayoutBackTop();

        // Page type 1 and page type 2 for the same user, in the order of the titles added above.
        fragments.add(WorksLikeFragment.newFragment(1, userId));
        fragments.add(WorksLikeFragment.newFragment(2, userId));
        // Sizes the spacer to the height that getStatusBarHeight returns.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) top_height.getLayoutParams();
        topParams.height = getStatusBarHeight();
        top_height.setLayoutParams(topParams);
        // The request runs asynchronously, so the adapter and tabs are set up while the reply is
        // still pending. The labels keep their layout values until the reply arrives.
        getUserInfoUserId(userId);
        viewpagerVideoLike.setAdapter(new MyAdapter(getSupportFragmentManager(), list_works_like, fragments));
        tabWorksLike.setViewPager(viewpagerVideoLike);

        // Replaces the listener that ButterKnife attached for the same id through @OnClick. Both
        // paths end in finish, so the behaviour is unchanged.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * percent is the absolute offset over the total scroll range: 0 when the bar is fully expanded
     * and 1 when it is fully collapsed. Past 0.8 the compact toolbar shows, and the title's alpha
     * climbs over that last fifth. For example, 0.9 gives 1 - 0.1 * 5 = 0.5, and 1.0 gives full
     * opacity.
     */
    private void setAppbarLayoutPercent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float percent = Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange();
                if (percent > 0.8) {
                    Log.d("changestate", "1111111");
                    text_title.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    text_title.setAlpha(1 - (1.0f - percent) * 5);
                } else {
                    Log.d("changestate", "2222222");
                    text_title.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Only acts when the app bar's layout params hold an AppBarLayout.Behavior with a non-zero
     * offset. It sets that offset to 0, the fully expanded position, and otherwise does nothing.
     */
    private void coordinatorLayoutBackTop() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Unsubscribing cancels a profile load that is still pending, so its callback cannot write
     * into the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PersonalInfoActivity.this);
        subscriptions.unsubscribe();
    }

    /**
     * Parses the reply on the main thread, because observeOn hands the callback to the main thread
     * before any view is touched. Any exception inside the try, such as missing nested data, is
     * only printed, and the screen keeps whatever it showed. A transport failure goes to the
     * second callback, which shows the network error toast.
     */
    private void getUserInfoUserId(String userId) {
        subscriptions.add(HttpNetUtil.getUserInfoFromUserId(userId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((respData) -> {
                    Log.d("uservideoinfotest", respData);
                    try {
                        Gson gson = new Gson();
                        // These options apply only to the circular avatar. The large header image
                        // is loaded without a transform.
                        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(this, 92));
                        userInfoFromUserIdBean = gson.fromJson(respData, UserInfoFromUserIdBean.class);
                        // Code 0 fills the screen. Code 10021 ends the session: it clears the
                        // isLogin flag, finishes every activity tracked by ActivityCollector and
                        // opens LoginActivity. Any other code shows the server's msg.
                        if (userInfoFromUserIdBean.getCode() == 0) {

                            textUserName.setText(userInfoFromUserIdBean.getData().getUserDTO().getNickName());
                            textNumber.setText(userInfoFromUserIdBean.getData().getUserInfoDTO().getInviteCode());
                            text_title.setText(userInfoFromUserIdBean.getData().getUserDTO().getNickName());
                            // A null signature leaves whatever text the layout already holds.
                            if (userInfoFromUserIdBean.getData().getUserDTO().getSignature() != null) {
                                textSignName.setText(userInfoFromUserIdBean.getData().getUserDTO().getSignature());
                            }

                            if (userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl() == null) {
                                Glide.with(PersonalInfoActivity.this).load(R.mipmap.app_icon).apply(options).into(imgUserCircleHead);
                                Glide.with(PersonalInfoActivity.this).load(R.mipmap.icon_user_bg).into(imgUserHead);
                            } else {
                                Glide.with(PersonalInfoActivity.this).load("http://" + userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl()).apply(options).into(imgUserCircleHead);
                                Glide.with(PersonalInfoActivity.this).load("http://" + userInfoFromUserIdBean.getData().getUserDTO().getFaceUrl()).into(imgUserHead);
                            }
                            // Compares the stored "userId" preference with the viewed id. On one's
                            // own profile the button becomes an edit entry, and stateFocus stays
                            // 0, but the click handler checks for this case before it reads
                            // stateFocus.
                            if(PreferenceUtil.getStringValue(PersonalInfoActivity.this,"userId").equals(userId)){
                                textFocusState.setText(getString(R.string.edit_personal));
                                imgPlus.setVisibility(View.GONE);
                                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
                            }else {
                                // A relationship matching none of the four strings leaves
                                // stateFocus at 0 and the button as the layout drew it. The FANS
                                // branch shows the plus view without setting its image, so it
                                // keeps its current drawable.
                                if ("FOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                                    stateFocus = 1;
                                    imgPlus.setVisibility(View.GONE);
                                    textFocusState.setText(getString(R.string.text_cancel_focus));
                                    lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
                                } else if ("FANS".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                                    stateFocus = 2;
                                    imgPlus.setVisibility(View.VISIBLE);
                                    textFocusState.setText(getString(R.string.back_focus));
                                    lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
                                } else if ("TWOFOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                                    stateFocus = 3;
                                    imgPlus.setVisibility(View.VISIBLE);
                                    imgPlus.setImageResource(R.mipmap.focus_together);
                                    textFocusState.setText(getString(R.string.text_focus_together));
                                    lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
                                } else if ("NOONE".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                                    stateFocus = 0;
                                    imgPlus.setVisibility(View.VISIBLE);
                                    textFocusState.setText(getString(R.string.text_focus));
                                    lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
                                }
                            }

                            // These three reads assume the profile reply holds integer counts. The
                            // labels below are built from these copies.
                            likes = userInfoFromUserIdBean.getData().getUserDTO().getLikes();
                            focus = userInfoFromUserIdBean.getData().getUserDTO().getFollows();
                            fans = userInfoFromUserIdBean.getData().getUserDTO().getFans();


                            // Counts under 1000 show as they are. Counts under a million are
                            // divided by 1000 and get "k", and larger counts are divided by a
                            // million and get "m", each with one decimal from "#.0". For example,
                            // 1234 gives "1.2k", 2500000 gives "2.5m", and 999999 rounds up to
                            // "1000.0k".
                            DecimalFormat dFormat = new DecimalFormat("#.0");
                            if (likes < 1000) {
                                textLikeNums.setText(String.valueOf(likes));
                            } else if (likes < 1000000) {
                                String likeTemp = dFormat.format(Double.valueOf(likes) / 1000);
                                textLikeNums.setText(likeTemp + "k");
                            } else {
                                String likeTemp = dFormat.format(Double.valueOf(likes) / 1000000);
                                textLikeNums.setText(likeTemp + "m");
                            }

                            // Same thresholds and format as the likes count.
                            if (focus < 1000) {
                                textFocusNums.setText(String.valueOf(focus));
                            } else if (focus < 1000000) {
                                String focusTemp = dFormat.format(Double.valueOf(focus) / 1000);
                                textFocusNums.setText(focusTemp + "k");
                            } else {
                                String focusTemp = dFormat.format(Double.valueOf(focus) / 1000000);
                                textFocusNums.setText(focusTemp + "m");
                            }

                            // Same thresholds and format as the likes count.
                            if (fans < 1000) {
                                fansNumber.setText(String.valueOf(fans));
                            } else if (fans < 1000000) {
                                String fansTemp = dFormat.format(Double.valueOf(fans) / 1000);
                                fansNumber.setText(fansTemp + "k");
                            } else {
                                String fansTemp = dFormat.format(Double.valueOf(fans) / 1000000);
                                fansNumber.setText(fansTemp + "m");
                            }

                        } else if (userInfoFromUserIdBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(PersonalInfoActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                        } else {
                            showToast(userInfoFromUserIdBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, (e) -> {
                    e.printStackTrace();
                    showToast(getString(R.string.net_exception));
                }));
    }

    /**
     * ButterKnife routes clicks on all six listed ids here. The follow button is not covered by
     * the guard below: before the profile loads, stateFocus is still 0, so a tap sends a follow
     * request.
     */
    @OnClick({R.id.img_backs, R.id.lin_focus_or_not, R.id.lin_getLikes, R.id.lin_get_fans, R.id.lin_get_focus, R.id.img_back})
    public void onViewClicked(View view) {
        // The counts come from the loaded profile, so until it has loaded these taps do nothing.
        if ((view.getId() == R.id.lin_getLikes || view.getId() == R.id.lin_get_fans || view.getId() == R.id.lin_get_focus)
                && (userInfoFromUserIdBean == null || userInfoFromUserIdBean.getData() == null)) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_backs:
                finish();
                break;
            case R.id.lin_getLikes:
                // Builds the toast from the loaded like count followed by a localized suffix.
                Toast.makeText(PersonalInfoActivity.this, userInfoFromUserIdBean.getData().getUserDTO().getLikes()+getString(R.string.getzan_num), Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_get_fans:
                // focusvalue 1 opens the list on fans and 0 opens it on follows. Both carry the id
                // and the loaded follow and fan counts, so the list screen can show them.
                startActivity(new Intent(this, FocusFansActivity.class)
                        .putExtra("focusvalue", 1)
                        .putExtra("userId", userId)
                        .putExtra("focusNums", userInfoFromUserIdBean.getData().getUserDTO().getFollows())
                        .putExtra("fansNums", userInfoFromUserIdBean.getData().getUserDTO().getFans()));
                break;
            case R.id.lin_get_focus:
                startActivity(new Intent(this, FocusFansActivity.class)
                        .putExtra("focusvalue", 0)
                        .putExtra("userId", userId)
                        .putExtra("focusNums", userInfoFromUserIdBean.getData().getUserDTO().getFollows())
                        .putExtra("fansNums", userInfoFromUserIdBean.getData().getUserDTO().getFans()));
                break;
            case R.id.lin_focus_or_not:
                // One's own profile opens the editor instead of sending a follow request, matching
                // the edit label that the profile load set.
                if(PreferenceUtil.getStringValue(PersonalInfoActivity.this,"userId").equals(userId)){
                    startActivity(new Intent(PersonalInfoActivity.this, EdittextPersonalInfoActivity.class));
                }else {
                    // States 0 and 2 send a follow request and states 1 and 3 send an unfollow.
                    // Any other value does nothing.
                    switch (stateFocus) {
                      case 0:
                            addUser(userId);
                          break;
                      case 1:
                              cancelFocus(userId);
                          break;
                      case 2:
                            addUser(userId);
                          break;
                      case 3:
                             cancelFocus(userId);
                          break;
                    }
                }
                break;
        }
    }


    /**
     * The follow request is not kept in subscriptions, so its reply can still arrive and touch the
     * views after onDestroy. A transport failure is only printed, and no toast is shown.
     */
    private void addUser(String userId) {
        HttpNetUtil.addUserFocus(userId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((respData) -> {
                    Log.d("logintest", respData);
                    try {
                        JSONObject jsonObject = new JSONObject(respData);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            Log.d("statefocus",""+stateFocus);
                            // EventBus delivers this synchronously, because the post happens on
                            // the main thread and the subscriber uses ThreadMode.MAIN. So
                            // onEventMainThread has already rewritten stateFocus from the loaded
                            // relationship (if the profile has loaded) before the checks below
                            // read it. For example, with NOONE, stateFocus is already 1 here and
                            // the stateFocus == 0 branch is skipped.
                            EventBus.getDefault().post(new AddCancelFocusEvent(true,userId));
                            // These branches run only when onEventMainThread left stateFocus at 0
                            // or 2, which happens when the profile has not loaded or its
                            // relationship is none of the four strings. In that case 0 moves to 1
                            // (following) and 2 moves to 3 (mutual).
                            if (stateFocus == 0) {//关注啊
                                imgPlus.setVisibility(View.GONE);
                                textFocusState.setText(getString(R.string.text_cancel_focus));
                                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
                                stateFocus = 1;

                            } else if (stateFocus == 2) {//回关啊
                                imgPlus.setVisibility(View.VISIBLE);
                                imgPlus.setImageResource(R.mipmap.focus_together);
                                textFocusState.setText(getString(R.string.text_focus_together));
                                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
                                stateFocus = 3;
                            }
                        } else if (code == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(PersonalInfoActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                        } else {
                            showToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, (e) -> {
                    e.printStackTrace();

                });


    }

    /**
     * Mirrors addUser for unfollowing. The request is likewise not kept in subscriptions, and a
     * transport failure is only printed.
     */
    private void cancelFocus(String userId) {
        HttpNetUtil.cancelFocus(userId)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((respData) -> {
                    Log.d("logintest", respData);
                    try {
                        JSONObject jsonObject = new JSONObject(respData);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            // Delivered synchronously, as in addUser, so stateFocus already
                            // reflects the handler's result when it is checked below. For example,
                            // with TWOFOLLOW loaded, the handler sets 3, and the branch below then
                            // moves it to 2 with the back-follow label and plus icon. With FOLLOW
                            // or NOONE loaded, the handler sets 0 and neither branch runs.
                            EventBus.getDefault().post(new AddCancelFocusEvent(false,userId));
                           if (stateFocus == 1) {//取消关注啊
                               imgPlus.setVisibility(View.VISIBLE);
                               textFocusState.setText(getString(R.string.text_focus));
                               lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
                               stateFocus = 0;
                           } else
                               if (stateFocus == 3) {//取消回关
                               imgPlus.setVisibility(View.VISIBLE);
                               imgPlus.setImageResource(R.mipmap.add_user_plus);
                               textFocusState.setText(getString(R.string.back_focus));
                               lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
                               stateFocus = 2;
                           }
                        } else if (code == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(PersonalInfoActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                        } else {
                            showToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, (e) -> {
                    e.printStackTrace();

                });


    }
    /**
     * EventBus delivers every AddCancelFocusEvent posted in the process to this method on the main
     * thread, as long as this activity is registered. That includes the ones this screen posts
     * itself. The new button state comes from the relationship read at load time together with the
     * event's direction, not from the current stateFocus. Repeated taps therefore recompute from
     * the same starting relationship.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent addCancelFocusEvent) {
        // With no loaded relationship to move from, addUser and cancelFocus set the button alone.
        if (!userId.equals(addCancelFocusEvent.getUserId())
                || userInfoFromUserIdBean == null || userInfoFromUserIdBean.getData() == null) {
            return;
        }
        // Following: FOLLOW and NOONE end in state 1 with the unfollow label, while FANS and
        // TWOFOLLOW end in state 3 with the mutual icon and label.
        if(addCancelFocusEvent.isFocus()){
            if ("FOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                stateFocus = 1;
                imgPlus.setVisibility(View.GONE);
                textFocusState.setText(getString(R.string.text_cancel_focus));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("FANS".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 3;
                imgPlus.setVisibility(View.VISIBLE);
                imgPlus.setImageResource(R.mipmap.focus_together);
                textFocusState.setText(getString(R.string.text_focus_together));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("TWOFOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 3;
                imgPlus.setVisibility(View.VISIBLE);
                imgPlus.setImageResource(R.mipmap.focus_together);
                textFocusState.setText(getString(R.string.text_focus_together));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("NOONE".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 1;
                imgPlus.setVisibility(View.GONE);
                textFocusState.setText(getString(R.string.text_cancel_focus));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            }
        }else {
            // Unfollowing: FOLLOW and NOONE end in state 0 with the follow label and plus shown.
            // FANS and TWOFOLLOW set state 3 here, and cancelFocus then steps that on to 2.
            if ("FOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())) {
                stateFocus = 0;
                imgPlus.setVisibility(View.VISIBLE);
                textFocusState.setText(getString(R.string.text_focus));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
            } else if ("FANS".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 3;
                imgPlus.setVisibility(View.VISIBLE);
                imgPlus.setImageResource(R.mipmap.focus_together);
                textFocusState.setText(getString(R.string.text_focus_together));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("TWOFOLLOW".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 3;
                imgPlus.setVisibility(View.VISIBLE);
                imgPlus.setImageResource(R.mipmap.focus_together);
                textFocusState.setText(getString(R.string.text_focus_together));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("NOONE".equals(userInfoFromUserIdBean.getData().getUserDTO().getRelationShip())){
                stateFocus = 0;
                imgPlus.setVisibility(View.VISIBLE);
                textFocusState.setText(getString(R.string.text_focus));
                lin_focus_or_not.setBackgroundResource(R.drawable.shape_bt_to_focus);
            }
        }


    }

}
