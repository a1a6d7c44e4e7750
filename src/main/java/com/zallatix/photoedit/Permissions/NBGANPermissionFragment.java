/*
 * A dialog fragment that checks a set of runtime permissions and reports the outcome through
 * OnPermissionresult. A caller first sets the permissions, messages and callback with one of the
 * CheckForPermission overloads, then calls show. In onStart the fragment either reports success
 * right away or starts a system request. If a request is denied, onRequestPermissionsResult
 * chooses between a rationale dialog, which can request again, and a dialog that opens the app's
 * settings page. The return from settings is handled in onActivityResult, which re-checks the
 * permissions and closes the fragment.
 */
package com.zallatix.photoedit.Permissions;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallatix.photoedit.R;

public class NBGANPermissionFragment extends DialogFragment {

    /**
     * The message for the rationale dialog shown after a denial.
     */
    private String PermissionMessage1;
    /**
     * The message for the dialog that leads to the app's settings page.
     */
    private String PermissionMessage2;
    private String PermissionMessage3;
    /**
     * Matches requests made by RequestPermission with the results that come back in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    private String[] Permissionstring;
    private boolean permissionGranted = false;
    /**
     * Set in onCreateView, so it is available by the time onStart runs the first check.
     */
    private Context context;
    /**
     * The request code passed to startActivityForResult when opening the settings page;
     * onActivityResult does not compare it.
     */
    private final int REQUEST_PERMISSION_SETTING = 2;
    private boolean showRationale = false;
    private boolean neverAskDenied = false;
    /**
     * Set in onStop so that the next onStart, for example when returning from the settings screen
     * or from the system permission dialog, skips the automatic check and leaves the result to the
     * matching callback.
     */
    private boolean isStopped = false;
    private OnPermissionresult onPermissionresult;




    /**
     * Shows a non-cancelable dialog whose confirm button starts the system request and whose
     * cancel button reports onFail and closes the fragment.
     */
    private void ShowMessagedialog_Befour_Request(String Message) {


        final NBGANPermissionMessageDilaogbox nbganPermissionMessageDilaogbox = new NBGANPermissionMessageDilaogbox(context,Message);
        nbganPermissionMessageDilaogbox.setCancelable(false);
        nbganPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        nbganPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);
        nbganPermissionMessageDilaogbox.SetOnDialogclickListener(new NBGANPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {

                RequestPermission();
                nbganPermissionMessageDilaogbox.cancel();
            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }
                nbganPermissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        nbganPermissionMessageDilaogbox.show();
    }

    /**
     * Shown when at least one denied permission can still be asked for; confirming requests the
     * whole set again.
     */
    private void ShowMessagedialog_After_Permission(String Message) {

       final NBGANPermissionMessageDilaogbox nbganPermissionMessageDilaogbox = new NBGANPermissionMessageDilaogbox(context,Message);
        nbganPermissionMessageDilaogbox.setCancelable(false);

        nbganPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        nbganPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);
        nbganPermissionMessageDilaogbox.SetOnDialogclickListener(new NBGANPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {

                RequestPermission();
                nbganPermissionMessageDilaogbox.cancel();
            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }

                nbganPermissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        nbganPermissionMessageDilaogbox.show();
    }

    /**
     * Shown when a denied permission can no longer be requested from the app. Confirming opens
     * this package's system details screen and waits for onActivityResult; cancelling reports
     * onFail and closes the fragment.
     */
    private void ShowMessagedialog_If_NeverAsk_checked(String msg) {

       final NBGANPermissionMessageDilaogbox nbganPermissionMessageDilaogbox = new NBGANPermissionMessageDilaogbox(context,msg);
        nbganPermissionMessageDilaogbox.setCancelable(false);

        nbganPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        nbganPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);
        nbganPermissionMessageDilaogbox.SetOnDialogclickListener(new NBGANPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {

                nbganPermissionMessageDilaogbox.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

            }

            @Override
            public void onCancleclick() {

                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }
                nbganPermissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        nbganPermissionMessageDilaogbox.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("NBGANPermissionFragment", "inside of onCreatview");
   View view = inflater.inflate(R.layout.fragment_permission, container, false);
        context=view.getContext();
        isStopped=false;
        return view;
    }

    @Override
    public void onStart() {

        Log.e("NBGANPermissionFragment", "inside of onStart");
        super.onStart();
        // Runs the check only on a fresh start. After onStop the flag is cleared instead, so the
        // result that comes back is not checked twice.
        if (!isStopped) {
            Log.e("NBGANPermissionFragment", "inside of onStart if");
            performafterpermission();
        } else {
            Log.e("NBGANPermissionFragment", "inside of onStart else");

            isStopped = false;
        }
    }

    @Override
    public void onPause() {
        Log.e("NBGANPermissionFragment", "inside of onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("NBGANPermissionFragment", "inside of onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.e("NBGANPermissionFragment", "inside of onStop");
        isStopped = true;
        super.onStop();
    }

    private void performafterpermission() {
        // If every permission is already granted, success is reported without showing any system
        // prompt.
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();
                dismiss();
            }
        } else {

            RequestPermission();
        }

    }

    /**
     * Stops at the first permission that is not granted. It needs Permissionstring and context to
     * be set, so CheckForPermission must be called before the fragment is shown.
     */
    private boolean CheckPermission() {
        for (String permission : Permissionstring) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    private void RequestPermission() {
        // Below API 23 no request is made, so no result callback follows from this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(Permissionstring, PERMISSION_REQUEST_CODE);

        }
    }


    /**
     * Example: grantResults {GRANTED, DENIED} sets the flag to true, then the second entry clears
     * it, so the denial branch runs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivityXXX", "inside of onResultpermission");

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Any single non-granted result clears it. An empty grantResults (an interrupted
            // request) grants nothing.
            permissionGranted = grantResults.length > 0;
            for (int result : grantResults) {
                Log.d("Permissionfragment", "onRequestPermissionsResult: check " + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    Log.d("Permissionfragment", "onRequestPermissionsResult: false ");
                }
            }

            if (permissionGranted) {
                if (onPermissionresult != null) {
                    onPermissionresult.onSuccess();
                    dismiss();
                }
            } else {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    neverAskDenied = false;
                    showRationale = false;
                    // Each permission is sorted into one of two groups: those the system still
                    // lets the app explain, and those that are denied with no rationale available.
                    // The second group is treated as blocked by "don't ask again".
                    for (String permission : Permissionstring) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            showRationale = true;
                        } else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            neverAskDenied = true;
                        }
                    }
                    // A rationale takes priority. With one permission that has a rationale and
                    // another blocked for good, the rationale dialog is shown. If neither group
                    // has an entry, no dialog is shown and no callback fires.
                    if (showRationale) {
                        ShowMessagedialog_After_Permission(PermissionMessage1);
                    } else if (!showRationale && neverAskDenied) {
                        Log.d("Permissionfragment", "onRequestPermissionsResult: else if");
                        ShowMessagedialog_If_NeverAsk_checked(PermissionMessage2);
                    }


                }

            }


        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("NBGANPermissionFragment", "inside of activity result");
        // Re-checks all permissions whatever requestCode or resultCode came back. The fragment
        // closes after either callback.
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();

            }
        } else {
            if (onPermissionresult != null) {
                onPermissionresult.onFail();
            }
        }
        dismiss();
    }

    /**
     * Stores the permissions, the three messages and the callback, and returns this so the call
     * can be chained with show.
     */
    public NBGANPermissionFragment CheckForPermission(@NonNull String[] permissions, @NonNull String BeformessageBox, @NonNull String AftermessageBox,
                                                      @NonNull String settingmessageBox, @NonNull OnPermissionresult onResult) {

        onPermissionresult = onResult;
        Permissionstring = permissions;
        PermissionMessage1=BeformessageBox;
        PermissionMessage2=AftermessageBox;
        PermissionMessage3 = settingmessageBox;
        Log.d("Permissionfragment", "Permission size:"+Permissionstring.length);
        return this;
    }

    /**
     * In this overload the first message also fills the settings-message field.
     */
    public NBGANPermissionFragment CheckForPermission(@NonNull String[] permissions, @NonNull String BeformessageBox,
                                                      @NonNull String AfterBeformessageBox, @NonNull OnPermissionresult onResult) {

        onPermissionresult = onResult;
        Permissionstring = permissions;
        PermissionMessage1=BeformessageBox;
        PermissionMessage2=AfterBeformessageBox;
        PermissionMessage3 = BeformessageBox;
        Log.d("Permissionfragment", "Permission size:"+Permissionstring.length);
        return this;
    }
    /**
     * In this overload one message is used for every dialog.
     */
    public NBGANPermissionFragment CheckForPermission(@NonNull String[] permissions, @NonNull String BeformessageBox, @NonNull OnPermissionresult onResult) {

        onPermissionresult = onResult;
        Permissionstring = permissions;
        PermissionMessage1=BeformessageBox;
        PermissionMessage2= BeformessageBox;
        PermissionMessage3 = BeformessageBox;
        Log.d("Permissionfragment", "Permission size:"+Permissionstring.length);
        return this;
    }



    /**
     * Passes straight through to DialogFragment.show.
     */
    public void show(FragmentManager manager,String tag) {
        super.show(manager, tag);
    }



    /**
     * Receives exactly one of the two outcomes for each completed check path.
     */
    public interface OnPermissionresult {

        void onSuccess();

        void onFail();
    }

}
