/*
 * Binds PersonalHuoyueNumActivity's view fields by id, sends clicks on the back and level views to
 * onViewClicked, and undoes all of it in unbind. The one-argument constructor searches the
 * window's decor view. The two-argument one looks up each required view, casts it to the field's
 * type and stores it on the target. Views with click handlers are also kept here so unbind can
 * remove their listeners.
 */
package com.altavel.dumbo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.dumbo.R;

public class PersonalHuoyueNumActivity_ViewBinding implements Unbinder {
    private PersonalHuoyueNumActivity target;

    /**
     * Kept only so unbind can clear their click listeners.
     */
    private View finishBackView;
    private View textLevelView;

    public PersonalHuoyueNumActivity_ViewBinding(PersonalHuoyueNumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalHuoyueNumActivity_ViewBinding(final PersonalHuoyueNumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description text when the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.finish_back, "field 'finishBack' and method 'onViewClicked'");
        target.finishBack = Utils.castView(view, R.id.finish_back, "field 'finishBack'", ImageView.class);
        finishBackView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_level, "field 'textLevel' and method 'onViewClicked'");
        target.textLevel = Utils.castView(view, R.id.text_level, "field 'textLevel'", TextView.class);
        textLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textNums = Utils.findRequiredViewAsType(source, R.id.text_nums, "field 'textNums'", TextView.class);
        target.renzhengTablayout = Utils.findRequiredViewAsType(source, R.id.renzheng_tablayout, "field 'renzhengTablayout'", SlidingTabLayout.class);
        target.renzhengViewpager = Utils.findRequiredViewAsType(source, R.id.renzheng_viewpager, "field 'renzhengViewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PersonalHuoyueNumActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finishBack = null;
        target.textLevel = null;
        target.textNums = null;
        target.renzhengTablayout = null;
        target.renzhengViewpager = null;

        // Removing the listeners drops their references to the target activity.
        finishBackView.setOnClickListener(null);
        finishBackView = null;
        textLevelView.setOnClickListener(null);
        textLevelView = null;


    }
}
