/*
 * Checks and requests single Android runtime permissions and reports each outcome to a
 * PermissionListener as one boolean. Only one request is tracked at a time: checkAndRequest
 * records the permission, the requesting activity's toString and the listener, and a later call
 * overwrites them. The answer arrives through lifecycelResult, fed by the SdkEventManager
 * subscription with onRequestPermissionsResult and activity-start events, or from the settings
 * dialog built by toSetting. Those paths end in permissionFinished, which clears the tracked
 * state. A shared preference keyed by the permission name marks permissions already requested
 * once.
 */
package com.brirator.core.common.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.widget.dialogshow.LYDialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionManager {
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    /**
     * Used for every request, so lifecycelResult ignores a result carrying any other code.
     */
    private int defaultRequestCode = 100;

    /**
     * Compared with the toString of the event's activity, so results are matched to the requesting
     * activity instance, not just its class.
     */
    private String curActivityName = null;
    private String curPermission = null;
    private PermissionListener curPermissionListener = null;

    /**
     * Set only once the user picks the settings button in toSetting. While it is true, the next
     * start event of the same activity re-checks the permission.
     */
    private boolean startSetting = false;

    private PermissionManager() {
        // Registration happens once, when the holder first builds the instance, so lifecycelResult
        // receives events from then on.
        SdkEventManager.register(this);
    }

    private static class PermissionManagerHolder {
        /**
         * The JVM initializes this holder on the first getInstance call, which gives lazy creation
         * without explicit locking.
         */
        private final static PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    /**
     * Any Throwable from the check is logged and yields false, the same as a denial.
     */
    public boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            int hasPermission = ActivityCompat.checkSelfPermission(context, permission);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (Throwable e) {
            Log.e("LyLog", "PermissionManager.checkPermission Error:" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    public void checkAndRequest(Activity activity, String permission, PermissionListener permissionListener) {
        startSetting = false;
        curPermission = permission;
        curActivityName = activity.toString();
        curPermissionListener = permissionListener;
        // 是否已经申请过该权限
        boolean requestedBefore = SharedPreferencesUtils.getBoolean(permission, false);
        try {
            // On a first request the system prompt is always asked for. Only after that does the
            // rationale flag decide between asking again and sending the user to settings.
            if (requestedBefore) {
                int hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
                if (hasPermission == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    // After an earlier request, false from shouldShowRequestPermissionRationale is
                    // taken to mean the system will not prompt again, so the settings dialog is
                    // shown instead.
                    if (!showRationale) {
                        toSetting(activity, defaultRequestCode, permission);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, defaultRequestCode);
                        SharedPreferencesUtils.setBoolean(permission, true);
                    }
                } else {
                    // Already granted: the listener is answered at once, inside this call, and the
                    // tracked state is cleared.
                    if (permissionListener != null) {
                        permissionListener.requestPermissionResult(true);
                    }
                    permissionFinished();
                }
            } else {
                // The answer comes back later through lifecycelResult, matched by
                // defaultRequestCode and activity.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, defaultRequestCode);
                SharedPreferencesUtils.setBoolean(permission, true);
            }
        } catch (Throwable e) {
            // Any failure here reaches the listener as a denial.
            Log.e("LyLog", "PermissionManager.checkAndRequest Error:" + e.getMessage());
            if (permissionListener != null) {
                permissionListener.requestPermissionResult(false);
            }
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void lifecycelResult(LifecycleEvent lifecycleEvent) {
        // Events without an activity cannot be matched to the pending request and are ignored.
        if (lifecycleEvent.getActivity() == null)
            return;

        String activityName = lifecycleEvent.getActivity().toString();

        if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onRequestPermissionsResult) {
            int requestCode = lifecycleEvent.getRequestCode();
            int[] grantResults = lifecycleEvent.getGrantResults();
            // Only the first entry is read, since each request carries one permission; an empty
            // array counts as denied.
            int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            if (defaultRequestCode == requestCode) {
                // A result for another activity leaves the pending request and listener untouched.
                if (activityName.equals(curActivityName)) {
                    if (curPermissionListener != null) {
                        curPermissionListener.requestPermissionResult(grantResult == PackageManager.PERMISSION_GRANTED);
                    }
                    permissionFinished();
                }
            }
        } else if (startSetting && (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityStart
                || lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onSdkActivityStart)) {
            // 从设置页返回后重新检查权限. Any other start leaves the request to the system prompt's answer.
            if (activityName.equals(curActivityName)) {
                if(curPermissionListener != null){
                    try {
                        // Re-checks against the activity that just started, since the user may
                        // have changed the permission in settings; an error counts as denied.
                        curPermissionListener.requestPermissionResult(ActivityCompat.checkSelfPermission(lifecycleEvent.getActivity(),
                                curPermission) == PackageManager.PERMISSION_GRANTED);
                    }  catch (Throwable e) {
                        Log.e("LyLog", "PermissionManager.lifecycelResult activityStart Error:" + e.getMessage());
                        curPermissionListener.requestPermissionResult(false);
                        e.printStackTrace();
                    }
                }
                permissionFinished();
            }
        }
    }

    private void toSetting(final Activity activity, int requestCode, String permission) {
        // Title and path text are string resources formatted with the app name. The message is
        // HTML that joins the denied-case description and the settings path with line breaks.
        String title = String.format(ResourceUtil.findStringByName("req_permission_title"), ResourceUtil.getAppName());
        String okText = ResourceUtil.findStringByName("btn_permission_setting");
        String pathStr = String.format(ResourceUtil.findStringByName("req_permission_path"), ResourceUtil.getAppName());
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(permission);
        String message = buildPermissionDes(permissionList.toArray(new String[permissionList.size()]), true) + "<br /><br />" + pathStr;

        // The dialog is shown on ContextUtil.getCurrentActivity, while the settings intent is
        // started from the activity passed in.
        LYDialogFactory.showDialog(ContextUtil.getCurrentActivity(), title, message,
                okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Opens this app's own details page in system settings.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        // Set after leaving for settings so that the start event on return
                        // triggers the re-check in lifecycelResult.
                        startSetting = true;
                    }
                }, "关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog is final: the listener gets false and the request
                        // ends.
                        if (curPermissionListener != null) {
                            curPermissionListener.requestPermissionResult(false);
                        }
                        permissionFinished();
                    }
                });
    }


    private String buildPermissionDes(String[] permissions, boolean isDenied) {
        StringBuilder requestMsg = new StringBuilder();
        for (String permission : permissions) {
            // Maps the permission to a string-array resource name, for example
            // android.permission.CAMERA to android_permission_CAMERA_des.
            String permissionRef = permission.replaceAll("\\.", "_");
            String[] msgs = ResourceUtil.findStringArrayByName(permissionRef + "_des");
            // A missing resource, or an array with fewer than three entries, adds nothing, so the
            // result can be an empty string.
            if (msgs != null && msgs.length > 2) {
                if (requestMsg.length() > 0) {
                    requestMsg.append("<br /><br />");
                }
                // Entry 1 is always used and entry 0 never. Entry 2 is the default second line,
                // and entry 3 replaces it when isDenied is true and the array has at least four
                // entries. With four entries and isDenied, the text is msgs[1], a break, then
                // msgs[3].
                int isDeniedMsgIndex = 2;
                if (isDenied && msgs.length >= 4) {
                    isDeniedMsgIndex = 3;
                }
                requestMsg.append(msgs[1]).append("<br />").append(msgs[isDeniedMsgIndex]);
            }
        }
        return requestMsg.toString();
    }

    /**
     * Clears all tracked state so that late events no longer match and the listener is not called
     * again.
     */
    private void permissionFinished() {
        startSetting = false;
        curActivityName = null;
        curPermission = null;
        curPermissionListener = null;
    }

}
