/*
 * Lists the customer-service links from the server. initView calls getCustomeList, which on code 0
 * appends the reply's entries to list and calls showList. showList either shows the empty text or
 * inflates one clickable row per entry into lin_custome. A code 10021 reply clears isLogin,
 * finishes all tracked activities and opens LoginActivity.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.CustomeListBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Customer-service contacts from getCustomeList, one row each; tapping a row opens its url with
 * ACTION_VIEW (a chat app or the browser).
 */
public class CallCustomeActivity extends BaseActivity {

    private LinearLayout lin_custome;
    private TextView text_empty;
    private CustomeListBean customeListBean;
    /**
     * Appended to and never cleared. getCustomeList runs once per initView, so each entry appears
     * once.
     */
    private List<CustomeListBean.DataBean> list = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_call_custome;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.call_custome));
        lin_custome = findViewById(R.id.lin_custome_list);
        text_empty = findViewById(R.id.text_empty_custome);
        getCustomeList();
    }

    private void getCustomeList() {
        HttpNetUtil.getCustomeList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("custometest", s);
            try {
                customeListBean = new Gson().fromJson(s, CustomeListBean.class);
                if (customeListBean.getCode() == 0) {
                    // Any code other than 0 and 10021 is passed over, leaving the screen as the
                    // layout defines it.
                    list.addAll(customeListBean.getData());
                    showList();
                } else if (customeListBean.getCode() == 10021) {
                    showToast(getString(R.string.your_login_info_out));
                    PreferenceUtil.setBooleanValue(this, "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> {
            showToast(getString(R.string.net_exception));
            e.printStackTrace();
        });
    }

    /**
     * Rows are numbered in list order, e.g. "Customer service 1", with the link below.
     */
    private void showList() {
        // With no entries, only the empty text is shown and no rows are inflated.
        if (list.size() == 0) {
            text_empty.setVisibility(View.VISIBLE);
            lin_custome.setVisibility(View.GONE);
            return;
        }
        text_empty.setVisibility(View.GONE);
        lin_custome.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            // Captured per loop pass, so each row's listener opens its own entry's link.
            String url = list.get(i).getUrl();
            // Inflated against lin_custome without attaching, so item_custome's layout params
            // apply when addView adds the row.
            View view = LayoutInflater.from(this).inflate(R.layout.item_custome, lin_custome, false);
            TextView text_name = view.findViewById(R.id.text_custome_name);
            TextView text_url = view.findViewById(R.id.text_custome_url);
            text_name.setText(getString(R.string.call_custome) + " " + (i + 1));
            text_url.setText(url);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Which app handles the tap depends on the link's scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            lin_custome.addView(view);
        }
    }
}
