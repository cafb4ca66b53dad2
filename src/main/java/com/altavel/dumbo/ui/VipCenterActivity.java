/*
 * Lists the VIP levels that can be bought with coins and lets the user exchange one or open its
 * details. initView wires up the list, the adapter callbacks and pull-to-refresh, then loads the
 * levels through getExchangeVipList. That load fills both the shared row list and the parsed bean
 * that the detail popup reads. Tapping exchange opens a confirm dialog whose confirm button calls
 * exchangeVip, and on success the row's counters are updated locally instead of reloading. All
 * network replies are observed on the main thread and held in one composite subscription that
 * onDestroy drops.
 */
package com.altavel.dumbo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.VipCenterAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.ExchangeVipListBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 兑换会员
 */
public class VipCenterActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private VipCenterAdapter vipCenterAdapter;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; it is handed to the adapter in initView and afterwards only
     * changed in place (cleared, appended, counters set), each change followed by
     * notifyDataSetChanged.
     */
    private List<ExchangeVipListBean.DataBean> list_exchange_vip = new ArrayList<>();
    /**
     * Holds the most recently created confirm dialog; the exchange reply callbacks dismiss
     * whatever this field points to when the reply arrives.
     */
    private Dialog exchange_dialog;
    public static final int MIN_CLICK_DELAY_TIME = 2000;//火币兑换点击时间间隔判断
    /**
     * Time of the last accepted exchange tap, in milliseconds; starting at 0 lets the first tap
     * pass the interval check.
     */
    private long lastClickTime = 0;
    /**
     * Null means no detail popup is tracked; the details callback uses this field as an open/close
     * toggle.
     */
    private PopupWindow pop_vipcenter;

    private TextView text_level, text_need, text_exchange_rewrds, text_finish_rewards, task_date, huoyuedu_date;
    private ImageView img_close_pop;
    private int currentPosition;
    /**
     * Last parsed list reply; the detail popup reads its rows by adapter position, so no popup can
     * be filled before a list reply has been parsed.
     */
    private ExchangeVipListBean exchangeVipListBean;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int initLayout() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        setToolbarTitleNormal(getString(R.string.vip_center));

        swipeRefreshLayout = findViewById(R.id.swipsh_vipcenter_list);
        recyclerView = findViewById(R.id.recyc_vip_center);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        vipCenterAdapter = new VipCenterAdapter(list_exchange_vip, this);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(56));
        recyclerView.setAdapter(vipCenterAdapter);
        // The loading dialog is hidden in both the success and error paths of getExchangeVipList().
        showDialog();//展示dialog
        getExchangeVipList();//获取VIP等级
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // getExchangeVipList() appends with addAll, so the old rows are cleared first;
                // without this a refresh would list every level twice.
                list_exchange_vip.clear();
                vipCenterAdapter.notifyDataSetChanged();
                Log.d("swipsh", "swipsh");
                getExchangeVipList();//获取VIP等级
            }
        });
        vipCenterAdapter.setOnVipCenterClick(new VipCenterAdapter.OnItemVipExchangeClick() {
            @Override
            public void setOnItemExchangeClick(int position) {
                Calendar calendar = Calendar.getInstance();
                long curClickTime = calendar.getTimeInMillis();
                // Example: taps at 10000 and 11500 ms differ by 1500, not over 2000, so the second
                // is ignored and lastClickTime stays 10000; a tap at 12100 differs by 2100,
                // passes, and becomes the new reference.
                if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    // 超过点击间隔后再将lastClickTime重置为当前点击时间
                    lastClickTime = curClickTime;
                    showExchangeDialog(position);
                }
            }
        });
        vipCenterAdapter.setOnDetailsClick(new VipCenterAdapter.OnItemVipCenterDetailClick() {
            @Override
            public void setOnDetailClick(int position) {
                //pop不为空就关闭,pop等于空再打开
                if (pop_vipcenter == null) {
                    showVipDetailsPopwindow(position);
                } else {
                    // If the popup was closed by an outside touch it is no longer showing but the
                    // field still holds it, so that tap only clears the field and the following
                    // tap opens a new popup.
                    if (pop_vipcenter.isShowing()) {
                        pop_vipcenter.dismiss();
                        pop_vipcenter = null;
                    } else {
                        pop_vipcenter = null;
                    }
                }
            }
        });
    }

    /**
     * Builds a new confirm dialog for the row at position each time. The text is chosen by
     * comparing the rule string resource with its Chinese and English values, and stays as in the
     * layout if the resource matches neither.
     */
    private void showExchangeDialog(int position) {
        View screenView = LayoutInflater.from(this).inflate(R.layout.dialog_mibi_exchange, null);
        TextView exchange_content = screenView.findViewById(R.id.text_exchange_content);
        TextView exchange_cancel = screenView.findViewById(R.id.exchange_canel);
        TextView exchange_sure = screenView.findViewById(R.id.exchange_sure);
        exchange_dialog = new Dialog(this, R.style.dialogTheme);
        exchange_dialog.setContentView(screenView);
        exchange_dialog.setCanceledOnTouchOutside(true);
        if ("规则".equals(getResources().getString(R.string.rule))) {
            exchange_content.setText("确定花费" + list_exchange_vip.get(position).getNeedCoin() + "火币,兑换" + list_exchange_vip.get(position).getName() + "吗");
        } else if ("Rule".equals(getResources().getString(R.string.rule))) {
            exchange_content.setText("Determine the cost " + list_exchange_vip.get(position).getNeedCoin() + " golds to \n" + "exchange " + list_exchange_vip.get(position).getName() + "?");
        }
        exchange_dialog.show();
        // Row id "1" replaces the cost message with a plain confirmation question; this happens
        // after the dialog is already shown.
        if ("1".equals(list_exchange_vip.get(position).getId())) {
            if ("规则".equals(getResources().getString(R.string.rule))) {
                exchange_content.setText("确定兑换体验会员吗");
            } else if ("Rule".equals(getResources().getString(R.string.rule))) {
                exchange_content.setText("Are you sure to redeem experience membership?");
            }
        }
        exchange_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchange_dialog != null) {
                    exchange_dialog.dismiss();
                }
            }
        });
        exchange_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Row values are read when confirm is tapped, not when the dialog was built, so
                // they follow the list as it is at that moment.
                String vip_id = list_exchange_vip.get(position).getId();
                double vip_need_coin = list_exchange_vip.get(position).getNeedCoin();
                exchangeVip(vip_need_coin, vip_id, position);
            }
        });
    }

    /**
     * Fills a bottom popup from exchangeVipListBean rather than from list_exchange_vip, so
     * position must index the same rows the adapter shows. The local views shadow the same-named
     * fields, which are not assigned here. Both duration views show the same getUseDay value.
     */
    private void showVipDetailsPopwindow(int position) {
        View view_pop_vipcenter = LayoutInflater.from(this).inflate(R.layout.pop_vipcenter_details, null);

        TextView text_level = view_pop_vipcenter.findViewById(R.id.text_level);
        TextView vip_level = view_pop_vipcenter.findViewById(R.id.vip_level);
        TextView text_need = view_pop_vipcenter.findViewById(R.id.exchange_need);
        TextView text_finish_rewards = view_pop_vipcenter.findViewById(R.id.finish_task_rewards);
        TextView text_exchange_rewrds = view_pop_vipcenter.findViewById(R.id.exchange_rewards);
        TextView task_date = view_pop_vipcenter.findViewById(R.id.task_date);
        TextView huoyuedu_date = view_pop_vipcenter.findViewById(R.id.huoyuedu_date);
        ImageView img_close_pop = view_pop_vipcenter.findViewById(R.id.delete_pop);
        text_level.setText(exchangeVipListBean.getData().get(position).getName());
        vip_level.setText(exchangeVipListBean.getData().get(position).getName());
        if ("规则".equals(getResources().getString(R.string.rule))) {
            text_need.setText(exchangeVipListBean.getData().get(position).getNeedCoin() + "火币");
            text_finish_rewards.setText(exchangeVipListBean.getData().get(position).getRewardCion() + "火币");
            text_exchange_rewrds.setText(exchangeVipListBean.getData().get(position).getRewardActive() + "活跃值");
            task_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "天");
            huoyuedu_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "天");
        } else if ("Rule".equals(getResources().getString(R.string.rule))) {
            text_need.setText(exchangeVipListBean.getData().get(position).getNeedCoin() + "golds");
            text_finish_rewards.setText(exchangeVipListBean.getData().get(position).getRewardCion() + "golds");
            text_exchange_rewrds.setText(exchangeVipListBean.getData().get(position).getRewardActive() + "nilai aktif");
            task_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "hari");
            huoyuedu_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "hari");
        }
        img_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field after dismissing puts the details toggle back in its closed
                // state, so the next details tap opens a fresh popup.
                if (pop_vipcenter.isShowing()) {
                    pop_vipcenter.dismiss();
                    pop_vipcenter = null;
                }
            }
        });
        pop_vipcenter = new PopupWindow(this);
        pop_vipcenter.setOutsideTouchable(true);
        pop_vipcenter.setContentView(view_pop_vipcenter);
        pop_vipcenter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_vipcenter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的动画
        pop_vipcenter.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set together with outside-touchable so that touches outside the
        // window dismiss it.
        pop_vipcenter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown full width at the bottom, positioned against the view with id parent.
        pop_vipcenter.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the cost and level id under the keys "icon" and "vipId". A JSONException on put is
     * only printed, and the request is still sent.
     */
    private void exchangeVip(double exchange_coin, String exchange_id, int exchange_position) {
        JSONObject exchange_vip = new JSONObject();
        try {
            exchange_vip.put("icon", exchange_coin);
            exchange_vip.put("vipId", exchange_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscriptions.add(HttpNetUtil.exchangeVip(exchange_vip)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.d("exchangeVip", response);
                    try {
                        JSONObject exchange_object = new JSONObject(response);
                        int code = exchange_object.getInt("code");
                        String msg = exchange_object.getString("msg");
                        // For code 0, the level with id "1" is marked used. The purchase count
                        // rises by one only while it is below the limit: realBuy 2 with limitBuy 3
                        // becomes 3, while 3 with 3 stays 3.
                        if (code == 0) {
                            if ("1".equals(list_exchange_vip.get(exchange_position).getId())) {
                                list_exchange_vip.get(exchange_position).setUse(1);
                                vipCenterAdapter.notifyDataSetChanged();
                            }
                            if (list_exchange_vip.get(exchange_position).getRealBuy() < list_exchange_vip.get(exchange_position).getLimitBuy()) {
                                list_exchange_vip.get(exchange_position).setRealBuy(list_exchange_vip.get(exchange_position).getRealBuy() + 1);
                                vipCenterAdapter.notifyDataSetChanged();
                            }
                            showToast(msg);
                            exchange_dialog.dismiss();
                        } else { //code==10021 登录信息失效
                            // Code 10021 means the login is no longer valid. The stored login flag
                            // is cleared, ActivityCollector.finishAll is called and the login
                            // screen is started; this branch does not dismiss the confirm dialog.
                            if (code == 10021) {
                                showToast(getString(R.string.your_login_info_out));
                                PreferenceUtil.setBooleanValue(this, "isLogin", false);
                                ActivityCollector.finishAll();
                                startActivity(new Intent(this, LoginActivity.class));
                            } else {
                                showToast(msg);
                                exchange_dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_exception));
                        exchange_dialog.dismiss();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showToast(getString(R.string.net_exception));
                    exchange_dialog.dismiss();
                }));
    }

    /**
     * Appends every row of a code-0 reply to the list, so callers must clear the list first when
     * reloading. The loading dialog and refresh spinner are stopped before parsing, so they end
     * even when the reply is bad.
     */
    private void getExchangeVipList() {
        subscriptions.add(HttpNetUtil.getExchangeVipList()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideDialog();//隐藏dialog
                    Log.d("viplisttest", json);
                    try {
                        Gson gson = new Gson();
                        exchangeVipListBean = gson.fromJson(json, ExchangeVipListBean.class);
                        // A nonzero code leaves the list unchanged and shows no message, although
                        // the bean field has already been replaced.
                        if (exchangeVipListBean.getCode() == 0) {//返回数据正常
                            list_exchange_vip.addAll(exchangeVipListBean.getData());
                            vipCenterAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_exception));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideDialog();//隐藏dialog
                    // A failed request closes the whole screen rather than leaving an empty list.
                    finish();
                }));
    }

    /** Drops the pending list and exchange requests, so no reply touches the closed screen. */
    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
