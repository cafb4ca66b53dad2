package com.altavel.dumbo.base;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altavel.dumbo.R;
import com.altavel.dumbo.view.ActivityCollector;

/**
 * Base of every screen. onCreate sets the content view from initLayout() and then calls
 * initView(), so initView may bind views at once. The screen is kept in ActivityCollector from
 * create to destroy, so a logout can close them all.
 * <p>
 * Toolbar: the views of layout_toolbar (text_title, text_right_title, img_toolbar_right,
 * back_icon). text_right_title and img_right are the screen's to show and wire; the back arrow
 * finishes the screen. A layout without the toolbar leaves them null.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private TextView textToolbarTitle;
    protected TextView text_right_title;
    protected ImageView img_right;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(initLayout());
        textToolbarTitle = findViewById(R.id.text_title);
        text_right_title = findViewById(R.id.text_right_title);
        img_right = findViewById(R.id.img_toolbar_right);
        View back = findViewById(R.id.back_icon);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        initView();
    }

    /** The content layout of the screen. */
    public abstract int initLayout();

    /** Runs once the layout is set. */
    public abstract void initView();

    /** Whether the screen closes on a swipe from the edge; no screen here asks for it. */
    public abstract boolean isSwpeBack();

    /** Bold toolbar title. */
    public void setToolbarTitle(String title) {
        if (textToolbarTitle != null) {
            textToolbarTitle.setText(title);
            textToolbarTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** Toolbar title in the normal weight. */
    public void setToolbarTitleNormal(String title) {
        if (textToolbarTitle != null) {
            textToolbarTitle.setText(title);
            textToolbarTitle.setTypeface(Typeface.DEFAULT);
        }
    }

    /** Shows text at the toolbar's right; the screen sets its click itself. */
    public void setToolbarRightTitle(String title) {
        if (text_right_title != null) {
            text_right_title.setVisibility(View.VISIBLE);
            text_right_title.setText(title);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the loading dialog until hideDialog(); back closes it. */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialogTheme);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Height of the system status bar in px, 0 if the system has none. */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
