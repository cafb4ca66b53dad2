// Plain stand-in for the Advance.AI liveness SDK (ai.advance.liveness.lib.LivenessResult), an outside
// service not rebuilt: the outcome of the last LivenessActivity run.
package ai.advance.liveness.lib;

import android.graphics.Bitmap;

public class LivenessResult {

    private static boolean success;
    private static String livenessId;
    private static Bitmap livenessBitmap;

    /**
     * Records a passed check (called by LivenessActivity).
     */
    public static void setSuccess(String livenessId, Bitmap livenessBitmap) {
        LivenessResult.success = true;
        LivenessResult.livenessId = livenessId;
        LivenessResult.livenessBitmap = livenessBitmap;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static String getLivenessId() {
        return livenessId;
    }

    /** The face image taken by the check. */
    public static Bitmap getLivenessBitmap() {
        return livenessBitmap;
    }

    /** Null: the stand-in check never fails. */
    public static String getErrorCode() {
        return null;
    }

    /** Null: the stand-in check never fails. */
    public static String getErrorMsg() {
        return null;
    }
}
