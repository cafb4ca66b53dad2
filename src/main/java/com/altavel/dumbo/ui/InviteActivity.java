/*
 * Fetches the user's invite code once when the view is built, turns it into shareUrl and shows
 * both on screen. The share button opens a reused SharePopwindow. Its item callback stores the
 * tapped app's package in packName, and shareUrls sends shareUrl to that package only. shareUrl is
 * only set by a reply with code 0, and until then it holds an empty string.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.InviteUserBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.SharePopwindow;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Invite friends: shows the user's invite code and invite link, and shares the link through the
 * app picked in SharePopwindow, as the task screen does.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener, SharePopwindow.OnItemClickListener {

    private TextView text_invite_code, text_invite_link;
    private Button bt_share;
    private SharePopwindow sharePopwindow;
    private InviteUserBean inviteUserBean;
    /**
     * Written by setOnItemClick just before shareUrls reads it; it is not reset after a share.
     */
    private String packName;
    /**
     * shareUrls sends whatever this holds, so a share before getInviteCode succeeds sends an empty
     * text.
     */
    private String shareUrl = "";

    @Override
    public int initLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.invite_friend));
        text_invite_code = findViewById(R.id.text_invite_code);
        text_invite_link = findViewById(R.id.text_invite_link);
        bt_share = findViewById(R.id.bt_invite_share);
        bt_share.setOnClickListener(this);
        // The popup is built once and reused for every share, with this activity taking its item
        // clicks.
        sharePopwindow = new SharePopwindow(InviteActivity.this);
        sharePopwindow.setOnItemClickListener(this);
        getInviteCode();
    }

    private void getInviteCode() {
        HttpNetUtil.inviteUser().doOnSubscribe(() -> {
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("invite", s);
                    try {
                        inviteUserBean = new Gson().fromJson(s, InviteUserBean.class);
                        // A parse failure or a null data object throws and is caught below, and
                        // codes other than 0 and 10021 leave the screen unchanged.
                        if (inviteUserBean.getCode() == 0) {
                            // The same link the task screen shares.
                            String inviteCode = String.valueOf(inviteUserBean.getData().getInviteCode());
                            // The code is appended as the inviteCode query value after the hash
                            // fragment, so invite code 123 ends the link with inviteCode=123.
                            shareUrl = "http://invite.example/#/?inviteCode=" + inviteCode;
                            text_invite_code.setText(getString(R.string.invite_code_label) + inviteCode);
                            text_invite_link.setText(shareUrl);
                        } else if (inviteUserBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(InviteActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(InviteActivity.this, LoginActivity.class));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_invite_share) {
            // The parent view supplies the window for the popup, which is pinned to the bottom
            // centre with no offset.
            View parent = findViewById(R.id.parent);
            sharePopwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void setOnItemClick(View v) {
        // Each share row sets the target package; any other id, the cancel button included, takes
        // the default branch and shares nothing.
        switch (v.getId()) {
            case R.id.lin_whatsapp:
                packName = "com.whatsapp";
                break;
            case R.id.lin_messenger:
                packName = "com.facebook.orca";
                break;
            case R.id.lin_facebook:
                packName = "com.facebook.katana";
                break;
            case R.id.lin_twitter:
                packName = "com.twitter.android";
                break;
            case R.id.lin_ins:
                packName = "com.instagram.android";
                break;
            case R.id.lin_telegram:
                packName = "org.telegram.messenger";
                break;
            default:
                // bt_cancel only closes the popup.
                sharePopwindow.dismiss();
                return;
        }
        shareUrls();
        // The popup closes after the share intent starts, so it is gone when the user comes back.
        sharePopwindow.dismiss();
    }

    /**
     * Sends the link as plain text to the chosen app only; an app that is not installed gets a
     * toast instead.
     */
    private void shareUrls() {
        // The installed-app check is the static helper on MyTaskActivity, shared with the task
        // screen.
        if (MyTaskActivity.isContainPackName(this, packName)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            intent.setType("text/plain");
            // setPackage limits the intent to that one app instead of offering every app that
            // accepts plain text.
            intent.setPackage(packName);
            startActivity(intent);
        } else {
            showToast(getString(R.string.not_install_app));
        }
    }
}
