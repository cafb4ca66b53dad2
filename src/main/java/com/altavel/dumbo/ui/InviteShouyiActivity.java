/*
 * Builds a two-page pager of InviteShouyiFragment instances, one for each tab title, and links a
 * SlidingTabLayout to it. Swipes and tab taps then stay in step.
 */
package com.altavel.dumbo.ui;

import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.MyAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.ui.fragment.InviteShouyiFragment;

import java.util.ArrayList;

/**
 * Invite earnings in two tabs: every record (InviteShouyiFragment type 0) and today's (type 1).
 */
public class InviteShouyiActivity extends BaseActivity {

    private SlidingTabLayout tabInviteShouyi;
    private ViewPager viewpInviteShouyi;
    private ArrayList<String> list_title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_invite_shouyi;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.invite_shouoyi));
        tabInviteShouyi = findViewById(R.id.tab_invite_shouyi);
        viewpInviteShouyi = findViewById(R.id.viewp_invite_shouyi);
        // Titles and fragments are paired by index: 0 is the history, 1 is today.
        list_title.add(getString(R.string.shouyi_history));
        list_title.add(getString(R.string.today));
        // The fragment type is the title's index, so a third title would add a fragment of type 2.
        for (int i = 0; i < list_title.size(); i++) {
            fragments.add(InviteShouyiFragment.newFragment(i));
        }
        // MyAdapter gets the titles and fragments in the same order, so position n pairs title n
        // with fragment n.
        viewpInviteShouyi.setAdapter(new MyAdapter(getSupportFragmentManager(), list_title, fragments));
        // The tab layout reads its page titles from the pager's adapter, so the adapter is set
        // first.
        tabInviteShouyi.setViewPager(viewpInviteShouyi);
        // Only the selected tab's text colour is set here; unselected tabs keep the layout's
        // colour.
        tabInviteShouyi.setTextSelectColor(Color.parseColor("#FFFFFF"));
    }
}
