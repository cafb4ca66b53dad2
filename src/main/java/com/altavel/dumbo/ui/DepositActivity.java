/*
 * Shows the deposit screen. It lists deposit packages in a three-column grid, shows the coin
 * balance, and places a deposit order for the chosen package. initView starts four requests:
 * packages, balance, bank list and customer-service links. onResume starts a fifth, for user info.
 * Each response is parsed on the main thread into the fields that the click handlers read later.
 * The chosen package lives in coin, goodsId and rp. isHavaeBank decides whether tapping deposit
 * posts an order or opens card binding. Dialogs handle bank choice, the deposit guide, and saving
 * a snapshot of the deposit dialog to external storage.
 */
package com.altavel.dumbo.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.BankSelectAdapter;
import com.altavel.dumbo.adapter.DepositAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.BankSelectBean;
import com.altavel.dumbo.bean.CustomeListBean;
import com.altavel.dumbo.bean.DepositBean;
import com.altavel.dumbo.bean.DepositBeans;
import com.altavel.dumbo.bean.MiBiVipBean;
import com.altavel.dumbo.bean.ToDepositbean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class DepositActivity extends BaseActivity {

    @BindView(R.id.bt_chongzhi)
    Button btChongzhi;

    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;

    @BindView(R.id.my_coin)
    TextView myCoin;

    /**
     * Found by the same id that recyclDeposit is bound to. This reference is the one that gets the
     * grid layout manager, the spacing decoration and the adapter.
     */
    private RecyclerView recyc_deposit;

    private DepositAdapter depositAdapter;
    private CustomeListBean customeListBean;
    private DepositBean depositBean;
    /**
     * Backs DepositAdapter directly. initData appends to it and the item tap rewrites each entry's
     * clicked flag, so a single entry is marked clicked as the selection.
     */
    private List<DepositBean.DataBean> list = new ArrayList<>();
    private List<CustomeListBean.DataBean> list_custome = new ArrayList<>();
    /**
     * Runs parallel to list_bank_value_list: index i holds a bank key here and that key's value
     * there. getBankList fills both in one loop, and the dialog reads both at the same index.
     */
    private List<BankSelectBean> list_bank_list = new ArrayList<>();
    private List<String> list_bank_value_list = new ArrayList<>();
    private MiBiVipBean miBiVipBean;
    @BindView(R.id.deposit_custome)
    Button deposit_custome;

    /**
     * coin, goodsId and rp together describe the chosen package. They are set from entry 0 when
     * the package list loads and from the tapped entry after that, and toDespoit sends them.
     */
    private int coin;
    private String goodsId, bank_value;
    private int rp;
    private UserInfomationBean userInfomationBean;
    /**
     * Stays false until getUserInfo sees bankAuth == 1. Because onResume refreshes it, returning
     * from BindBankCardActivity updates it without recreating the screen.
     */
    private boolean isHavaeBank = false;
    private DepositBeans depositBeans;
    private BankSelectAdapter bankSelectAdapter;
    private BankSelectBean bankSelectBean;
    private Dialog dialog_guide, dialog_select_bank;

    @BindView(R.id.edit_deposit_nums)
    EditText editDepositNums;

    @BindView(R.id.text_argument_deposit)
    TextView textArgumentDeposit;

    @BindView(R.id.recycl_deposit)
    RecyclerView recyclDeposit;

    private Dialog dialog_deposit_pic;
    private String kess, vap;

    private String kessValue;
    @BindView(R.id.bt_deposit_guide)
    Button btDepositGuide;
    @BindView(R.id.bt_va_code)
    Button btVaCode;
    private ToDepositbean toDepositbean;
    private boolean isClick;
    private View view;
    /**
     * Name of the highlighted bank. It is set to the first key when the bank list loads and to the
     * tapped row in the bank dialog.
     */
    private String checkedBank;


    @Override
    public int initLayout() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initView() {
        // Binding must happen before the bound views, such as myCoin, are touched by the response
        // callbacks below.
        ButterKnife.bind(this);
        setToolbarTitle(getResources().getString(R.string.deposit));
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.icon_deposit_list);
        recyc_deposit = findViewById(R.id.recycl_deposit);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyc_deposit.addItemDecoration(new RecyclerViewSpacesItemDecoration(36));
        recyc_deposit.setLayoutManager(manager);
        // These requests start before depositAdapter exists, but observeOn(mainThread) posts their
        // callbacks to the main looper. When initView runs on the main thread, the callbacks come
        // after it returns, so initData's notifyDataSetChanged finds the adapter assigned below.
        initData();
        getDataMibi();
        getBankList();
        getCustomeList();
        depositAdapter = new DepositAdapter(list, this);
        recyc_deposit.setAdapter(depositAdapter);
        depositAdapter.setOnItemClick(new DepositAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(int pos) {
                // A tap copies the package's coin, id and rp into the selection fields, then
                // clears every other clicked flag. With six entries and pos 2, entries 0, 1, 3, 4
                // and 5 become false. notifyDataSetChanged runs once per loop pass.
                coin = list.get(pos).getCoin();
                goodsId = list.get(pos).getId();
                rp = list.get(pos).getRp();
                for (int i = 0; i < list.size(); i++) {
                    if (i == pos) {
                        list.get(i).setClicked(true);
                    } else {
                        list.get(i).setClicked(false);
                    }
                    depositAdapter.notifyDataSetChanged();
                }
            }
        });


    }


    @Override
    public boolean isSwpeBack() {
        return false;
    }
    @Override
    protected void onResume() {
        // Refreshing on every resume re-reads bank authorisation each time the user comes back to
        // this screen.
        super.onResume();
        Log.d("resume", "resumetest");
        getUserInfo();
    }
    private void getUserInfo() {
        HttpNetUtil.getUserInfos().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("userinfotest", s);
            userInfomationBean = new Gson().fromJson(s, UserInfomationBean.class);
            // A non-zero code leaves isHavaeBank as it was, so a failed refresh keeps the last
            // known state.
            if (userInfomationBean.getCode() == 0) {
                if (userInfomationBean.getData().getUserInfo().getBankAuth() == 1) {
                    isHavaeBank = true;
                } else {
                    isHavaeBank = false;
                }
            }
        }, e -> e.printStackTrace());
    }
    private void getBankList() {
        HttpNetUtil.getDepositBankList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("depositbanktest", s);
            try {
                // The data object maps bank keys to values. Keys become BankSelectBean rows and
                // values go into the parallel list, in the order JSONObject.keys yields them.
                JSONObject jsonObject = new JSONObject(s);
                JSONObject banks = jsonObject.getJSONObject("data");
                Iterator<String> iterator = banks.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    list_bank_list.add(new BankSelectBean(key, false));
                    Log.d("list_bank_list", list_bank_list.toString());
                    try {
                        String value = banks.get(key).toString();
                        list_bank_value_list.add(value);
                        Log.d("list_bank_value_list", list_bank_value_list.toString());
                    } catch (JSONException e) {
                    }
                }
                // The first bank is preselected. If data is an empty object, get(0) throws
                // IndexOutOfBoundsException, which the JSONException catch below does not handle.
                checkedBank = list_bank_list.get(0).getBankName();
                list_bank_list.get(0).setClicked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, e -> e.printStackTrace());
    }
    /**
     * Posts coin, goodsId, rp and method as a JSON body. On code 0 it opens the returned URL with
     * ACTION_VIEW. Code 10021 clears the isLogin flag, finishes every activity ActivityCollector
     * tracks and starts LoginActivity. Any other code shows the server's message.
     */
    private void toDespoit(int coin, String goodsId, int rp, String bank_value) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coin", coin);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("rp", rp);
            jsonObject.put("method", bank_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.toDeposit(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("deposittest", s);
            // The progress dialog is hidden before parsing, so it closes even when the Gson parse
            // or the URL handling throws.
            hideDialog();
            try {
                depositBeans = new Gson().fromJson(s, DepositBeans.class);
                if (depositBeans.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(depositBeans.getData().getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    if (depositBeans.getCode() == 10021) {
                        showToast(getString(R.string.your_login_info_out));
                        PreferenceUtil.setBooleanValue(this, "isLogin", false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                    showToast(depositBeans.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, e -> {
            e.printStackTrace();
            hideDialog();
            // A transport error also hides the progress dialog, so it never stays on screen after
            // a failed request.
            showToast(getString(R.string.net_exception));
        });
    }
    /**
     * The dialog shows rp, kess and kessValue. Because it is not cancelable, back does not close
     * it; the shown code dismisses it only after screenShotAll saves successfully.
     */
    private void showDepositDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_deposit, null);
        TextView va = view.findViewById(R.id.vaa);
        TextView deposit_rp = view.findViewById(R.id.text_deposit_rp);
        TextView vap = view.findViewById(R.id.text_vap);
        Button btnSavePic = view.findViewById(R.id.bt_save_pic);
        dialog_deposit_pic = new Dialog(this, R.style.dialogTheme);
        dialog_deposit_pic.setContentView(view);
        dialog_deposit_pic.setCancelable(false);
        deposit_rp.setText(String.valueOf(rp));
        vap.setText(kessValue);
        va.setText(kess);
        dialog_deposit_pic.show();
        btnSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenShotAll();
            }
        });

    }
    private void showBankListDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bank_list, null);
        dialog_select_bank = new Dialog(this, R.style.dialogTheme);
        dialog_select_bank.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog_select_bank.getWindow().getAttributes();
        // Three quarters of the display height; for example, a 1920 px display gives 1920 * 3 / 4
        // = 1440.
        layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
        RecyclerView recyclerView = view.findViewById(R.id.recyc_bank_list);
        Button btnCancel = view.findViewById(R.id.bt_select_cancel);
        Button btnOk = view.findViewById(R.id.bt_select_sure);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares list_bank_list, so the clicked flags, and with them the highlighted
        // row, carry over between openings of this dialog.
        bankSelectAdapter = new BankSelectAdapter(list_bank_list, this);
        recyclerView.setAdapter(bankSelectAdapter);
        dialog_select_bank.show();
        // bank_value is reset to the first entry, if the bank list has loaded, each time the
        // dialog opens, and an item tap overwrites it.
        bank_value = list_bank_value_list.isEmpty() ? null : list_bank_value_list.get(0);
        bankSelectAdapter.setOnItemClick(new BankSelectAdapter.OnclickListener() {
            @Override
            public void steOnItemClick(int i) {
                // checkedBank and bank_value are taken from the same index of the two parallel
                // lists, so name and value stay paired.
                checkedBank=list_bank_list.get(i).getBankName();
                bank_value = list_bank_value_list.get(i);
                for (int j = 0; j < list_bank_list.size(); j++) {
                    if (j == i) {
                        list_bank_list.get(j).setClicked(true);
                    } else {
                        list_bank_list.get(j).setClicked(false);
                    }
                    bankSelectAdapter.notifyDataSetChanged();
                }
            }
        });
        // Both buttons only dismiss. A tap has already applied the selection, so Cancel does not
        // undo it.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_select_bank.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_select_bank.dismiss();
            }
        });
    }



    private void getDataMibi() {
        HttpNetUtil.getMiBi().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("mibiTest", s);
            try {
                miBiVipBean = new Gson().fromJson(s, MiBiVipBean.class);
                if (miBiVipBean.getCode() == 0) {
                    // The balance is cast to int, dropping any fraction, then grouped with
                    // Locale.CHINA. For example, 12345.7 becomes 12345 and shows as "12,345".
                    int mibi = (int) miBiVipBean.getData().getCoin();
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
                    myCoin.setText(nf.format(mibi));
                } else {
                    if (miBiVipBean.getCode() == 10021) {
                        showToast(getString(R.string.your_login_info_out));
                        PreferenceUtil.setBooleanValue(this, "isLogin", false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> e.printStackTrace());

    }

    /**
     * Appends the packages and preselects entry 0, both in the fields and in the adapter. An empty
     * data list makes list.get(0) throw, which the catch below only prints. Each call appends, and
     * initView makes the only call.
     */
    private void initData() {
        HttpNetUtil.getDepositList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("depositlisttest", s);
            try {
                depositBean = new Gson().fromJson(s, DepositBean.class);
                if (depositBean.getCode() == 0) {
                    list.addAll(depositBean.getData());
                    coin = list.get(0).getCoin();
                    goodsId = list.get(0).getId();
                    rp = list.get(0).getRp();
                    list.get(0).setClicked(true);
                    depositAdapter.notifyDataSetChanged();
                } else {
                    if (depositBean.getCode() == 10021) {
                        showToast(getString(R.string.your_login_info_out));
                        PreferenceUtil.setBooleanValue(this, "isLogin", false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, e -> e.printStackTrace());

    }

    private void screenShotAll() {
        // The dialog's whole decor view is captured through its drawing cache, so the bitmap
        // matches what the deposit dialog shows.
        View view = dialog_deposit_pic.getWindow().getDecorView();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            for (int i = 0; i < needPermissions.length; i++) {
                // On API 23 and up, a missing WRITE_EXTERNAL_STORAGE grant triggers a request with
                // code 101. This call then returns without saving or dismissing the dialog.
                if (checkSelfPermission(needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(needPermissions, 101);
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName=String.valueOf(System.currentTimeMillis());
                // The PNG is named from the current millis plus "all_screen.png" and placed in the
                // external storage root, for example "<millis>all_screen.png".
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName+ "all_screen.png";
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // After the PNG is written, savePic stores a second, JPEG copy under
                    // DCIM/Camera and registers it with the gallery.
                    savePic(bitmap, this);
                    showToast(getString(R.string.pic_save_suc));
                    dialog_deposit_pic.dismiss();
                } catch (Exception e) {
                    Log.i("Show", e.toString());
                }
            }
        } else {
            // Below API 23, storage permission is granted at install time, so this branch saves
            // without a runtime check.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName=String.valueOf(System.currentTimeMillis());
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName+ "all_screen.png";
            try {
                FileOutputStream out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                savePic(bitmap, this);
                showToast(getString(R.string.pic_save_suc));
                dialog_deposit_pic.dismiss();
            } catch (Exception e) {
                Log.i("Show", e.toString());
            }
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG named "poster" plus millis into DCIM/Camera. mkdir
     * creates only the last directory level, so DCIM must already exist. insertImage and the
     * scanner broadcast still run when the file write throws, because the catches fall through to
     * them.
     */
    private static void savePic(Bitmap b, Context context) {
        String picPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File p = new File(picPath);
        if (!p.exists()) {
            p.mkdir();
        }

        String picName = "poster" + System.currentTimeMillis() + ".jpg";
        File path = new File(p, picName);
        try {
            FileOutputStream fos = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // insertImage adds its own copy to MediaStore under the title picName. The broadcast then
        // asks the media scanner to index the file written above.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), b, picName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(path);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * ButterKnife routes taps on the listed ids here, and the switch picks the action by view id.
     */
    @OnClick({R.id.bt_chongzhi, R.id.bt_deposit_guide, R.id.deposit_custome, R.id.bt_va_code, R.id.img_toolbar_right, R.id.text_select_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_chongzhi:
                if (isHavaeBank){
                    Log.d("deposittest", coin + "," + goodsId + "," + rp);
                    // Orders are sent with method "1"; bank_value and checkedBank are not read on
                    // this path.
                    toDespoit(coin, goodsId, rp, "1");
                }else {
                    startActivity(new Intent(this,BindBankCardActivity.class));
                }

                break;
            case R.id.bt_deposit_guide:
                showGuidDialog();
                break;
            case R.id.deposit_custome:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Only the first customer-service entry of type 2 is opened. If none exists, or
                // the list has not loaded yet, the tap does nothing.
                for (int i = 0; i < list_custome.size(); i++) {
                    if (list_custome.get(i).getType() == 2) {
                        // The URL is read from customeListBean at index i. This lines up with
                        // list_custome because that list was filled from the same data in one
                        // load.
                        String url = customeListBean.getData().get(i).getUrl();
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        break;
                    }
                }
                break;
            case R.id.img_toolbar_right:
                startActivity(new Intent(this, DealDetailsActivity.class));
                break;
            case R.id.text_select_bank:
                showBankListDialog();
                break;
        }
    }

    private void getCustomeList() {
        HttpNetUtil.getCustomeList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("custometest", s);
            // The Gson parse sits outside the try, so only failures after parsing reach the catch
            // below.
            customeListBean = new Gson().fromJson(s, CustomeListBean.class);
            try {
                if (customeListBean.getCode() == 0) {
                    // Entries are appended, which keeps indices aligned with
                    // customeListBean.getData() after the single load made from initView.
                    list_custome.addAll(customeListBean.getData());
                } else {
                    if (customeListBean.getCode() == 10021) {
                        showToast(getString(R.string.your_login_info_out));
                        PreferenceUtil.setBooleanValue(this, "isLogin", false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, e -> e.printStackTrace());

    }

    private void showGuidDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_deposit_guide, null);
        ImageView img_close = view.findViewById(R.id.img_close_guide);
        dialog_guide = new Dialog(this, R.style.dialogTheme);
        dialog_guide.setContentView(view);
        // Reads the raw deposit_guide resource fully, 1024 chars per read, with the platform
        // default charset. Try-with-resources closes the reader and the stream under it. The text
        // is logged, while the dialog shows its inflated layout.
        InputStream inputStream = this.getResources().openRawResource(R.raw.deposit_guide);
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[1024];
        try (Reader reader = new InputStreamReader(inputStream)) {
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        }
        Log.d("stringtest", sb.toString());
        dialog_guide.show();
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_guide.dismiss();
            }
        });

    }
}
