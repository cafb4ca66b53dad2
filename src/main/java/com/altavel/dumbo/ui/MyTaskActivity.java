/*
 * Shows the user's task list and share progress, and lets the user share an invite link to a
 * chosen app. initView wires the views and the share popup, then starts two requests:
 * getInviteCode fills shareUrl, and getData fills list, sorts it by state and switches between the
 * list and the empty text. Each onStart calls getShareInfo, which sets the shared and required
 * counters and isAllowedOpenTask, the flag the finish button checks before opening MainActivity.
 * Picking a target in the popup sends shareUrl to that package through ACTION_SEND, and the return
 * with request code 10 reports the share through shareNums. getData and getInviteCode treat code
 * 10021 as a lost login: they clear the flag, close all activities and open LoginActivity.
 */
package com.altavel.dumbo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.altavel.dumbo.MainActivity;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.TaskAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.InviteUserBean;
import com.altavel.dumbo.bean.ShareNumsBean;
import com.altavel.dumbo.bean.TaskListBean;
import com.altavel.dumbo.event.ShareOpenTaskEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.SharePopwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener, SharePopwindow.OnItemClickListener {
    /**
     * Backing list shared with taskAdapter. getData only appends to it, so it must be cleared
     * before a reload or the items repeat; the swipe-refresh handler does that clearing.
     */
    private List<TaskListBean.DataBean> list = new ArrayList<>();

    private TextView text_total_share, text_have_share, text_empty;
    private ImageView img_share;
    private Button bt_to_finish;
    private RecyclerView recyclerView;
    /**
     * Count of tasks whose state is 0. It is recomputed on each successful load that returns a
     * non-empty list and decides whether bt_to_finish is visible.
     */
    private int unFinishTask = 0;
    private String inviteCode;
    private SharePopwindow sharePopwindow;
    private String packName;
    /**
     * Stays empty until getInviteCode gets code 0. shareUrls sends whatever this holds at the
     * moment the share is picked.
     */
    private String shareUrl = "";
    /**
     * Written only by getShareInfo. It stays false until the server's share count reaches the
     * rule's required number.
     */
    private boolean isAllowedOpenTask = false;
    private boolean isShowUi = false;
    TaskListBean taskListBean;
    private TaskAdapter taskAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShareNumsBean shareNumsBean;
    private InviteUserBean inviteUserBean;
    /**
     * Set to 1 when a share target is picked; the next onStart shows the share toast once and
     * resets it.
     */
    private int isClicked = 0;//1表示分享点击过

    @Override
    public int initLayout() {
        return R.layout.activity_my_task;
    }


    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitleNormal(getString(R.string.my_task));
        recyclerView = findViewById(R.id.recyc_tasklist);
        bt_to_finish = findViewById(R.id.bt_tofinish);
        text_empty = findViewById(R.id.text_empty);
        swipeRefreshLayout = findViewById(R.id.swipsh_task);
        text_have_share = findViewById(R.id.have_finished_share);
        text_total_share = findViewById(R.id.share_total);
        img_share = findViewById(R.id.img_to_share);

        bt_to_finish.setOnClickListener(this);
        img_share.setOnClickListener(this);
        sharePopwindow = new SharePopwindow(MyTaskActivity.this);
        sharePopwindow.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The dialog is hidden when the task list request ends, whether it answers or fails.
        showDialog();

        // Both requests run at the same time and share no state, so their replies may arrive in
        // either order.
        getInviteCode();

        getData();
        taskAdapter = new TaskAdapter(list, this);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));
        recyclerView.setAdapter(taskAdapter);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(true);
                        // The list is cleared and the adapter notified before the reload, so stale
                        // rows vanish and getData's addAll does not duplicate them.
                        list.clear();
                        taskAdapter.notifyDataSetChanged();
                        Log.d("swipsh", "swipsh");
                        getData();
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowUi = true;
        Log.d("lifeTimeTest", "onResumeTest");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifeTimeTest", "onStartTest");
        if (isClicked == 1) {
            showToast(getString(R.string.share_sucess));
            isClicked = 0;
        }
        // Runs on every start, including the return from a share app, so the counters and
        // isAllowedOpenTask are refreshed after each share.
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowUi = false;
        Log.d("lifeTimeTest", "onPauseTest");

    }


    /**
     * Loads the task list, parses it with Gson and, on code 0, appends the tasks and sorts them by
     * ascending state. For example, states [1, 0, 2] become [0, 1, 2], so unfinished tasks come
     * first. Collections.sort is stable, so tasks with equal states keep the server's order.
     */
    private void getData() {

        HttpNetUtil.getMsTaskList().doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The spinner and dialog are stopped before parsing, so a parse failure below
                    // cannot leave them showing.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideDialog();
                    Log.d("mytasklist", s);
                    try {
                        taskListBean = new Gson().fromJson(s, TaskListBean.class);
                        if (taskListBean.getCode() == 0) {
                            list.addAll(taskListBean.getData());

                            Collections.sort(list, new Comparator<TaskListBean.DataBean>() {
                                @Override
                                public int compare(TaskListBean.DataBean dataBean, TaskListBean.DataBean t1) {
                                    if (dataBean.getState() > t1.getState()) {
                                        return 1;
                                    } else if (dataBean.getState() == t1.getState()) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                            });
                            taskAdapter.notifyDataSetChanged();
                        } else if (taskListBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(MyTaskActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(MyTaskActivity.this, LoginActivity.class));

                            return;
                        }
                        // Also reached for codes other than 0 and 10021. The list then holds only
                        // what it held before, which is empty on the first load and after a
                        // refresh.
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            bt_to_finish.setVisibility(View.GONE);
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            text_empty.setVisibility(View.GONE);
                            // Reset before counting so repeated loads don't accumulate. For
                            // example, states 0, 0, 1 give a count of 2, which shows the finish
                            // button.
                            unFinishTask = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getState() == 0) {
                                    unFinishTask++;
                                }
                            }
                            if (unFinishTask != 0) {
                                bt_to_finish.setVisibility(View.VISIBLE);
                            } else {
                                bt_to_finish.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                        // Catches Gson parse errors and null fields in the reply. The user sees
                        // the same network toast as on a request failure.
                        e.printStackTrace();
                        showToast(getString(R.string.net_exception));
                    }


                }, e -> {
                    e.printStackTrace();
                    // On a failed request the refresh spinner and the dialog are both stopped, so
                    // the screen is not left loading.
                    swipeRefreshLayout.setRefreshing(false);
                    hideDialog();
                    showToast(getString(R.string.net_exception));
                });

    }

    /**
     * Fetches the user's invite code and, on code 0, builds shareUrl from it. Any other failure is
     * only logged, and shareUrl keeps its previous value.
     */
    private void getInviteCode() {
        HttpNetUtil.inviteUser().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("invite", s);
                    try {
                        inviteUserBean = new Gson().fromJson(s, InviteUserBean.class);
                        if (inviteUserBean.getCode() == 0) {
                            inviteCode = String.valueOf(inviteUserBean.getData().getInviteCode());
                            shareUrl = "http://invite.example/#/?inviteCode=" + inviteCode;//分享链接

                        } else if (inviteUserBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(MyTaskActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(MyTaskActivity.this, LoginActivity.class));

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, e -> e.printStackTrace());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tofinish:
                // Opens MainActivity only after getShareInfo has reported enough shares. Otherwise
                // a toast asks the user to finish sharing first.
                if (isAllowedOpenTask) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    showToast(getString(R.string.finish_share_nums));
                }

                break;

            case R.id.img_to_share:
                // Shows the popup at the bottom centre of the view with id parent.
                sharePopwindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                break;

        }
    }

    @Override
    public void setOnItemClick(View v) {
        // Each share case sets isClicked and packName before calling shareUrls, because shareUrls
        // reads packName from the field. The popup is dismissed afterwards.
        switch (v.getId()) {


            case R.id.lin_whatsapp:
                //分享到whatsapp
                isClicked = 1;
                packName = "com.whatsapp";
                shareUrls();
                sharePopwindow.dismiss();

                break;
            case R.id.lin_messenger:
                //分享到转发
                isClicked = 1;
                packName = "com.facebook.orca";
                shareUrls();
                sharePopwindow.dismiss();

                break;

            case R.id.lin_facebook:
                //分享到转发
                isClicked = 1;
                packName = "com.facebook.katana";
                shareUrls();
                sharePopwindow.dismiss();
                break;

            case R.id.lin_twitter:
                //分享到转发
                isClicked = 1;
                packName = "com.twitter.android";
                shareUrls();
                sharePopwindow.dismiss();

                break;
            case R.id.lin_ins:
                //分享到转发
                isClicked = 1;
                packName = "com.instagram.android";
                shareUrls();
                sharePopwindow.dismiss();

                break;
            case R.id.lin_telegram:
                //分享到转发
                isClicked = 1;
                packName = "org.telegram.messenger";
                shareUrls();
                sharePopwindow.dismiss();

                break;
            case R.id.bt_cancel:
                sharePopwindow.dismiss();


                break;

        }

    }

    /**
     * Tells the server that a share happened. The reply is only logged; the shown counters change
     * on the next onStart through getShareInfo.
     */
    private void shareNums() {
        HttpNetUtil.shareNums().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("sharenums", s);

                }, e -> e.printStackTrace());

    }

    /**
     * Checks first that the target package is installed. If it is not, the user gets a toast and
     * no intent is sent.
     */
    private void shareUrls() {
        if (isContainPackName(this, packName)) {

            shareToPlatform(packName, shareUrl);

        } else {
            showToast(getString(R.string.not_install_app));
        }

    }


    /**
     * Sends content as plain text with ACTION_SEND. setPackage limits the receiver to that one
     * app, and request code 10 links the return to onActivityResult.
     */
    private void shareToPlatform(String packageName, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        startActivityForResult(intent, 10);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 10 reports a share no matter what resultCode the share app returned.
            case 10:
                shareNums();
                break;
        }

    }


    /**
     * Loads the share rule and the shares made so far, then shows the smaller of the two counts
     * over the required one. For example, if the rule needs 3 shares and 1 is recorded, the screen
     * shows 1 and isAllowedOpenTask is false. With 4 recorded it shows 3, sets the flag and posts
     * ShareOpenTaskEvent.
     */
    public void getShareInfo() {
        HttpNetUtil.getShareInfo().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {


                            Log.d("shareinfotest", s);
                            shareNumsBean = new Gson().fromJson(s, ShareNumsBean.class);
                            if (shareNumsBean.getCode() == 0) {
                                // Caps the displayed count at the required number, so it never
                                // shows more shares than the rule asks for.
                                if (shareNumsBean.getData().getRule().getShareNum() > shareNumsBean.getData().getShareInfo().size()) {
                                    text_have_share.setText(String.valueOf(shareNumsBean.getData().getShareInfo().size()));

                                } else {
                                    text_have_share.setText(String.valueOf(shareNumsBean.getData().getRule().getShareNum()));

                                }
                                text_total_share.setText("/" + String.valueOf(shareNumsBean.getData().getRule().getShareNum() + ")"));

                                if (shareNumsBean.getData().getRule().getShareNum() > shareNumsBean.getData().getShareInfo().size()) {
                                    isAllowedOpenTask = false;
                                } else {
                                    isAllowedOpenTask = true;
                                    // Posted on every successful getShareInfo once the requirement
                                    // is met, so it repeats on each onStart from then on.
                                    EventBus.getDefault().post(new ShareOpenTaskEvent(true));


                                }

                            }

                        }


                        , e -> e.printStackTrace());

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That leaves
     * packageInfo null, so the method returns true only when the package is found.
     */
    public static synchronized boolean isContainPackName(Context context, String packName) {
        boolean hasInstalled = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            hasInstalled = true;
        } else {
            hasInstalled = false;

        }
        return hasInstalled;
    }


}
