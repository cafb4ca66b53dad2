/*
 * Hosts a two-tab home page (focus and video), a search button, and a countdown banner tied to a
 * share task. onCreateView builds the tabs, asks the server for share info and the task list, and
 * registers for EventBus events. getMyTask stores the task list in taskListBean. getShareInfo
 * compares the user's share count with the rule, counts tasks with state 0 in that stored list,
 * and either shows the banner and starts a two-minute countdown or hides it. When the countdown
 * ends, finishTask reports to the server. Lifecycle and hidden-state callbacks pause and resume
 * the timer, and showing the fragment again with the banner hidden fetches both lists anew.
 */
package com.altavel.dumbo.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.MyAdapter;
import com.altavel.dumbo.bean.ShareNumsBean;
import com.altavel.dumbo.bean.TaskListBean;
import com.altavel.dumbo.event.IsHiddenEvent;
import com.altavel.dumbo.event.ShareOpenTaskEvent;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.SearchUserActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.CountDownTimerSupport;
import com.altavel.dumbo.view.OnCountDownTimerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class ShouyeFragment extends Fragment {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private ArrayList<String> list_main_page = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView bt_time_down;
    private SimpleDateFormat mDateFormat;
    private int type = 1;
    private CountDownTimerSupport mTimer;
    /**
     * Set only by onHiddenChanged. onResume and onStart read it so the timer does not resume while
     * another fragment is shown.
     */
    private boolean isPlayHidden=false;
    private ShareNumsBean shareNumsBean;
    /**
     * Number of tasks with state 0 in the last task list, recomputed by each getShareInfo
     * response.
     */
    private int unFinishTask=0;
    /**
     * Set by getShareInfo from the share counts and by an opened ShareOpenTaskEvent. getShareInfo
     * reads it to decide whether to show the banner.
     */
    private boolean isStartTask=false;
    private RelativeLayout rel_time;
    private String formatTime;
    private TaskListBean taskListBean;
    //倒计时
    private final long TOTALTIME = 120000;
    //每次间隔的时间
    private long countDownInterval = 1000;
    private ImageView img_live;
    private ImageView img_search_user;
    private int current;

    public ShouyeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_fragment_main, null);
        slidingTabLayout = inflate.findViewById(R.id.tab_main_page);
        viewPager = inflate.findViewById(R.id.viewp_main_video);
        img_live = inflate.findViewById(R.id.img_live);
        img_search_user = inflate.findViewById(R.id.search_user);
        bt_time_down = inflate.findViewById(R.id.text_time_down);
        rel_time = inflate.findViewById(R.id.rel_time_down);
        // Formats a remaining duration in milliseconds as minutes and seconds. GMT+0 keeps the
        // local offset out of the result, so 95000 ms shows as 01:35.
        mDateFormat = new SimpleDateFormat("mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // 120000 ms total, ticking every 1000 ms, so about 120 ticks. It starts only with the banner
        // (getShareInfo).
        mTimer = new CountDownTimerSupport(TOTALTIME, countDownInterval);
        list_main_page.add(getString(R.string.text_focus));
        list_main_page.add(getString(R.string.video));
        fragments.add(new FocusFragment());
        fragments.add(new RecommandFragment());
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), list_main_page, fragments);
        viewPager.setAdapter(myAdapter);
        slidingTabLayout.setViewPager(viewPager);
        // Index 1 is the video tab, backed by RecommandFragment, so the page opens on it rather
        // than on the focus tab.
        slidingTabLayout.setCurrentTab(1);
        slidingTabLayout.setTextSelectColor(Color.parseColor("#FFFFFF"));
        // getMyTask calls getShareInfo again when the task list is not empty, so with tasks
        // present it runs twice.
        getShareInfo();
        getMyTask();
        // Paired with the unregister in onDestroyView; ShareOpenTaskEvent is delivered here while
        // the view exists.
        EventBus.getDefault().register(this);
        img_search_user.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SearchUserActivity.class));
        });
        return inflate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareOpenTaskEvent event) {
        // Only an opened event changes the flag. The next getShareInfo response overwrites it from
        // the server counts.
        if (event.isOpened()){
            isStartTask=true;
        }


    }




    private void getMyTask() {
        // The count is cleared before the request, and getShareInfo recounts it from the new list.
        unFinishTask=0;
        HttpNetUtil.getMsTaskList()
                .doOnSubscribe(() ->
                { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("mytasklist",s);
                    Gson gson=new Gson();
                     taskListBean = gson.fromJson(s, TaskListBean.class);
                    // Code 0 is success. An empty task list hides the banner and resets the timer;
                    // otherwise getShareInfo decides whether to show the banner.
                    if(taskListBean.getCode()==0){


                        if(taskListBean.getData().size()==0){
                            rel_time.setVisibility(View.GONE);
                            mTimer.reset();
                        }else {
                            getShareInfo();

                        }


                    }else if(taskListBean.getCode()==10021){
                        Toast.makeText(getActivity(),getString(R.string.your_login_info_out),Toast.LENGTH_SHORT).show();
                        PreferenceUtil.setBooleanValue(getActivity(),"isLogin",false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Installs the tick and finish handlers, then starts counting. getShareInfo calls this after
     * reset() to start from the full two minutes.
     */
    private void simulateProgress() {
        // The listener is set again before each start. Every tick writes the remaining time, as
        // mm:ss, into the banner text.
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("millisUntilFinished", millisUntilFinished + "");
                formatTime = mDateFormat.format(millisUntilFinished);
                bt_time_down.setText(formatTime);
            }

            @Override
            public void onFinish() {
                // At zero the banner is hidden and finishTask reports completion; onCancel does
                // nothing.
                rel_time.setVisibility(View.GONE);
                finishTask();
                Toast.makeText(getActivity(),"Mission completed",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }


        });
        mTimer.start();
    }


    public void getShareInfo() {

        HttpNetUtil.getShareInfo().doOnSubscribe(() ->
        { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("shareinfotest",s);
                    Gson gson=new Gson();
                    shareNumsBean = gson.fromJson(s, ShareNumsBean.class);
                    if(shareNumsBean.getCode()==0){

                        // Starting is allowed only once the user has at least the rule's required
                        // number of shares. With ShareNum 3 and 2 share entries the flag is false;
                        // with 3 entries it is true.
                        if(shareNumsBean.getData().getRule().getShareNum()>shareNumsBean.getData().getShareInfo().size()){
                            isStartTask=false;
                        }else {
                            isStartTask=true;
                        }
                        unFinishTask=0;
                        // Tasks whose state is 0 are counted as unfinished.
                        for(int i=0;i<taskListBean.getData().size();i++){
                            if(taskListBean.getData().get(i).getState()==0){
                                unFinishTask++;
                            }
                        }
                        // The banner shows only when both an unfinished task exists and the share
                        // condition holds. The timer is reset in either branch, and only the show
                        // branch starts it again from the full two minutes.
                        if(unFinishTask!=0&&isStartTask){
                            rel_time.setVisibility(View.VISIBLE);
                            mTimer.reset();
                            simulateProgress();
                        }else {
                            rel_time.setVisibility(View.GONE);
                            mTimer.reset();
                        }


                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isPlayHidden = hidden;
        Log.d("hiddentests",hidden+"shouye");
        // Posts the new hidden state to any EventBus subscribers.
        EventBus.getDefault().post(new IsHiddenEvent(hidden));
        // Hiding pauses the countdown. Showing resumes it, and if the banner is hidden, both lists
        // are fetched again so a newly qualifying task can bring it back.
        if (hidden) {
            mTimer.pause();
        } else {
            mTimer.resume();
            if(rel_time.getVisibility()==View.GONE){
                getMyTask();
                getShareInfo();
            }



        }
    }


    private void finishTask(){
        // The server reply is only logged and a failure only prints its stack trace; the banner
        // was already hidden before this call.
        HttpNetUtil.finishTask().doOnSubscribe(() ->
        { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("finishTask",s);


                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses the countdown so it does not run while the screen is not
        // visible.
        mTimer.pause();
        Log.d("LifeZhouqi","ShouyeonPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LifeZhouqi","ShouyeonResume");
        // The timer resumes only when the fragment is not hidden, so a hidden fragment coming back
        // to the foreground keeps its countdown paused; onStart follows the same rule.
        if (isPlayHidden) {
            mTimer.pause();
        } else {
            mTimer.resume();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (!isPlayHidden) {
            mTimer.resume();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mTimer.pause();
        Log.d("LifeZhouqi","Shouyeonstop");
    }
}
