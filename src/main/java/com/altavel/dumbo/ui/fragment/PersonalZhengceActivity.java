/*
 * Shows a screen whose text comes from a raw resource. initView sets the toolbar title, reads the
 * whole resource into a buffer and puts the result into a TextView. Swipe-back is turned off for
 * this screen.
 */
package com.altavel.dumbo.ui.fragment;

import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class PersonalZhengceActivity extends BaseActivity {
    private TextView personal_zhengce;
    private WebView webView;

    @Override
    public int initLayout() {
        return R.layout.activity_personal_zhengce;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.personal_zhengce));
       personal_zhengce=findViewById(R.id.personal_zhengce);
        // The stream is read through a reader using the platform default charset, 1024 chars at a
        // time. On a read error the error is logged and whatever text was read before it is still
        // shown.
        InputStream is = getResources().openRawResource(R.raw.personal_new);
        Reader reader = new InputStreamReader(is);
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[1024];

        try {
            int count;
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                // Closing in finally releases the resource stream even after a failed read.
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }

        String line = sb.toString();
        Log.d("stringtest",line);

        personal_zhengce.setText(line);



    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
