// Plain stand-in for the Advance.AI liveness SDK's check screen
// (ai.advance.liveness.sdk.activity.LivenessActivity). There is no camera or face check here: when
// started it records a passed check with a placeholder face image in LivenessResult and finishes
// with RESULT_OK.
package ai.advance.liveness.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.util.UUID;

import ai.advance.liveness.lib.LivenessResult;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // placeholder face: a skin-coloured oval on grey
        Bitmap face = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xf1, 0xc2, 0x9a));
        new Canvas(face).drawOval(90, 120, 390, 520, paint);
        LivenessResult.setSuccess(UUID.randomUUID().toString(), face);
        setResult(RESULT_OK);
        finish();
    }
}
