/*
 * Shows the user's invite counts split into two tabs, one for each real-name status, with a
 * toolbar link to InviteShouyiActivity. initView binds the views, registers with EventBus, builds
 * the two-tab pager in initData and requests the counts in getData. getData's reply fills textNums
 * with the size of the realName1 list. After that, a tab switch shows realName1 or realName0,
 * values that come only from InviteNumEvent posts. onDestroy unregisters from EventBus and cancels
 * the pending request.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.MyAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.CetifactionBean;
import com.altavel.dumbo.event.InviteNumEvent;
import com.altavel.dumbo.ui.fragment.CetifactionFragment;
import com.altavel.dumbo.ui.fragment.UnCetifactionFragment;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalHuoyueNumActivity extends BaseActivity {

    @BindView(R.id.finish_back)
    ImageView finishBack;
    @BindView(R.id.text_level)
    TextView textLevel;
    @BindView(R.id.text_nums)
    TextView textNums;
    @BindView(R.id.renzheng_tablayout)
    SlidingTabLayout renzhengTablayout;
    @BindView(R.id.renzheng_viewpager)
    ViewPager renzhengViewpager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> list_title = new ArrayList<>();
    /**
     * Only cetifactionBean is assigned in this class, holding getData's parsed reply.
     */
    private CetifactionBean cetifactionBeans, cetifactionBean;
    private List<CetifactionBean.DataBean.RealName0UserBean> list_un_renzheng = new ArrayList<>();
    private List<CetifactionBean.DataBean.RealName1UserBean> list_renzheng = new ArrayList<>();
    /**
     * Sizes of the two user lists from the latest InviteNumEvent. Both stay 0 until an event
     * arrives, so switching tabs before then shows 0.
     */
    private int realName0, realName1;
    /**
     * Collects request subscriptions so onDestroy can cancel them before their callbacks touch
     * destroyed views.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int initLayout() {
        return R.layout.activity_personal_huoyue_num;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        // Must run before anything reads the bound fields, including textNums in getData's
        // callback.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without that pairing the bus would keep a reference
        // to this finished activity.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.invite_nums));
        text_right_title.setVisibility(View.VISIBLE);
        text_right_title.setTextColor(getResources().getColor(R.color.color_white6));
        text_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonalHuoyueNumActivity.this, InviteShouyiActivity.class));
            }
        });

        setToolbarRightTitle(getString(R.string.invite_shouoyi));

        initData();
        getData();
    }

    /**
     * Runs on the main thread, the same thread as the page listener that reads these counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteNumEvent inviteNumEvent) {
        realName0 = inviteNumEvent.getCetifactionBean().getData().getRealName0User().size();
        realName1 = inviteNumEvent.getCetifactionBean().getData().getRealName1User().size();

    }

    /**
     * Titles and fragments are added in the same order, so index 0 pairs have_renzheng with
     * CetifactionFragment. The page listener relies on that index.
     */
    private void initData() {
        list_title.add(getString(R.string.have_renzheng));
        list_title.add(getString(R.string.no_renzheng));

        fragments.add(new CetifactionFragment());
        fragments.add(new UnCetifactionFragment());

        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), list_title, fragments);
        renzhengViewpager.setAdapter(myAdapter);
        renzhengTablayout.setViewPager(renzhengViewpager);
        renzhengViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.d("position", i + "");
                // Page 0 is the tab that has real-name status, so it shows realName1. Any other
                // page shows realName0.
                if (i == 0) {
                    textNums.setText(String.valueOf(realName1));
                } else {
                    textNums.setText(String.valueOf(realName0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * The reply sets textNums for tab 0, the tab shown first. The request is added to
     * subscriptions so it can be cancelled.
     */
    private void getData() {
        subscriptions.add(HttpNetUtil.personalHuoyuenums().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("invite", s);
                    try {
                        cetifactionBean = new Gson().fromJson(s, CetifactionBean.class);
                        if (cetifactionBean.getCode() == 0) {
                            textNums.setText("" + cetifactionBean.getData().getRealName1User().size());

                        } else if (cetifactionBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(PersonalHuoyueNumActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(PersonalHuoyueNumActivity.this, LoginActivity.class));

                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, e -> e.printStackTrace()));

    }

    @OnClick({R.id.finish_back, R.id.text_level})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish_back:
                finish();
                break;
            case R.id.text_level:
                startActivity(new Intent(PersonalHuoyueNumActivity.this, MyLevelActivity.class));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unsubscribing cancels getData's request, so its callback cannot run after the activity
        // is gone.
        subscriptions.unsubscribe();
    }
}
