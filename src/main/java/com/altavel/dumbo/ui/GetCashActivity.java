/*
 * Lets the user turn a coin balance into a cash withdrawal. On creation it reads the spendable
 * balance from the launching intent's "coin_change" extra. It then starts three independent
 * network requests, which fill in the coin-to-cash ratio and minimum, the fee rates for the user's
 * level, and the payout time shown on the confirm button; each resume reloads the bank details. A
 * text watcher caps the typed amount at the balance and previews its cash value. The confirm
 * button either opens a breakdown dialog or sends the user to bind a bank card, and the dialog's
 * confirm posts the request and broadcasts the new balance. The dialog reads the fields these
 * responses set, so until a response arrives its values stay at their zero defaults.
 */
package com.altavel.dumbo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.GetCashRuleBean;
import com.altavel.dumbo.bean.GoodsRatioBean;
import com.altavel.dumbo.bean.LevelGradeBean;
import com.altavel.dumbo.bean.MyLevelBean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.event.MibiNumsEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.NoDoubleClickListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class GetCashActivity extends BaseActivity {

    @BindView(R.id.edit_getcash)
    EditText editGetcash;
    @BindView(R.id.text_min_nums)
    TextView textMinNums;
    @BindView(R.id.text_rp)
    TextView textRp;
    @BindView(R.id.edittext_rp)
    TextView edittextRp;
    @BindView(R.id.bt_all_tixian)
    Button btAllTixian;
    @BindView(R.id.bt_sure_getcash)
    Button btSureGetcash;
    @BindView(R.id.bt_to_custome)
    Button btToCustome;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_nums)
    TextView bankNums;
    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;
    @BindView(R.id.cash_rule)
    TextView cashRule;
    /**
     * ratio multiplies coins into cash and minCoin is the smallest allowed withdrawal, both taken
     * from the cash rule response; my_level is read from preferences and only stored.
     */
    private int ratio, minCoin, my_level, coin,coinresult;
    /**
     * Flat fee for the user's level, subtracted after the percentage fee.
     */
    private double service_charge;
    private Dialog dialog_cash_money;
    /**
     * ratio_sub is the level's percentage fee as a fraction; cash_result is the net payout
     * computed each time the dialog opens.
     */
    private double ratio_sub,cash_result,cash_now;
    /**
     * Set from the latest user info (bankAuth 1); decides whether confirm opens the dialog or the
     * bank binding screen.
     */
    private boolean isHavaeBank = false;
    private UserInfomationBean userInfomationBean;
    private GetCashRuleBean getCashRuleBean;
    private LevelGradeBean levelGradeBean;
    private List<LevelGradeBean.DataBean> list = new ArrayList<>();
    private String level;
    private GoodsRatioBean goodsRatioBean;
    private MyLevelBean myLevelBean;
    /**
     * cashs holds the gross cash value (typed coins times ratio) from the last dialog.
     */
    private int cash_money, cashs;
    private double coin_change;//剩余米币数量

    @Override
    public int initLayout() {
        return R.layout.activity_get_cash;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.get_cash));
        // The right toolbar image opens the transaction list through onViewClicked; the title text
        // is hidden but still gets a listener.
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.icon_deposit_list);
        text_right_title.setVisibility(View.GONE);
        text_right_title.setText(getString(R.string.level));
        text_right_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(GetCashActivity.this, MyLevelActivity.class));
                    }
                });
        // NoDoubleClickListener filters quick repeated taps, so one burst of taps does not open
        // several dialogs.
        btSureGetcash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Log.d("logloh", Integer.parseInt(editGetcash.getText().toString()) + "");
                Log.d("mincointest", minCoin + "");
                // Checks run in order: bank card bound, amount at least minCoin, amount within
                // balance. With minCoin 100 and balance 500, typing 50 shows the minimum toast,
                // 600 the insufficient toast, and 200 opens the dialog.
                if (isHavaeBank) {
                    if (Integer.parseInt(editGetcash.getText().toString()) < minCoin) {
                        showToast(getString(R.string.single_cash_above_2) + minCoin + getString(R.string.mibi));
                    } else if (Double.parseDouble(editGetcash.getText().toString()) > coin_change) {
                        showToast(getString(R.string.no_more_mibi_to_deposit));
                    } else {
                        showGetcashDialog();
                    }
                } else {
                    startActivity(new Intent(GetCashActivity.this, BindBankCardActivity.class));
                }
            }
        });

        my_level = PreferenceUtil.getIntValue(this, "userLevel");
        editGetcash.addTextChangedListener(textWatcher);
        // The balance extra is the upper bound both for typed input and for "withdraw all".
        coin_change = getIntent().getExtras().getDouble("coin_change");
        Log.d("coin_change", coin_change + "");
        // The three requests do not depend on each other and their responses may arrive in any
        // order.
        getCashRule();
        getLevelCharge();
        getCashOutTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a card just bound in BindBankCardActivity when the
        // user comes back.
        getUserInfo();

    }

    private void getUserInfo() {
        HttpNetUtil.getUserInfos().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("userinfotest", s);
                    userInfomationBean = new Gson().fromJson(s, UserInfomationBean.class);
                    // A non-zero code leaves the previous bank text and isHavaeBank untouched.
                    if (userInfomationBean.getCode() == 0) {
                        bankName.setText(userInfomationBean.getData().getUser().getBankName());
                        bankNums.setText(userInfomationBean.getData().getUser().getBankNum());
                        if (userInfomationBean.getData().getUserInfo().getBankAuth() == 1) {
                            isHavaeBank = true;
                        } else {
                            isHavaeBank = false;
                        }
                    }
                }, e -> e.printStackTrace());
    }

    private void getCashOutTime() {
        HttpNetUtil.getGetcashTime().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("outtimetest", s);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String time = jsonObject.getString("data");
                        if (code == 0) {
                            // The label language is picked by comparing the localized get_cash
                            // string with two literal forms, so any other locale keeps the
                            // layout's default label.
                            if ("提现".equals(getResources().getString(R.string.get_cash))) {
                                btSureGetcash.setText("预计" + time + "小时内到账,确认提现");
                            } else if ("Withdraw".equals(getResources().getString(R.string.get_cash))) {
                                btSureGetcash.setText("It is expected to arrive within " + time + " hours, confirm the withdrawal");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace());
    }

    private void getLevelCharge() {
        HttpNetUtil.myLevel().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("leveltest", s);
                    try {
                        myLevelBean = new Gson().fromJson(s, MyLevelBean.class);
                        if (myLevelBean.getCode() == 0) {
                            // Takes process (flat charge) and ratio (percentage) from the rule
                            // whose level equals the user's current level; if no rule matches,
                            // both fields keep their previous values.
                            for (int i = 0; i < myLevelBean.getData().getRuleLevelList().size(); i++) {
                                if (myLevelBean.getData().getRuleLevelList().get(i).getLevel() == myLevelBean.getData().getLevel()) {
                                    service_charge = myLevelBean.getData().getRuleLevelList().get(i).getProcess();
                                    ratio_sub = Double.valueOf(myLevelBean.getData().getRuleLevelList().get(i).getRatio());
                                    // A ratio of "5" gives ratio_sub 0.05.
                                    ratio_sub = ratio_sub / 100;
                                    Log.d("ratio_sub",ratio_sub +"");
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace());
    }

    private void getCashRule() {
        HttpNetUtil.getGetCashRule().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("getcashRule", s);
                    try {
                        getCashRuleBean = new Gson().fromJson(s, GetCashRuleBean.class);
                        if (getCashRuleBean.getCode() == 0) {
                            ratio = getCashRuleBean.getData().getRatio();//米币换算为现金的汇率
                            minCoin = getCashRuleBean.getData().getMinCoin();
                            textMinNums.setText(String.valueOf(minCoin));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    // Only stream errors reach this handler and show the network toast; parse
                    // errors are caught above and only logged.
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                });
    }

    TextWatcher textWatcher = new TextWatcher() {
        // temp holds the latest text from onTextChanged and is read in afterTextChanged.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {

        }

        @Override

        public void onTextChanged(CharSequence s, int start, int before,

                                  int count) {

            temp = s;

            Log.d("temptemp", temp + "");

        }

        @Override

        public void afterTextChanged(Editable s) {
            double inputCoin = 0.0;
            // Empty text counts as zero coins.
            if (temp.toString().equals("")) {
                inputCoin = 0.0;
            } else {
                inputCoin = Double.parseDouble(String.valueOf(temp));
            }
            Log.d("inputCoin", inputCoin + "");
            // The balance is truncated to whole coins, so 512.7 gives a cap of 512.
            int maxCoin = (int) coin_change;
            if (inputCoin > coin_change) {
                // Calling setText here fires this watcher again with the capped value, which is no
                // longer above the cap, so the recursion stops after one pass.
                editGetcash.setText(String.valueOf(maxCoin));
            }
            // Limits input to as many digits as the cap has, e.g. 3 for 512; it is reapplied on
            // every change.
            editGetcash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(maxCoin).length())});
            // Empty or "0" disables confirm and previews 0. Any other amount previews coins times
            // ratio, e.g. 200 coins at ratio 10 shows 2000.
            if ("".equals(editGetcash.getText().toString()) || "0".equals(editGetcash.getText().toString())) {
                edittextRp.setText("0");
                btSureGetcash.setEnabled(false);
                btSureGetcash.setBackgroundResource(R.drawable.shape_cash_unclick);
            } else {
                double amount = Double.parseDouble(editGetcash.getText().toString()) * ratio;
                edittextRp.setText(formatDouble(amount));
                btSureGetcash.setEnabled(true);
                btSureGetcash.setBackgroundResource(R.drawable.shape_bt_getcash);
            }

            // Moves the cursor back to the end after a programmatic setText.
            editGetcash.setSelection(editGetcash.getText().toString().length());
        }
    };

    /**
     * Formats with no fraction digits and no grouping in the default locale, e.g. 12345.6 becomes
     * "12346".
     */
    private static String formatDouble(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // 是否以逗号隔开, 默认true以逗号隔开,如[123,456,789.128]
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * Builds the request body from the typed coin text, the net amount, the flat charge and the
     * percentage fee amount.
     */
    private void toGetCash(String coin, double applyMoney, double process, double ratioProcess) {
        JSONObject object = new JSONObject();
        try {
            object.put("coin", coin);
            object.put("applyMoney", applyMoney);
            object.put("process", process);
            object.put("ratioProcess", ratioProcess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.toGetcash(object).doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("getcashTest", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        // On success, the new balance is the old one minus the typed coins,
                        // formatted with at most two fraction digits. It is posted with the
                        // withdrawn integer and also stored, so the next cap uses it. For example,
                        // 512.5 minus 200 posts "312.5" and 200.
                        if (code == 0) {
                            showToast(jsonObject.getString("msg"));
                            dialog_cash_money.dismiss();
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
                            nf.setMaximumFractionDigits(2);
                            double number = coin_change - Double.parseDouble(editGetcash.getText().toString());
                            int frozen = Integer.parseInt(editGetcash.getText().toString());
                            Log.d("frozenfrozen", frozen + "");
                            EventBus.getDefault().post(new MibiNumsEvent(nf.format(number), frozen));
                            Log.d("lognumber", number + "," + nf.format(number));
                            coin_change = number;
                        } else {
                            showToast(jsonObject.getString("msg"));
                            dialog_cash_money.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace());
    }

    @OnClick({R.id.bt_all_tixian, R.id.bt_to_custome, R.id.img_toolbar_right, R.id.cash_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_all_tixian: //全部提现
                // Fills in the whole-coin balance; the text watcher then updates the preview and
                // the button.
                int allCoin = (int) coin_change;
                editGetcash.setText(String.valueOf(allCoin));
                break;
            case R.id.bt_to_custome: //联系客服
                startActivity(new Intent(GetCashActivity.this, CallCustomeActivity.class));
                break;
            case R.id.img_toolbar_right:
                startActivity(new Intent(GetCashActivity.this, DealDetailsActivity.class));
                break;
            case R.id.cash_rule:
                startActivity(new Intent(GetCashActivity.this, MyLevelActivity.class));
                break;
        }
    }

    private void showGetcashDialog() {
        View inflater_cash = LayoutInflater.from(this).inflate(R.layout.dialog_getcash_info, null);
        TextView cashTixianJine = inflater_cash.findViewById(R.id.cash_tixian_jine);
        TextView chargeMoney = inflater_cash.findViewById(R.id.charge_money);
        TextView cashNowTixian = inflater_cash.findViewById(R.id.cash_now);
        Button canelGetcash = inflater_cash.findViewById(R.id.getcash_canel);
        Button sureGetcash = inflater_cash.findViewById(R.id.getcash_sure);
        // A new dialog is built on each confirm, and the field keeps the latest one so toGetCash
        // can dismiss it.
        dialog_cash_money = new Dialog(this, R.style.dialogTheme);
        dialog_cash_money.setContentView(inflater_cash);
        // Example breakdown: 200 coins, ratio 10, ratio_sub 0.05, service_charge 3 gives a gross
        // of 2000, a fee of 100 + 3, and a net of 1897.
        cashs = Integer.parseInt(editGetcash.getText().toString());
        cashs = cashs * ratio;
        cash_result = cashs - cashs * ratio_sub;
        cash_result = cash_result - service_charge;
        Log.d("cash_result", cash_result + "");
        cashTixianJine.setText(String.valueOf(cashs));
        // Fee and net are truncated to int for display, while cash_result keeps its fraction for
        // the request.
        chargeMoney.setText("-" + String.valueOf((int) (service_charge + ratio_sub * cashs)));
        cashNowTixian.setText(String.valueOf((int) cash_result));
        dialog_cash_money.show();
        canelGetcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cash_money.dismiss();
            }
        });
        sureGetcash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Log.d("cash_result", cash_result + "");
                Log.d("service_charge", service_charge + "");
                Log.d("ratio_subcashs", ratio_sub * cashs + "");
                // Sends the typed coins as text together with the values computed when the dialog
                // opened.
                toGetCash(editGetcash.getText().toString(), cash_result, service_charge, ratio_sub * cashs);
            }
        });
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
