package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.MiBiVipBean;
import com.altavel.dumbo.event.MibiNumsEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Coin wallet: the coin balance, the coins frozen by pending withdrawals and today's rewards. The
 * withdraw button opens GetCashActivity with the balance, and a withdrawal made there comes back
 * as a MibiNumsEvent that updates the figures here. The toolbar icon opens the coin movements.
 */
public class MIBiActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_coin, text_frozen, text_today;
    private Button bt_getcash;
    private MiBiVipBean miBiVipBean;
    /**
     * Unrounded balance handed to GetCashActivity as "coin_change".
     */
    private double coin_change;
    private int frozenCoin;

    @Override
    public int initLayout() {
        return R.layout.activity_mibi;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.title_mibi));
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.icon_deposit_list);
        img_right.setOnClickListener(this);
        text_coin = findViewById(R.id.mibi_coin);
        text_frozen = findViewById(R.id.mibi_frozen);
        text_today = findViewById(R.id.mibi_today);
        bt_getcash = findViewById(R.id.bt_mibi_getcash);
        bt_getcash.setOnClickListener(this);
        getDataMiBi();
    }

    private void getDataMiBi() {
        HttpNetUtil.getMiBi().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("mibiTest", s);
            try {
                miBiVipBean = new Gson().fromJson(s, MiBiVipBean.class);
                if (miBiVipBean.getCode() == 0) {
                    // Chinese locale grouping with at most two decimals, as the user centre shows it.
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
                    nf.setMaximumFractionDigits(2);
                    coin_change = miBiVipBean.getData().getCoin();
                    frozenCoin = miBiVipBean.getData().getFrozenCoin();
                    text_coin.setText(getString(R.string.mibi_balance) + nf.format(coin_change));
                    text_frozen.setText(getString(R.string.mibi_frozen) + frozenCoin);
                    text_today.setText(getString(R.string.mibi_today) + miBiVipBean.getData().getTodayRewardCoin());
                } else if (miBiVipBean.getCode() == 10021) {
                    showToast(getString(R.string.your_login_info_out));
                    PreferenceUtil.setBooleanValue(this, "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> e.printStackTrace());
    }

    /**
     * A withdrawal lowers the balance to the event's formatted remainder and freezes the withdrawn
     * coins until the server pays them out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MibiNumsEvent mibiNumsEvent) {
        text_coin.setText(getString(R.string.mibi_balance) + mibiNumsEvent.getMibiNums());
        coin_change = coin_change - mibiNumsEvent.getFrozen();
        frozenCoin = frozenCoin + mibiNumsEvent.getFrozen();
        text_frozen.setText(getString(R.string.mibi_frozen) + frozenCoin);
    }

    @Override
    public void onClick(View view) {
        if (view == img_right) {
            startActivity(new Intent(this, DealDetailsActivity.class));
        } else if (view.getId() == R.id.bt_mibi_getcash) {
            startActivity(new Intent(this, GetCashActivity.class).putExtra("coin_change", coin_change));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
