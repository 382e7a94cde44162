/*
 * Requests storage write, camera, microphone and storage read permissions for an activity and
 * reports the outcome to one listener. requestPermissions asks only for those not yet granted; if
 * none are missing, or the activity is null, it calls the listener at once with true. Otherwise
 * the listener is held until onRequestPermissionsResult receives the matching request code, which
 * the host must pass on from its own permission callback. Only one pending listener is kept, so a
 * second request before the result arrives replaces the first.
 */
package io.agora.chatroom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Request code 32 marks this manager's requests; results with any other code are ignored.
     */
    private final static int PERMISSION_REQ_ID = 32;

    private static PermissionManager instance;

    private PermissionManager() {
    }

    /**
     * Lazily creates the one shared instance, locking only while it is still null.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cleared after each handled result, so a listener is called at most once per request.
     */
    private OnPermissionListener mPermissionListener;

    public void requestPermissions(Activity activity, OnPermissionListener permissionListener) {
        boolean allowNow = false;
        if (activity != null) {
            List<String> permissions = new ArrayList<>();
            // Each check adds its permission only if it is not yet granted; this order sets the
            // order of the permissions and results arrays in the reply.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                mPermissionListener = permissionListener;
                ActivityCompat.requestPermissions(activity,
                        permissions.toArray(new String[0]),
                        PERMISSION_REQ_ID);
            } else {
                allowNow = true;
            }
        } else {
            allowNow = true;
        }

        // On this path the listener runs synchronously, before requestPermissions returns.
        if (allowNow) {
            if (permissionListener != null) {
                permissionListener.onCompleted(true, "");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the dialog is interrupted, is ignored and leaves the listener
        // pending.
        if (requestCode == PERMISSION_REQ_ID && grantResults != null && grantResults.length > 0) {
            boolean allowed = true;
            // Stops at the first denial and reports only its message; e.g. results [granted,
            // denied, denied] for write storage, camera and audio report the camera message.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allowed = false;
                if (mPermissionListener != null) {
                    mPermissionListener.onCompleted(false, getPermissionMsg(permissions[i]));
                }
                break;
            }

            if (allowed) {
                if (mPermissionListener != null) {
                    mPermissionListener.onCompleted(true, "");
                }
            }
            mPermissionListener = null;
        }
    }

    public interface OnPermissionListener {
        void onCompleted(boolean allowed, String msg);
    }

    /**
     * Maps each of the four requested permissions to its denial text; any other permission gives
     * an empty message.
     */
    private String getPermissionMsg(String permission) {
        // 反馈，如果相应的权限被禁止了，提示
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "存储卡写权限被禁止啦！";
        }
        if (permission.equals(Manifest.permission.CAMERA)) {
            return "相机权限被禁止啦！";
        }
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return "麦克风权限被禁止啦！";
        }
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "存储卡读权限被禁止啦！";
        }
        return "";
    }
}
