/*
 * Full-screen dialog showing an error title and message, with one button that copies both to the
 * clipboard and another that closes it. The constructor only stores the text. The layout is
 * inflated and the buttons are wired in onCreate, which Dialog runs when the dialog is first
 * shown.
 */
package com.bytedance.flutter.vessel.bridge.extension.error;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.flutter.vessel.R;

public class ErrorInformationDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private String mTitle;
    private String mMessage;

    public ErrorInformationDialog(Context context, String title, String message) {
        // Uses a plain light theme with no title bar rather than a dialog theme, so the window is
        // not styled as a small floating box.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mContext = context;
        mTitle = title;
        mMessage = message;
    }

    private void init() {
        // Inflated with a null root, so layout params declared on the layout file's root view are
        // ignored and setContentView supplies its own.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vessel_dialog_error_information, null);
        setContentView(view);

        TextView mTitleText = view.findViewById(R.id.title);
        TextView mMessageText = view.findViewById(R.id.message);
        Button mLeftBtn = view.findViewById(R.id.btn_left);
        Button mRightBtn = view.findViewById(R.id.btn_right);

        mTitleText.setText(mTitle);
        mMessageText.setText(mMessage);
        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            // copy the error to the clipboard
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // Copies the title and message joined by a newline, with an empty clip label. The
                // dialog stays open after copying.
                cm.setPrimaryClip(ClipData.newPlainText("", mTitle + "\n" + mMessage));
            }
        } else if (view.getId() == R.id.btn_right) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run after super.onCreate, once the dialog's window exists.
        init();
    }
}
