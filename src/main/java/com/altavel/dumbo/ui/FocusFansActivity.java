/*
 * Shows two tabs, focus and fans, for the user whose id, starting tab and counts arrive as intent
 * extras. Each tab is a FocusFansFragment inside a ViewPager bound to a SlidingTabLayout, and the
 * toolbar title follows the selected page. While the screen is alive it is registered on EventBus,
 * so focus add and cancel events update the first tab label with a new count. The registration in
 * initView must pair with the unregister in onDestroy.
 */
package com.altavel.dumbo.ui;

import android.graphics.Color;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.MyAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.ui.fragment.FocusFansFragment;
import com.altavel.dumbo.util.PreferenceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//关注和粉丝界面
public class FocusFansActivity extends BaseActivity {

    @BindView(R.id.tab_focus_fans)
    SlidingTabLayout tabFocusFans;

    @BindView(R.id.viewp_foucus_fans)
    ViewPager viewpFoucusFans;

    /**
     * Tab labels, with index 0 for focus and 1 for fans; the same order is used for fragments, so
     * label i sits over fragments.get(i).
     */
    private ArrayList<String> list_foucus_fans=new ArrayList<String>();
    private ArrayList<Fragment> fragments=new ArrayList<>();

    /**
     * Starting page index: 0 opens focus, and any other value is titled as fans.
     */
    private int focusValue;
    private String userId;
    private int focusNums;
    private int fansNums;

    @Override
    public void initView() {
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.text_focus));
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing int key reads as 0, so focusvalue defaults to the focus tab.
        focusValue = getIntent().getExtras().getInt("focusvalue");

        userId=getIntent().getExtras().getString("userId");

        focusNums=getIntent().getExtras().getInt("focusNums");

        fansNums=getIntent().getExtras().getInt("fansNums");

        list_foucus_fans.add(getString(R.string.text_focus));
        list_foucus_fans.add(getString(R.string.text_fans));


        //将fragment添加到队列中，并将其数量传递给适配器
        for (int i = 0; i <list_foucus_fans.size(); i++) {
            // One fragment per label, built from its position and the viewed user's id.
            fragments.add(FocusFansFragment.newFragment(i,userId));
        }
        //设置适配器
        viewpFoucusFans.setAdapter(new MyAdapter(getSupportFragmentManager(),
                list_foucus_fans,fragments));

        // The pager moves to the start page before the strip is bound, and the strip is then set
        // to the same index so both show the same tab.
        viewpFoucusFans.setCurrentItem(focusValue);
        //绑定
        tabFocusFans.setViewPager(viewpFoucusFans);
        tabFocusFans.setCurrentTab(focusValue);
        tabFocusFans.setTextSelectColor(Color.parseColor("#FFFFFF"));
        Log.d("logtest",viewpFoucusFans.getCurrentItem()+","+tabFocusFans.getCurrentTab());
        // The initial title uses the same rule as onPageSelected, because no page-selected
        // callback fires for this first position.
        if(focusValue==0){
            setToolbarTitle(getString(R.string.text_focus));
        }else {
            setToolbarTitle(getString(R.string.text_fans));
        }
        viewpFoucusFans.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is focus; any other position is titled fans.
                if(position==0){
                    setToolbarTitle(getString(R.string.text_focus));
                }else {
                    setToolbarTitle(getString(R.string.text_fans));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabFocusFans.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection only logs here; the title changes come only from the pager
                // listener above.
                Log.d("positiontest",position+"");
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus registration made in initView, so no events reach the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On the signed-in user's own lists, each event moves the focus count by one and rewrites the
     * first tab label as the focus text plus the count. For example, 5 with a focus event becomes
     * the label followed by 6. Another user's lists keep their count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent addCancelFocusEvent){
        // Events raised while viewing another user's lists are ignored, because only the signed-in
        // user's own focus count changes.
        if (!PreferenceUtil.getStringValue(this, "userId").equals(userId)) {
            return;
        }
        if(addCancelFocusEvent.isFocus()){
            focusNums+=1;
            list_foucus_fans.set(0,getString(R.string.text_focus)+focusNums);
        }else {
            focusNums-=1;
            list_foucus_fans.set(0,getString(R.string.text_focus)+focusNums);
        }
        // The tab strip must rebuild its tabs, or the new first label stays hidden even though the
        // list holds it.
        tabFocusFans.notifyDataSetChanged();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_focus_fans;
    }

}
