/*
 * A title-less Dialog built from permission_message_dialog that shows the given message and routes
 * both buttons to one onDialogclickListener. The listener needs to be set through
 * SetOnDialogclickListener before a button is tapped. The dialog never dismisses itself; closing
 * it is left to the listener.
 */
package com.zallatix.photoedit.Permissions;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallatix.photoedit.R;

/**
 * Shows a permission message with a permission button and a cancel button, both reported to the
 * listener set through SetOnDialogclickListener.
 */
public class NBGANPermissionMessageDilaogbox extends Dialog implements View.OnClickListener {

    private onDialogclickListener onDialogclickListener;

    public NBGANPermissionMessageDilaogbox(Context context, String message) {
        super(context);
        // requestWindowFeature has to come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_message_dialog);
        ((TextView) findViewById(R.id.permissionmessage)).setText(message);
        findViewById(R.id.permissionclick).setOnClickListener(this);
        findViewById(R.id.cancleclick).setOnClickListener(this);
    }

    public void SetOnDialogclickListener(onDialogclickListener onDialogclickListener) {
        this.onDialogclickListener = onDialogclickListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.permissionclick) {
            onDialogclickListener.onPermissionclick();
        } else {
            onDialogclickListener.onCancleclick();
        }
    }

    public interface onDialogclickListener {

        void onPermissionclick();

        void onCancleclick();
    }
}
