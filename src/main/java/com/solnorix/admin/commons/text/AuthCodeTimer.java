/*
 * Counts down on a TextView used as a send button, showing the whole seconds left on each tick and
 * a resend label when time runs out. The constructor disables the button, but counting begins only
 * when the caller calls start().
 */
package com.solnorix.admin.commons.text;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.solnorix.admin.commons.CommonsResourceIds;

/**
 * 验证码计时器
 */
public class AuthCodeTimer extends CountDownTimer {

    private TextView sendButton;
    private Context context;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, TextView sendButton, Context context) {
        super(millisInFuture, countDownInterval);
        this.sendButton = sendButton;
        this.context = context;
        sendButton.setEnabled(false);
    }

    public AuthCodeTimer(TextView sendButton, Context context) {
        // Defaults are 60000 ms in total with a tick every 1000 ms, which is a 60-second wait.
        this(60000, 1000, sendButton, context);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows as 59.
        sendButton.setText(context.getString(
                CommonsResourceIds.CommonsStringIds.ac_format_count_down, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        sendButton.setText(CommonsResourceIds.CommonsStringIds.ac_reget_auth_code);
        // Re-enabling comes after the label change, so the button is never clickable while it
        // still shows a count.
        sendButton.setEnabled(true);
    }

}
