/*
 * Builds an alert with the protocol text and two buttons. Agreeing stores the accepted flag
 * through AppUtil, so needShowProtocol returns false from then on; refusing finishes the hosting
 * activity. Either button also closes the dialog, as AlertDialog buttons do. show(manager) adds
 * the fragment under the fixed tag "protocol".
 */
package com.evrinor.dh.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evrinor.dh.util.AppUtil;

/**
 * The user protocol and privacy statement, to accept before using the app; refusing closes the
 * screen.
 */
public class ProtocalDialogFragment extends DialogFragment {

    public static ProtocalDialogFragment newInstance() {
        return new ProtocalDialogFragment();
    }

    public void show(FragmentManager manager) {
        show(manager, "protocol");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from getActivity, so the fragment must be attached here; the same activity is
        // fetched again when a button is clicked.
        return new AlertDialog.Builder(getActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私申明》后使用本应用。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtil.setProtocolAccepted(getActivity());
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .create();
    }
}
