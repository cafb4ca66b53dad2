/*
 * Shows the personal center: a header with the user ID, avatar, level badges and coin totals, plus
 * a three-column grid of menu entries whose targets depend on whether the user is verified.
 * initView binds the views, builds the adapter and the click routing, and loads the avatar. Each
 * onResume then requests the user info and the coin data, and their main-thread callbacks fill the
 * header. The user-info response sets isAuth and, while isState is 0, fills the shared list and
 * attaches the grid. A certification event empties that list and resets isState, so the next
 * user-info response rebuilds the menu for the new status, and all requests share one
 * CompositeSubscription that onDestroy cancels.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.FragMyAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.FragMyBean;
import com.altavel.dumbo.bean.MiBiVipBean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.event.IsCetifationEvent;
import com.altavel.dumbo.util.GlideRoundTransform;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RegexUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.DividerGridItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class UserVipActivity extends BaseActivity implements View.OnClickListener {

    private GridLayoutManager gridLayoutManager;
    private FragMyAdapter fragMyAdapter;
    private RecyclerView recyc_my;
    private TextView text_user_name,text_level,text_cash_level,text_tui_level;
    private LinearLayout lin_top;
    private UserInfomationBean userInfomationBean;
    /**
     * Set to 1 when the last user-info response showed both ID and living verification, otherwise
     * 0. It stays 0 until the first response arrives, so taps before then lead to certification.
     */
    private int isAuth=0;
    /**
     * Backing list shared with the adapter. initData only appends to it, so it must be empty
     * before each build or the entries would appear twice.
     */
    private List<FragMyBean> list=new ArrayList<>();
    /**
     * 0 means the menu still has to be built on the next successful user-info response. It is set
     * to 1 after building and back to 0 by a certification event.
     */
    private int isState=0;
    private ImageView img_head_icons;
    private LinearLayout lin_mibi,lin_myTask,lin_vipCenter;
    private TextView text_all_gold,text_froen_gold,text_today;
    private MiBiVipBean miBiVipBean;
    /**
     * Raw coin balance from the last successful coin response, handed to the cash screen; 0.0
     * until such a response arrives.
     */
    private double coin_change;
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Appends the menu entries in display order and refreshes the adapter. With isAuth 1 it adds 8
     * entries, laid out 3+3+2 in the grid; otherwise it adds 7, laid out 3+3+1. The click switch
     * in initView depends on exactly this order, and isAuth must already be set when this runs.
     */
    private void initData(){
        list.add(new FragMyBean(getString(R.string.certifation),
                R.mipmap.img_cetifation));
        list.add(new FragMyBean(getString(R.string.deposit),
                R.mipmap.img_deposit_new));
        list.add(new FragMyBean(getString(R.string.invite_friend),
                R.mipmap.img_invite_friends));
        list.add(new FragMyBean(getString(R.string.invite_nums),
                R.mipmap.img_invite_nums));
        // The cash entry is only offered to verified users
        if(isAuth!=0){
            list.add(new FragMyBean(getString(R.string.get_cash),
                    R.mipmap.img_getcash_new));
        }
        list.add(new FragMyBean(getString(R.string.rule),
                R.mipmap.img_rule));
        list.add(new FragMyBean(getString(R.string.call_custome),
                R.mipmap.img_call));
        list.add(new FragMyBean(getString(R.string.setings),
                R.mipmap.img_set));
        fragMyAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the user info and parses it with Gson on the main thread. The screen is updated
     * only when code is 0; other codes leave it as it was, and request errors are only printed.
     */
    private void getUserInfo(){
        subscriptions.add(HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s->{
                    Log.d("userinfotest",s);
                    userInfomationBean=new Gson().fromJson(s,UserInfomationBean.class);
                    if(userInfomationBean.getCode()==0){
                        // The active level is shown with an S prefix in two places and the level
                        // with a V prefix. For example, active level 3 and level 2 give S3, V2 and
                        // S3.
                        text_level.setText("S"+userInfomationBean.getData().getUserInfo().getActiveLevel());
                        text_cash_level.setText("V"+userInfomationBean.getData().getUserInfo().getLevel());
                        text_tui_level.setText("S"+userInfomationBean.getData().getUserInfo().getActiveLevel());
                        // The user counts as verified only when both flags equal 1; an ID check
                        // without the living check still counts as unverified.
                        if(userInfomationBean.getData().getUserInfo().getIdAuth()==1&&userInfomationBean.getData().getUserInfo().getLivingAuth()==1){
                            isAuth=1;
                            lin_top.setVisibility(View.VISIBLE);
                            // isState stays 1 after the first build, so later resumes only update
                            // the texts and visibility. The list and layout manager are set again
                            // only after a certification event; the divider is added only once.
                            if(isState==0){
                                initData();
                                recyc_my.setLayoutManager(gridLayoutManager);
                                if(recyc_my.getItemDecorationCount()==0){
                                    recyc_my.addItemDecoration(new DividerGridItemDecoration(this));
                                }
                                // The adapter is attached after initData has run, so the first
                                // layout already sees the filled list.
                                recyc_my.setAdapter(fragMyAdapter);
                            }
                            isState=1;
                        }else{
                            // Unverified users lose the top header, and the menu built below lacks
                            // the cash entry.
                            isAuth=0;
                            lin_top.setVisibility(View.GONE);
                            if(isState==0){
                                initData();
                                recyc_my.setLayoutManager(gridLayoutManager);
                                if(recyc_my.getItemDecorationCount()==0){
                                    recyc_my.addItemDecoration(new DividerGridItemDecoration(this));
                                }
                                recyc_my.setAdapter(fragMyAdapter);
                            }
                            isState=1;
                        }
                    }
                },e->{
                    e.printStackTrace();
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("myresume","myresume");
        // Both requests run on every resume, so coming back from another screen refreshes the
        // levels and balances.
        getUserInfo();
        getDataMiBi();
    }

    @Override
    public void initView() {
        // Posts this activity to the default bus before it registers itself below.
        EventBus.getDefault().post(this);
        setToolbarTitleNormal(getString(R.string.person_center));
        recyc_my=findViewById(R.id.recyc_my_list);
        recyc_my.setNestedScrollingEnabled(false);
        // Registering here lets onEventMainThread receive certification events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        img_head_icons=findViewById(R.id.image_head_icons);
        lin_mibi=findViewById(R.id.lin_mibi);
        lin_myTask=findViewById(R.id.lin_mytask);
        lin_vipCenter=findViewById(R.id.lin_vipcenter);
        text_user_name=findViewById(R.id.text_id);
        text_level=findViewById(R.id.text_level);
        lin_top=findViewById(R.id.fragment_my_top);

        text_all_gold=findViewById(R.id.all_gold);
        text_froen_gold=findViewById(R.id.froen_gold);
        text_today=findViewById(R.id.today_rewards);
        text_cash_level=findViewById(R.id.getcash_level);
        text_tui_level=findViewById(R.id.tuiguang_level);

        lin_mibi.setOnClickListener(this);
        lin_myTask.setOnClickListener(this);
        lin_vipCenter.setOnClickListener(this);
        // The stored nickname is passed through RegexUtil.HideMobile before it is shown after an
        // "ID: " label.
        String user = RegexUtil.HideMobile(PreferenceUtil.getStringValue(this,"userNickName"));
        text_user_name.setText("ID: "+user);
        fragMyAdapter=new FragMyAdapter(list,this);
        // Three columns, so 8 entries fill rows of 3, 3 and 2.
        gridLayoutManager=new GridLayoutManager(this,3);

        // Item positions shift by one when the cash entry is missing (unverified users)
        fragMyAdapter.setOnItemClick(new FragMyAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(int pos) {
                // With isAuth 1 the positions map to certification, deposit, invite, invite count,
                // cash, rule (which opens the level screen), customer service and settings. With
                // isAuth 0 the entries after invite count move up one: position 4 is the rule
                // entry and opens certification, 5 is customer service and 6 is settings, and
                // there is no position 7.
                switch (pos){
                    case 0:
                        startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        break;
                    case 1:
                        if(isAuth==1){
                            startActivity(new Intent(UserVipActivity.this,DepositActivity.class));
                        }else{
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 2:
                        if(isAuth==1){
                            startActivity(new Intent(UserVipActivity.this,InviteActivity.class));
                        }else{
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 3:
                        if(isAuth==1){
                            startActivity(new Intent(UserVipActivity.this,PersonalHuoyueNumActivity.class));
                        }else{
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 4:
                        if(isAuth==1){
                            // Passes the last coin balance to the cash screen; this is 0.0 if no
                            // coin response has succeeded yet.
                            startActivity(new Intent(UserVipActivity.this,GetCashActivity.class).putExtra("coin_change",coin_change));
                        }else if(isAuth==0){
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 5:
                        if(isAuth==1){
                            startActivity(new Intent(UserVipActivity.this,MyLevelActivity.class));
                        }else if(isAuth==0){
                            startActivity(new Intent(UserVipActivity.this,CallCustomeActivity.class));
                        }else{
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 6:
                        if(isAuth==1){
                            startActivity(new Intent(UserVipActivity.this,CallCustomeActivity.class));
                        }else if(isAuth==0){
                            startActivity(new Intent(UserVipActivity.this,SetingActivity.class));
                        }else{
                            startActivity(new Intent(UserVipActivity.this,CetificationActivity.class));
                        }
                        break;
                    case 7:
                        startActivity(new Intent(UserVipActivity.this,SetingActivity.class));
                        break;

                }
            }
        });

        if(!"".equals(PreferenceUtil.getStringValue(this,"faceUrl"))&&!"null".equals(PreferenceUtil.getStringValue(this,"faceUrl"))){
            RequestOptions options= new RequestOptions()
                    .transform(new GlideRoundTransform(this, 54));
            Glide.with(this)
                    .load("http://"+PreferenceUtil.getStringValue(this,"faceUrl"))
                    .apply(options)
                    .into(img_head_icons);
            Log.d("preutiltest",PreferenceUtil.getStringValue(this,"faceUrl"));
        }else{
            // Otherwise the bundled default head image gets the same rounded transform.
            RequestOptions options= new RequestOptions()
                    .transform(new GlideRoundTransform(this, 54));
            Glide.with(this)
                    .load(R.mipmap.icon_user_head)
                    .apply(options)
                    .into(img_head_icons);
        }
    }

    /**
     * Requests the coin summary. Parse and field errors are caught here and only printed, so the
     * previous values stay on screen.
     */
    private void getDataMiBi(){
        subscriptions.add(HttpNetUtil.getMiBi()
                .doOnSubscribe(()->{

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s->{
                    Log.d("mibiTest",s);
                    try{
                        miBiVipBean=new Gson().fromJson(s, MiBiVipBean.class);
                        if(miBiVipBean.getCode()==0){
                            // Uses Locale.CHINA with at most two fraction digits, so 1234.567
                            // shows as 1,234.57. The frozen and today values below are shown
                            // unformatted.
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA );
                            nf.setMaximumFractionDigits(2);
                            text_all_gold.setText(nf.format(miBiVipBean.getData().getCoin()));
                            // Stored raw, not rounded, for the cash screen.
                            coin_change=miBiVipBean.getData().getCoin();
                            text_froen_gold.setText(String.valueOf(miBiVipBean.getData().getFrozenCoin()));
                            text_today.setText(String.valueOf(miBiVipBean.getData().getTodayRewardCoin()));
                        }else if(miBiVipBean.getCode() == 10021){
                            // Session no longer valid: log out and return to login
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            // The login flag is cleared first, so the stored state already reads
                            // logged out when ActivityCollector.finishAll runs and LoginActivity
                            // starts.
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this,LoginActivity.class));
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                },e->{
                    e.printStackTrace();
                }));
    }

    /**
     * Requests isDevice and stores the plain-text answer under isDevices. Only the exact strings
     * true and false change the preference; any other body leaves it as it was.
     */
    private void getDeviceInfo(){
        subscriptions.add(HttpNetUtil.isDevice()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s->{
                    Log.d("isdevicetest",s);
                    if(s.equals("true")){
                        PreferenceUtil.setBooleanValue(this,"isDevices",true);
                    }else if(s.equals("false")){
                        PreferenceUtil.setBooleanValue(this,"isDevices",false);
                    }
                },e->{
                    e.printStackTrace();
                }));
    }

    /**
     * Runs on the main thread. A positive certification event empties the menu and resets isState,
     * so the next user-info response rebuilds it with the new isAuth. Clearing first keeps
     * initData from appending a second set, and events whose isCetifa is false change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IsCetifationEvent event) {
       if(event.isCetifa()){
           list.clear();
           fragMyAdapter.notifyDataSetChanged();
           isState=0;
       }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so no callback touches the views of a
        // destroyed activity. An unsubscribed CompositeSubscription also cancels anything added to
        // it later.
        subscriptions.unsubscribe();
        super.onDestroy();
        // Unregisters from the bus so certification events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Each header shortcut opens its screen only for verified users and sends everyone else to
        // certification.
        switch (view.getId()){
            case R.id.lin_mibi:
                if(isAuth==1){
                    startActivity(new Intent(UserVipActivity.this,MIBiActivity.class));
                }else{
                    startActivity(new Intent(this,CetificationActivity.class));
                }
                break;
            case R.id.lin_mytask:
                if(isAuth==1){
                    startActivity(new Intent(UserVipActivity.this,MyTaskActivity.class));
                }else{
                    startActivity(new Intent(this,CetificationActivity.class));
                }
                break;
            case R.id.lin_vipcenter:
                if(isAuth==1){
                    startActivity(new Intent(UserVipActivity.this,VipCenterActivity.class));
                }else{
                    startActivity(new Intent(this,CetificationActivity.class));
                }
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_user_vip;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
