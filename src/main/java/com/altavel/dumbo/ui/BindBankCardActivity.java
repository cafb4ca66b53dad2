/*
 * Lets the user bind a withdrawal bank card. initView calls getBankList, which fills list_bank
 * with one unchecked BankSelectBean for each bank the server returns. Tapping the bank label opens
 * a picker over that same list: checkedBank follows the tapped row, and bankName changes only on
 * OK. The bind button checks the bank, the holder name and the card number in that order and
 * reports only the first one missing; then bindBankCard posts all three and closes the screen on
 * code 0. A code 10021 reply from either request clears the isLogin pref, finishes every activity
 * in ActivityCollector and opens LoginActivity.
 */
package com.altavel.dumbo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.BankSelectAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.BankListBean;
import com.altavel.dumbo.bean.BankSelectBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Binds the withdrawal bank card: a bank picked from getBankList, the card holder's name and the
 * card number. Every field is required. On success the screen closes, and the screens that sent
 * the user here read the new bank status in their onResume.
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_bank_name;
    private EditText edit_user_name, edit_bank_num;
    private Button bt_bind;
    private BankListBean bankListBean;
    /**
     * Filled once by getBankList and reused by every picker dialog, so each row's checked flag
     * carries over from one opening to the next.
     */
    private List<BankSelectBean> list_bank = new ArrayList<>();
    private BankSelectAdapter bankSelectAdapter;
    private Dialog dialog_select_bank;
    /**
     * The bank checked in the picker; it becomes the chosen bank only when the picker is confirmed.
     */
    private String checkedBank = "";
    /**
     * The confirmed bank that bindBankCard sends. It stays empty until a picker is confirmed with
     * a bank checked, and while it is empty the bind button stops at its first check.
     */
    private String bankName = "";

    @Override
    public int initLayout() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.title_bind_bank_card));
        text_bank_name = findViewById(R.id.text_bind_bank_name);
        edit_user_name = findViewById(R.id.edit_bind_user_name);
        edit_bank_num = findViewById(R.id.edit_bind_bank_num);
        bt_bind = findViewById(R.id.bt_bind_bank);
        text_bank_name.setOnClickListener(this);
        bt_bind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Both inputs are trimmed, so a field of only spaces counts as empty.
                String userName = edit_user_name.getText().toString().trim();
                String bankNum = edit_bank_num.getText().toString().trim();
                if ("".equals(bankName)) {
                    showToast(getString(R.string.please_select_bank));
                } else if ("".equals(userName)) {
                    showToast(getString(R.string.please_input_bank_user));
                } else if ("".equals(bankNum)) {
                    showToast(getString(R.string.please_input_bank_num));
                } else {
                    bindBankCard(userName, bankName, bankNum);
                }
            }
        });
        // Requested once per screen; the picker shows whatever list_bank holds when it is opened.
        getBankList();
    }

    private void getBankList() {
        // The callbacks are moved to the main thread because they show toasts, touch the list and
        // start activities.
        HttpNetUtil.getBankList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("banklisttest", s);
            try {
                bankListBean = new Gson().fromJson(s, BankListBean.class);
                if (bankListBean.getCode() == 0) {
                    // Each bank starts unchecked. Its name is both the row label and the value
                    // later sent as bankName.
                    for (int i = 0; i < bankListBean.getData().size(); i++) {
                        list_bank.add(new BankSelectBean(bankListBean.getData().get(i).getBankName(), false));
                    }
                } else if (bankListBean.getCode() == 10021) {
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

    private void bindBankCard(String userName, String bankName, String bankNum) {
        // Every branch of both callbacks hides this dialog again.
        showDialog();
        HttpNetUtil.bindBankCard(userName, bankName, bankNum).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("bindbanktest", s);
            hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                // Only code 0 closes the screen. Any other code shows the server's msg and keeps
                // the input, so the user can send again.
                if (code == 0) {
                    showToast(getString(R.string.bind_bank_success));
                    finish();
                } else if (code == 10021) {
                    showToast(getString(R.string.your_login_info_out));
                    PreferenceUtil.setBooleanValue(this, "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showToast(jsonObject.getString("msg"));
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_bind_bank_name) {
            showBankListDialog();
        }
    }

    /**
     * The bank picker of the deposit screen: a tap checks a bank, OK takes it, cancel keeps the
     * previous choice.
     */
    private void showBankListDialog() {
        // Each opening builds a new dialog and adapter over the same list_bank, so the rows
        // checked earlier show as checked again.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bank_list, null);
        dialog_select_bank = new Dialog(this, R.style.dialogTheme);
        dialog_select_bank.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyc_bank_list);
        Button btnCancel = view.findViewById(R.id.bt_select_cancel);
        Button btnOk = view.findViewById(R.id.bt_select_sure);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankSelectAdapter = new BankSelectAdapter(list_bank, this);
        recyclerView.setAdapter(bankSelectAdapter);
        dialog_select_bank.show();
        bankSelectAdapter.setOnItemClick(new BankSelectAdapter.OnclickListener() {
            @Override
            public void steOnItemClick(int i) {
                // Only one row is checked at a time: the tapped index is set true and every other
                // row false.
                checkedBank = list_bank.get(i).getBankName();
                for (int j = 0; j < list_bank.size(); j++) {
                    list_bank.get(j).setClicked(j == i);
                }
                bankSelectAdapter.notifyDataSetChanged();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check goes back to the bank chosen before.
                checkedBank = bankName;
                // A row is checked again only if its name equals bankName. Before any bank is
                // confirmed, bankName is empty, so no row matches and all checks are cleared.
                for (int j = 0; j < list_bank.size(); j++) {
                    list_bank.get(j).setClicked(list_bank.get(j).getBankName().equals(bankName));
                }
                dialog_select_bank.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK with no row checked leaves bankName and its label as they were; for example,
                // OK on a fresh picker just closes it.
                if (!"".equals(checkedBank)) {
                    bankName = checkedBank;
                    text_bank_name.setText(bankName);
                }
                dialog_select_bank.dismiss();
            }
        });
    }
}
