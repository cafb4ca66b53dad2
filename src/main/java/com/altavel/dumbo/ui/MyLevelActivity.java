/*
 * Starts two separate requests when the view is built. myLevel sets the user's level and the "V"
 * label, and getLevelRule fills the rule list. Both replies call showRules, which rebuilds every
 * row from the current list and level, so the result is right in either arrival order. Code 10021
 * from either reply clears the login and returns to the login screen.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.LevelGradeBean;
import com.altavel.dumbo.bean.MyLevelBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's level (myLevel) above the level rules (getLevelRule): for each level the fixed
 * withdrawal fee and the percentage fee. The user's own level is highlighted in the rules.
 */
public class MyLevelActivity extends BaseActivity {

    private TextView text_my_level;
    private LinearLayout lin_rules;
    private MyLevelBean myLevelBean;
    private LevelGradeBean levelGradeBean;
    /**
     * Replaced wholesale by each code-0 rules reply; while empty, showRules called from the level
     * reply draws no rows.
     */
    private List<LevelGradeBean.DataBean> list = new ArrayList<>();
    /**
     * -1 until myLevel answers, so no rule is highlighted before then.
     */
    private int level = -1;

    @Override
    public int initLayout() {
        return R.layout.activity_my_level;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.title_my_level));
        text_my_level = findViewById(R.id.text_my_level);
        lin_rules = findViewById(R.id.lin_level_rule);
        // The two requests run at once and are not chained, so either reply may arrive first.
        getMyLevel();
        getLevelRule();
    }

    private void getMyLevel() {
        HttpNetUtil.myLevel().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("leveltest", s);
            try {
                myLevelBean = new Gson().fromJson(s, MyLevelBean.class);
                if (myLevelBean.getCode() == 0) {
                    level = myLevelBean.getData().getLevel();
                    // A level of 3 shows as "V3".
                    text_my_level.setText("V" + level);
                    showRules();
                } else if (myLevelBean.getCode() == 10021) {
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

    private void getLevelRule() {
        HttpNetUtil.getLevelRule().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("levelruletest", s);
            try {
                levelGradeBean = new Gson().fromJson(s, LevelGradeBean.class);
                if (levelGradeBean.getCode() == 0) {
                    // Cleared before addAll so a repeated reply replaces the rules instead of
                    // appending to them.
                    list.clear();
                    list.addAll(levelGradeBean.getData());
                    showRules();
                } else if (levelGradeBean.getCode() == 10021) {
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
     * Rebuilds the rule rows; called by both replies, whichever comes second adds the highlight.
     */
    private void showRules() {
        // Clearing first stops a second call from drawing every row twice.
        lin_rules.removeAllViews();
        // Chinese locale grouping with at most two decimals: a fee of 1234.567 shows as 1,234.57
        // and 2.5 stays 2.5.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        for (int i = 0; i < list.size(); i++) {
            LevelGradeBean.DataBean bean = list.get(i);
            // Inflated without attaching, so lin_rules supplies the layout params and addView
            // below does the attach.
            View view = LayoutInflater.from(this).inflate(R.layout.item_level_rule, lin_rules, false);
            TextView text_level = view.findViewById(R.id.text_rule_level);
            TextView text_process = view.findViewById(R.id.text_rule_process);
            TextView text_ratio = view.findViewById(R.id.text_rule_ratio);
            text_level.setText("V" + bean.getLevel());
            text_process.setText(getString(R.string.level_rule_fee) + nf.format(bean.getProcess()));
            // The ratio is printed as it comes with a percent sign, so a ratio of 5 shows "5%".
            text_ratio.setText(getString(R.string.level_rule_ratio) + bean.getRatio() + "%");
            // Only the row matching the user's level gets colorAccent; the other rows keep the
            // item layout's background.
            if (bean.getLevel() == level) {
                view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            lin_rules.addView(view);
        }
    }
}
