/*
 * Lists the user's coin transactions page by page. initView shows a progress dialog and requests
 * page 1, with limit 10, sorted by create_date descending. Each reply is stored in
 * dealDetailsBean, and on code 0 its rows are appended to the shared list. onBottom compares the
 * list size with that latest reply's total to decide whether to advance page and request the next
 * one.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.DealDetailsAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.DealDetailsBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's coin movements, newest first, 10 per page; reaching the bottom of the list loads the
 * next page and appends it, until the list holds the server's total.
 */
public class DealDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView text_empty;
    private DealDetailsAdapter dealDetailsAdapter;
    private DealDetailsBean dealDetailsBean;
    /**
     * Backs the adapter. Pages are only appended, never cleared, so the rows keep the server's
     * newest-first order.
     */
    private List<DealDetailsBean.DataBean.ListBean> list = new ArrayList<>();
    private int limit = 10;
    /**
     * Starts at 1. onBottom advances it before each further request.
     */
    private int page = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_deal_details;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.title_deal_details));
        recyclerView = findViewById(R.id.recyc_deal_details);
        text_empty = findViewById(R.id.text_empty_deal);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dealDetailsAdapter = new DealDetailsAdapter(list, this);
        recyclerView.setAdapter(dealDetailsAdapter);
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // The next page only while the server has more than the list holds.
                if (dealDetailsBean != null && dealDetailsBean.getCode() == 0
                        && list.size() < dealDetailsBean.getData().getTotal()) {
                    // With a total of 25 and a limit of 10, list sizes 10 and 20 each trigger a
                    // request, for pages 2 and 3; at 25 nothing more is requested.
                    page++;
                    getData(limit, page);
                }
            }
        });
        // Only the first request shows the dialog. Later pages load without it, although each
        // reply still calls hideDialog.
        showDialog();
        getData(limit, page);
    }

    private void getData(int limit, int page) {
        HttpNetUtil.getDealDetailList(limit, page, "desc", "create_date").doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // Hidden before parsing, so a reply that fails to parse does not leave the dialog up.
            hideDialog();
            Log.d("dealdetailtest", s);
            try {
                // Replaced by every reply, so onBottom always checks the latest total. A reply
                // with a non-zero code also stops further pages, because onBottom requires code 0.
                dealDetailsBean = new Gson().fromJson(s, DealDetailsBean.class);
                if (dealDetailsBean.getCode() == 0) {
                    // The empty state follows the server's total, not the size of this page.
                    if (dealDetailsBean.getData().getTotal() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        text_empty.setVisibility(View.VISIBLE);
                    } else {
                        // The list is appended before the adapter is notified; the full notify
                        // redraws every row.
                        list.addAll(dealDetailsBean.getData().getList());
                        dealDetailsAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                    }
                } else if (dealDetailsBean.getCode() == 10021) {
                    showToast(getString(R.string.your_login_info_out));
                    PreferenceUtil.setBooleanValue(this, "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                } else {
                    showToast(dealDetailsBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> {
            hideDialog();
            showToast(getString(R.string.net_exception));
            e.printStackTrace();
        });
    }
}
