/*
 * Drives the account verification screen: on start it fetches the user's profile and marks the ID,
 * face and bank-card rows as done from the server's flags. Tapping the ID row opens an ID-card
 * camera, and the photo is recompressed to a cache JPEG by getFile, uploaded as multipart and its
 * returned src is sent to the ID check. Tapping the face row is allowed only after ID
 * verification; it opens a liveness screen whose bitmap goes through the same upload and then the
 * face check. The isAdAuth and isHeadAyth flags gate these taps and are set to 1 when the server
 * accepts a check.
 */
package com.altavel.dumbo.ui;

import ai.advance.liveness.lib.LivenessResult;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.FilePicBean;
import com.altavel.dumbo.bean.UserInfomationBean;
import com.altavel.dumbo.event.IsCetifationEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.util.net.HttpUtil;
import com.altavel.dumbo.util.net.MiLeVideoApi;
import com.altavel.dumbo.util.net.MyStringCallBack;
import com.altavel.dumbo.view.GlideImageLoader;
import com.wildma.idcardcamera.camera.IDCardCamera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on BaseActivity for the layout hook (initLayout), the setup hook (initView) and the
 * showDialog, hideDialog and showToast helpers used by the network callbacks.
 */
public class CetificationActivity extends BaseActivity
{

    @BindView(R.id.rel_id_test)
    RelativeLayout relIdTest;
    @BindView(R.id.rel_head_test)
    RelativeLayout relHeadTest;
    @BindView(R.id.rel_bind_card)
    RelativeLayout relBindCard;

    private HttpUtil httpUtil;
    private String url;
    private ArrayList<ImageItem> images;
    //选择图片请求代码
    public static final int REQUEST_CODE_SELECT = 100;
    private FilePicBean filePicBean;

    private ImageView img_adauth, img_head_ayth, img_bankauth;

    /**
     * 0 means the ID is not verified and 1 means it is; it is loaded from idAuth in getUserInfo
     * and set to 1 after getIdTest succeeds, and onViewClicked reads it both for the ID row and to
     * block the face row.
     */
    private int isAdAuth = 0;
    /**
     * Same rule for face verification: loaded from livingAuth and set to 1 after getFaceTest
     * succeeds, so a second tap only shows a toast.
     */
    private int isHeadAyth = 0;
    private UserInfomationBean userInfomationBean;
    @BindView(R.id.text_auth)
    TextView text_idauth;
    @BindView(R.id.text_head_auth)
    TextView text_head_auth;
    @BindView(R.id.text_bind_card)
    TextView text_bind_card;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * camera request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;


    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_cetification;
    }

    @Override
    public void initView() {
        // Binding must run before getUserInfo so the label fields its callback writes to are
        // already set.
        ButterKnife.bind(this);
        httpUtil = new HttpUtil();

        initImagePicker();
        img_adauth = findViewById(R.id.img_idauth);
        img_head_ayth = findViewById(R.id.img_head_auth);
        img_bankauth = findViewById(R.id.img_bank_auth);
        setToolbarTitle(getString(R.string.certifation));
        getUserInfo();

    }

    /**
     * Configures the shared ImagePicker singleton for a single picture with the camera allowed and
     * cropping off; the crop-box and output sizes are still set to 800 and 1000 pixels.
     */
    private void initImagePicker() {
        //单例模式
        ImagePicker imagePicker = ImagePicker.getInstance();
        //设置图片加载器
        imagePicker.setImageLoader(new GlideImageLoader());
        //允许拍照
        imagePicker.setShowCamera(true);
        //关闭裁剪（单选才有效）
        imagePicker.setCrop(false);
        //按矩形区域保存裁剪后的图片
        imagePicker.setSaveRectangle(true);
        //设置最大张数
        imagePicker.setSelectLimit(1);
        //设置风格
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        //指定裁剪框的宽度
        imagePicker.setFocusWidth(800);
        //指定裁剪框的高度
        imagePicker.setFocusHeight(800);
        //指定保存图片的宽度像素
        imagePicker.setOutPutX(1000);
        //指定保存图片的高度像素
        imagePicker.setOutPutY(1000);

    }


    /**
     * Parses the profile reply on the main thread; only a code of 0 is acted on, and then each of
     * idAuth, livingAuth and bankAuth equal to 1 relabels and tints its row.
     */
    private void getUserInfo() {
        HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("userinfotest", s);
                    Gson gson = new Gson();
                    userInfomationBean = gson.fromJson(s, UserInfomationBean.class);

                    // A non-zero code leaves both flags at their initial 0, so the ID row stays
                    // open for capture and the face row stays blocked.
                    if (userInfomationBean.getCode() == 0) {
                        isAdAuth = userInfomationBean.getData().getUserInfo().getIdAuth();
                        isHeadAyth = userInfomationBean.getData().getUserInfo().getLivingAuth();
                        if (isAdAuth == 1) {
                            text_idauth.setText(getString(R.string.haverenzheng));
                            text_idauth.setTextColor(Color.parseColor("#F8D085"));
                        }
                        if (isHeadAyth == 1) {
                            text_head_auth.setText(getString(R.string.haverenzheng));
                            text_head_auth.setTextColor(Color.parseColor("#F8D085"));
                        }
                        // The bank flag is not kept in a field, so only the label changes.
                        if (userInfomationBean.getData().getUserInfo().getBankAuth() == 1) {
                            text_bind_card.setText(getString(R.string.have_bind));
                            text_bind_card.setTextColor(Color.parseColor("#F8D085"));
                        }

                    }


                }, error -> {
                    // Network or parse errors are only printed; the rows keep their default
                    // labels.
                    error.printStackTrace();
                });

    }

    /**
     * 上传到服务器
     *
     * @param images
     */
    private void uploadImage(ArrayList<ImageItem> images) {
        // Posts the images through HttpUtil and, on code 0, hands the returned src to getIdTest,
        // the same step the camera path ends in; parse failures are only printed.
        url = HttpNetUtil.getUrl();
        httpUtil.postFileRequest(url, null, images, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Log.d("resposnseId", "ffff");
                Toast.makeText(CetificationActivity.this, getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                Log.d("resposnseId", "" + response);
                RequestOptions options = new RequestOptions().centerCrop();
                try {
                    Gson gson = new Gson();
                    filePicBean = gson.fromJson(response, FilePicBean.class);
                    if (filePicBean.getCode() == 0) {
                        getIdTest(filePicBean.getData().getSrc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the uploaded image address to the ID check with a progress dialog shown until a reply
     * or error arrives. On code 0 it stores isIdAuth = 1 in preferences, relabels the row and sets
     * isAdAuth so the face row unlocks; any other code shows the server's msg.
     */
    private void getIdTest(String url) {
        showDialog();
        HttpNetUtil.idTest(url)
                .doOnSubscribe(() -> {
        }).
                observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("getIdTest", s);
            // The dialog is hidden before parsing so a malformed reply, caught below, cannot leave
            // it open.
            hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    PreferenceUtil.setIntValue(CetificationActivity.this, "isIdAuth", 1);
                    text_idauth.setText(getString(R.string.haverenzheng));
                    text_idauth.setTextColor(Color.parseColor("#F8D085"));
                    isAdAuth = 1;
                } else {
                    showToast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            hideDialog();
            showToast(getString(R.string.net_exception));
        });

    }

    /**
     * Works like getIdTest for the face check, but success also swaps in the tick icon and posts
     * IsCetifationEvent for listeners. A rejected check shows a fixed upload-failed toast rather
     * than the server's msg.
     */
    private void getFaceTest(String url) {
        showDialog();
        HttpNetUtil.headTest(url)
                .doOnSubscribe(() -> {
        }).
                observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("faceTest", s);
            try {
                hideDialog();
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    showToast(getString(R.string.upload_sucess));
                    PreferenceUtil.setIntValue(CetificationActivity.this, "isHeadAuth", 1);
                    img_head_ayth.setImageResource(R.mipmap.icon_rights);
                    text_head_auth.setText(getString(R.string.haverenzheng));
                    text_head_auth.setTextColor(Color.parseColor("#F8D085"));
                    isHeadAyth = 1;
                    // The event flag is true only when isAdAuth is exactly 1.
                    EventBus.getDefault().post(new IsCetifationEvent(isAdAuth == 1));
                } else {
                    showToast(getString(R.string.upload_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            hideDialog();
            showToast(getString(R.string.net_exception));
        });
    }


    /**
     * Dispatches clicks from the three rows; the ID and face rows act only while their flag is
     * still 0.
     */
    @OnClick({R.id.rel_id_test, R.id.rel_head_test, R.id.rel_bind_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_id_test:
                if (isAdAuth == 0) {

                    IDCardCamera.create(this)
                            .openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                }else
                {
                    showToast(getString(R.string.you_have_id_auth));
                }
                break;
            case R.id.rel_head_test:
                // Face verification needs the ID step first: while isAdAuth is 0 this returns with
                // a prompt before isHeadAyth is even checked.
                if (isAdAuth == 0)
                {
                    showToast("Silakan verifikasi kartu ID Anda pertama");
                    return;
                }
                if (isHeadAyth == 0) {
                    startLivenessActivity();
                } else {
                    showToast(getString(R.string.you_have_face_auth));
                }

                break;
            case R.id.rel_bind_card:
                startActivity(new Intent(CetificationActivity.this, BindBankCardActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * REQUEST_CODE_LIVENESS is the code startActivityForResult uses for the liveness screen and
     * the one onActivityResult matches.
     */
    static final int REQUEST_CODE_LIVENESS = 1000;
    static final int REQUEST_CODE_RESULT_PAGE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("requestcode", "" + requestCode);
        switch (requestCode) {
            case IDCardCamera.TYPE_IDCARD_FRONT:
                String path = IDCardCamera.getImagePath(data);
                // A cancelled or failed capture gives an empty or null path, so nothing is decoded
                // or uploaded.
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    saveToInternetId(bitmap);

                }
                break;
            case REQUEST_CODE_LIVENESS:
                // The liveness outcome is read from the static LivenessResult holder rather than
                // from the returned Intent.
                if (LivenessResult.isSuccess()) {
                    Log.d("statusHeadIcon", "sucess");
                    String livenessId = LivenessResult.getLivenessId();
                    Bitmap avatarBitmap = LivenessResult.getLivenessBitmap();
                    saveToInternet(avatarBitmap);
                } else {
                    // 活体检测失败：提示错误信息并打印错误码与错误信息
                    String code = LivenessResult.getErrorCode();
                    String msg = LivenessResult.getErrorMsg();
                    // The SDK's own error message is shown to the user; the code and message are
                    // also logged.
                    showToast(msg);
                    Log.d("statusHeadIcon", "" + code);
                    Log.d("statusHeadIcon", "" + msg);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Uploads the liveness bitmap as multipart field "file" through OkGo, tagged with this
     * activity. On code 0 the returned src goes to getFaceTest; a non-zero code ends silently and
     * a transport error shows upload-failed.
     */
    private void saveToInternet(Bitmap bitmap) {
        String url = "https://api.upload-host.example/service-api/" + MiLeVideoApi.UPLOAD_FILE;
        // getFile runs here and again for the log line; both calls return the same cache path, the
        // second rewriting the file.
        File file = new File(String.valueOf(getFile(bitmap)));
        Log.d("filetest", String.valueOf(getFile(bitmap)));
        OkGo.post(url)
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        Log.d("responseTest", "" + response);
                        Log.d("steststest", str);
                        try {
                            Gson gson = new Gson();
                            filePicBean = gson.fromJson(str, FilePicBean.class);
                            if (filePicBean.getCode() == 0) {
                                Log.d("filepictest", "" + filePicBean.getData().getSrc());
                                getFaceTest(filePicBean.getData().getSrc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.d("responseTest", "" + response);
                        showToast(getString(R.string.upload_failed));
                    }
                });

    }

    /**
     * Same upload as saveToInternet, but a code of 0 chains into getIdTest instead of the face
     * check.
     */
    private void saveToInternetId(Bitmap bitmap1) {
        String url = "https://api.upload-host.example/service-api/" + MiLeVideoApi.UPLOAD_FILE;
        File file = new File(String.valueOf(getFile(bitmap1)));
        Log.d("filetest", String.valueOf(getFile(bitmap1)));
        OkGo.post(url)
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        Log.d("responseTest", "" + response);
                        Log.d("steststest", str);
                        try {
                            Gson gson = new Gson();
                            filePicBean = gson.fromJson(str, FilePicBean.class);
                            if (filePicBean.getCode() == 0) {
                                Log.d("filepictest", "" + filePicBean.getData().getSrc());
                                getIdTest(filePicBean.getData().getSrc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.d("responseTest", "" + response);
                        showToast(getString(R.string.upload_failed));
                    }
                });

    }


    /**
     * Compresses the bitmap to JPEG at quality 50 in memory, then copies the bytes into
     * cacheDir/temp.jpg. A null bitmap throws at compress, outside the try; an I/O error is only
     * printed and the File is returned anyway, possibly empty or partial.
     */
    public File getFile(Bitmap bitmap)
    {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

        InputStream input = null;

        // The fixed name means every call, for ID or face, overwrites the previous temp.jpg.
        File file = new File(getCacheDir(), "temp" + "." + "jpg");

        try {
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);

            input = new ByteArrayInputStream(bos.toByteArray());

            int x = 0;

            // 102400-byte buffer: for example a 250000-byte JPEG is written in three passes of
            // 102400, 102400 and 45200 bytes.
            byte[] b = new byte[1024 * 100];

            while ((x = input.read(b)) != -1) {
                fos.write(b, 0, x);
            }

            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Opens the liveness screen with REQUEST_CODE_LIVENESS so onActivityResult picks up its
     * outcome.
     */
    private void startLivenessActivity() {
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LIVENESS);
    }

    /**
     * When CAMERA is already granted this goes straight to the liveness screen; otherwise it asks,
     * and the answer arrives in onRequestPermissionsResult.
     */
    public void checkPermissions() {
        if (allPermissionsGranted()) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, getRequiredPermissions(), PERMISSIONS_REQUEST_CODE);
        }
    }

    private void toLivenessActivity() {
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LIVENESS);
    }

    /**
     * True only when every entry of getRequiredPermissions is granted; that list holds just
     * CAMERA.
     */
    private boolean allPermissionsGranted() {
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public void onPermissionGranted() {
        toLivenessActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (allGranted(grantResults)) {
                onPermissionGranted();
            } else {
                onPermissionRefused();
            }
        }
    }

    /**
     * The dialog's single button finishes this activity, so refusing the camera leaves the
     * verification screen.
     */
    public void onPermissionRefused() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.liveness_no_camera_permission))
                .setPositiveButton(getString(R.string.liveness_perform), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }


    /**
     * Every entry must be PERMISSION_GRANTED; an empty grantResults array passes as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }
}
