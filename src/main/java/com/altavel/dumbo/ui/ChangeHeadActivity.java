/*
 * Replaces the user's profile picture in two server steps. The button opens ImageGridActivity,
 * which initImagePicker sets to one image, with the camera shown and no crop. onActivityResult
 * passes the picked items to uploadImage, which posts the file and, on code 0, hands the returned
 * src to changeHead. One progress dialog spans both requests: uploadImage hides it when the upload
 * fails, and changeHead's callbacks hide it otherwise.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.FilePicBean;
import com.altavel.dumbo.event.ChangeHeadEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.util.net.HttpUtil;
import com.altavel.dumbo.util.net.MyStringCallBack;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.GlideImageLoader;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the user's picture (extra "picurl", a full URL; empty when there is none) and replaces it
 * with one picked in ImagePicker: the file is uploaded, its src saved as the new face, and
 * ChangeHeadEvent tells MyFragment.
 */
public class ChangeHeadActivity extends BaseActivity {

    //选择图片请求代码
    public static final int REQUEST_CODE_SELECT = 100;

    private ImageView img_head;
    private Button bt_change_head;
    private FilePicBean filePicBean;

    @Override
    public int initLayout() {
        return R.layout.activity_change_head;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.change_head));
        img_head = findViewById(R.id.img_change_head);
        bt_change_head = findViewById(R.id.bt_change_head);
        String picUrl = getIntent().getStringExtra("picurl");
        // A null or empty extra falls back to the default user icon.
        if (TextUtils.isEmpty(picUrl)) {
            Glide.with(this).load(R.mipmap.icon_user_bg).into(img_head);
        } else {
            Glide.with(this).load(picUrl).into(img_head);
        }
        initImagePicker();
        bt_change_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChangeHeadActivity.this, ImageGridActivity.class), REQUEST_CODE_SELECT);
            }
        });
    }

    private void initImagePicker() {
        // The shared picker instance is set up before every use: one image, camera tile shown, no
        // crop step.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed. Backing out of the picker gives a different result code and
        // can give null data, and any other request code does not belong to this screen.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            // A missing or empty list starts no upload.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                uploadImage(images);
            }
        }
    }

    /**
     * Uploads the picked picture.
     */
    private void uploadImage(ArrayList<ImageItem> images) {
        // The dialog stays up from here through changeHead.
        showDialog();
        // Posts to HttpNetUtil.getUrl() with no extra parameters and the picked items as the
        // files.
        new HttpUtil().postFileRequest(HttpNetUtil.getUrl(), null, images, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideDialog();
                showToast(getString(R.string.net_exception));
            }

            @Override
            public void onResponse(String response, int id) {
                // The parent's handling runs first. Then only code 0 goes on to changeHead, with
                // the dialog still showing.
                super.onResponse(response, id);
                try {
                    filePicBean = new Gson().fromJson(response, FilePicBean.class);
                    if (filePicBean.getCode() == 0) {
                        changeHead(filePicBean.getData().getSrc());
                    } else {
                        hideDialog();
                        showToast(getString(R.string.upload_failed));
                    }
                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves src (no scheme) as the user's face. On code 0 it is stored as pref faceUrl, which the
     * user centre and new comments read, and posted for MyFragment.
     */
    private void changeHead(String src) {
        HttpNetUtil.changeHead(src)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("changeHeadTest", s);
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // Stored only after the server accepted the change, so the pref always
                            // names a saved picture.
                            PreferenceUtil.setStringValue(ChangeHeadActivity.this, "faceUrl", src);
                            EventBus.getDefault().post(new ChangeHeadEvent(src));
                            Glide.with(ChangeHeadActivity.this).load("http://" + src).into(img_head);
                            showToast(getString(R.string.upload_sucess));
                        } else if (code == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(ChangeHeadActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(ChangeHeadActivity.this, LoginActivity.class));
                        } else {
                            // Other codes show the server's msg and leave the old picture on
                            // screen.
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    hideDialog();
                    error.printStackTrace();
                    showToast(getString(R.string.net_exception));
                });
    }
}
