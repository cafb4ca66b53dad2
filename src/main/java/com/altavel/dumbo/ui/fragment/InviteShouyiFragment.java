/*
 * Shows invite earnings in a RecyclerView, either the full history or today's entries, chosen by
 * the "type" argument set in newFragment. initView reads that type, builds the matching adapter
 * over one of two lists, starts one network request and attaches the list to the view. The
 * response is parsed as JSON on the main thread and appended to the chosen list, then the adapter
 * is told to refresh. The request's subscription is kept in a composite so it can be dropped when
 * the view goes away.
 */
package com.altavel.dumbo.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.InviteShouyiAdapter;
import com.altavel.dumbo.base.BaseFragment;
import com.altavel.dumbo.bean.InviteShouyiBean;
import com.altavel.dumbo.util.net.HttpNetUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 邀请收益
 */

public class InviteShouyiFragment extends BaseFragment {

    @BindView(R.id.recyc_list_invite)
    RecyclerView recycListInvite;
    private InviteShouyiAdapter inviteShouyiAdapter;
    private InviteShouyiBean inviteShouyiBean;
    private int type;//0加载所有，1加载当日
    private boolean isFirstLoad = false;
    private List<InviteShouyiBean.DataBean.HistoryBean> list_total = new ArrayList<>();
    private List<InviteShouyiBean.DataBean.TodayBean> list_today = new ArrayList<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayout() {
        return R.layout.fragment_invite_shouyi;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, rootView);
        isFirstLoad = true;
        // Requires the arguments bundle from newFragment; without it getArguments() returns null
        // and this line throws.
        type = getArguments().getInt("type");
        // Only 0 picks the history list; every other value, not just 1, shows today's entries.
        if (type == 0) {
            inviteShouyiAdapter = new InviteShouyiAdapter(list_total, getActivity(), 0);
        } else {
            inviteShouyiAdapter = new InviteShouyiAdapter(list_today, getActivity());
        }
        list_total.clear();
        list_today.clear();
        // The response is delivered through the main-thread scheduler, so it is handled only after
        // initView returns and the adapter is already attached.
        getData();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycListInvite.setLayoutManager(manager);
        recycListInvite.setAdapter(inviteShouyiAdapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        subscriptions.add(HttpNetUtil.inviteShouyi()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inviteShouyi -> {
                    Log.d("inviteshouyitest", inviteShouyi);
                    try {
                        inviteShouyiBean = new Gson().fromJson(inviteShouyi, InviteShouyiBean.class);
                        // Code 0 fills the list; 3000 hides the whole list; any other code leaves
                        // the list empty with no message.
                        if (inviteShouyiBean.getCode() == 0) {
                            if (type == 0) {
                                // Rows are appended; initView empties the lists first, so a view
                                // created again does not show them twice.
                                list_total.addAll(inviteShouyiBean.getData().getHistory());
                            } else {
                                list_today.addAll(inviteShouyiBean.getData().getToday());
                            }
                            inviteShouyiAdapter.notifyDataSetChanged();
                        } else if (inviteShouyiBean.getCode() == 3000) {
                            recycListInvite.setVisibility(View.GONE);
                            Log.d("teststate", "55555");
                        }
                    } catch (Exception e) {
                        // A malformed body or missing data is only logged, and the list stays as
                        // it was.
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Network or stream errors end in a short toast, and the list stays empty.
                    Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request started with this view must not call back into a fragment without one.
        subscriptions.clear();
    }


    /**
     * Stores type in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so initView can read it again.
     */
    public static InviteShouyiFragment newFragment(int type) {
        InviteShouyiFragment shouyitotalFragment = new InviteShouyiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        shouyitotalFragment.setArguments(bundle);
        return shouyitotalFragment;
    }
}
