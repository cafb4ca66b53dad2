/*
 * Runs the first step of a password reset. The user enters a phone number and asks for an SMS
 * code, then sends the phone and code to the server for checking; a successful check opens
 * FinishPwdActivity with both values. A successful code request starts a 120-second countdown on
 * the code button. The screen finishes when a close event arrives on EventBus. onDestroy undoes
 * the EventBus registration made in initView and stops any running timer.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.VcodeBean;
import com.altavel.dumbo.event.CloseForgetPwdEvent;
import com.altavel.dumbo.util.RegexUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//忘记密码界面
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.status_height)
    View statusHeight;
    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_right_title)
    TextView textRightTitle;
    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;
    @BindView(R.id.rel_app_bar)
    RelativeLayout relAppBar;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.icon_delete)
    ImageView iconDelete;
    @BindView(R.id.lin_phone)
    LinearLayout linPhone;
    @BindView(R.id.edit_vcode)
    EditText editVcode;
    @BindView(R.id.text_v_code)
    TextView textVCode;
    @BindView(R.id.rel_vcode)
    RelativeLayout relVcode;
    @BindView(R.id.next_step)
    Button nextStep;
    @BindView(R.id.login_register)
    RelativeLayout loginRegister;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.text_agreement)
    TextView textAgreement;
    @BindView(R.id.parent_login)
    RelativeLayout parentLogin;


    /**
     * Holds the last parsed code-request reply.
     */
    private VcodeBean vcodeBean;
    /**
     * Created on the first successful code request and reused after that; it stays null if no
     * request has succeeded.
     */
    private TimeCount timeCount;
    private String vCodeSign;


    @Override
    public void initView() {
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.forget_pwd));
    }

    @OnClick({R.id.icon_delete, R.id.text_v_code, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_delete:
                editPhone.setText("");
                break;
            case R.id.text_v_code:
                // Only emptiness is checked here, so any non-empty text is sent as the phone
                // number.
                if(TextUtils.isEmpty(editPhone.getText().toString())){
                    showToast(getString(R.string.please_input_phone));
                    return;
                }else {
                    String mobile=editPhone.getText().toString();
                    // The sign is built from the phone, the sms type "1" and RegexUtil's key; the
                    // same type "1" goes in the request body.
                    vCodeSign=RegexUtil.getVcodeSign(mobile,"1",RegexUtil.getKey());
                    Log.d("vCodeSign",vCodeSign);
                    String smsType="1";
                    getVcode(mobile,vCodeSign,smsType);
                }
                break;
            case R.id.next_step:

                // The phone is checked before the code, so an empty phone shows its own toast even
                // if the code is also empty.
                if(TextUtils.isEmpty(editPhone.getText().toString())){
                    showToast(getString(R.string.please_input_phone));
                    return;
                } else if(TextUtils.isEmpty(editVcode.getText().toString())){
                    showToast(getString(R.string.please_input_vcode));
                    return;
                }else {
                    // Uses sms type "1", the same type the code was requested with.
                    checkVCode(editPhone.getText().toString(),editVcode.getText().toString(),"1");
                }
                break;
        }
    }

    /**
     * Sends mobile, smsCode and smsType as JSON. A reply code of 0 opens the next step; any other
     * code shows the server's msg. A JSONException while building the body is only printed, and
     * the request still goes out.
     */
    private void checkVCode(String mobile, String vcode, String smsType) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",mobile);
            jsonObject.put("smsCode",vcode);
            jsonObject.put("smsType",smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replies are handled on the main thread so the toast and the startActivity call run
        // there.
        HttpNetUtil.checkVcode(jsonObject)
                .doOnSubscribe(()->{
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    Log.d("checkVcodeTest",result);
                    try {
                        JSONObject jsonObject2=new JSONObject(result);
                        int code=jsonObject2.getInt("code");
                        String msg=jsonObject2.getString("msg");
                        if(code==0){
                            // The extras read the fields again when the reply arrives, so edits
                            // made while the request was in flight are what FinishPwdActivity
                            // receives.
                            startActivity(new Intent(this,FinishPwdActivity.class)
                                    .putExtra("mobile",editPhone.getText().toString())
                                    .putExtra("vcode",editVcode.getText().toString()));
                        }else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        // A reply without code or msg lands here and is only printed, so the user
                        // gets no message.
                        e.printStackTrace();
                    }

                },error -> {
                    // Network failures are only printed; unlike getVcode, no toast is shown.
                    error.printStackTrace();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The timer is null if no code request ever succeeded; cancelling it stops ticks from
        // touching views after destroy.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseForgetPwdEvent closeForgetPwdEvent){
        // Only an event with isClose true finishes the screen; other events are ignored.
        if(closeForgetPwdEvent.isClose()){
            finish();
        }
    }

    /**
     * Sends mobile, sign and smsType as JSON and parses the reply with Gson into VcodeBean. Code 0
     * starts the countdown; any other code shows the reply's msg.
     */
    private void getVcode(String mobile,String sign,String smsType) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",mobile);
            jsonObject.put("sign",sign);
            jsonObject.put("smsType",smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtil.getVcode(jsonObject)
                .doOnSubscribe(()->{
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    Log.d("vcodetest",result);
                    try{
                        Gson gson=new Gson();
                        vcodeBean=gson.fromJson(result,VcodeBean.class);
                        if(vcodeBean.getCode()==0){
                            //成功返回
                            if(timeCount==null){
                                // 1000*120 is 120000 ms in total with 1000 ms between ticks, so
                                // the button counts down for two minutes.
                                timeCount= new TimeCount(1000*120,1000);
                            }
                            timeCount.start();
                        }else {
                            showToast(vcodeBean.getMsg());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("eeeeeeeeeeee",""+e);
                    }

                },error -> {
                    error.printStackTrace();
                    // A transport error shows the generic network toast.
                    showToast(getString(R.string.net_exception));
                });
    }

    /**
     * Declared as an inner class so it can reach textVCode and the activity's resources. It keeps
     * the code button disabled and shows the seconds left until the total time runs out, then
     * restores the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            textVCode.setTextColor(getResources().getColor(R.color.color_white5));
            textVCode.setText(getString(R.string.get_vcode));
            // Re-enabling the button here allows a new code request once the countdown ends.
            textVCode.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            textVCode.setTextColor(getResources().getColor(R.color.color_white5));
            // Integer division drops the remainder, so 119500 ms left shows the re_sub text
            // followed by (119).
            textVCode.setText(getString(R.string.re_sub)+'('+millisUntilFinished /1000+')');
            // The button is kept disabled on every tick so no new code can be requested during the
            // countdown.
            textVCode.setEnabled(false);
        }
    }
    @Override
    public int initLayout() {
        return R.layout.activity_forget_pwd;
    }

}
