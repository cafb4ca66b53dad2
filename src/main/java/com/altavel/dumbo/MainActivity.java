package com.altavel.dumbo;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.fragment.MyFragment;
import com.altavel.dumbo.ui.fragment.ShouyeFragment;
import com.altavel.dumbo.util.PreferenceUtil;

/**
 * 主页
 * The launcher. Without a login ("isLogin") it opens LoginActivity and closes. Otherwise it holds
 * the home feed (ShouyeFragment) and the user's own page (MyFragment) in one container and
 * switches them with show/hide from the bottom bar, so a hidden page keeps its state and gets
 * onHiddenChanged. MyFragment is added on its first selection. The root view R.id.parent is
 * where the feeds open their popups.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_SHOUYE = "shouye";
    private static final String TAG_MY = "my";

    private TextView tabHome;
    private TextView tabMe;

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        if (!PreferenceUtil.getBooleanValue(this, "isLogin")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        tabHome = findViewById(R.id.main_tab_home);
        tabMe = findViewById(R.id.main_tab_me);
        tabHome.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        // After a re-creation the fragment manager has restored both pages with their hidden
        // flags; the visible one decides the selected tab.
        Fragment my = getSupportFragmentManager().findFragmentByTag(TAG_MY);
        selectTab(my == null || my.isHidden());
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId() == R.id.main_tab_home);
    }

    private void selectTab(boolean home) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment shouye = fm.findFragmentByTag(TAG_SHOUYE);
        Fragment my = fm.findFragmentByTag(TAG_MY);
        FragmentTransaction transaction = fm.beginTransaction();
        if (home) {
            if (shouye == null) {
                transaction.add(R.id.main_container, new ShouyeFragment(), TAG_SHOUYE);
            } else {
                transaction.show(shouye);
            }
            if (my != null) {
                transaction.hide(my);
            }
        } else {
            if (my == null) {
                transaction.add(R.id.main_container, new MyFragment(), TAG_MY);
            } else {
                transaction.show(my);
            }
            if (shouye != null) {
                transaction.hide(shouye);
            }
        }
        transaction.commit();
        tabHome.setTextColor(home ? Color.WHITE : Color.parseColor("#A0A3AD"));
        tabMe.setTextColor(home ? Color.parseColor("#A0A3AD") : Color.WHITE);
    }
}
