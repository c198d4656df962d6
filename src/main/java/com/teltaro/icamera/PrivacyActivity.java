/*
 * Shows the privacy text in a fixed-size dialog that cannot be cancelled, choosing the Chinese or
 * English asset by a boolean intent extra. Agreeing and disagreeing each dismiss the dialog, set
 * the result and finish, and Back gives the same result as disagreeing. readAssetText is public
 * and static, and SetActivity also uses it to read the same assets.
 */
package com.teltaro.icamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.callback.BaseActivity;

/**
 * Shows the privacy text from assets in a dialog. The result is RESULT_OK only after agreeing and
 * RESULT_CANCELED otherwise.
 */
public class PrivacyActivity extends BaseActivity {
    public boolean isChinese;
    public AlertDialog privacyDialog;

    @Override
    public final void onBackPressed() {
        // Back gives RESULT_CANCELED, the same result as disagreeing.
        this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        final Intent intent = getIntent();
        // A caller that leaves out the extra gets the Chinese text.
        isChinese = intent.getBooleanExtra("isChinese", true);
        if (isChinese) {
            showPrivacy("privacy.txt");
        } else {
            showPrivacy("privacyen.txt");
        }
    }

    public void onClickAgree(View view) {
        privacyDialog.dismiss();
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    public void onClickDisagree(View view) {
        privacyDialog.dismiss();
        this.setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onClickPrivacy(View view) {
        if (isChinese) {
            showPrivacy("privacy.txt");
        } else {
            showPrivacy("privacyen.txt");
        }
    }

    public final void showPrivacy(String path) {
        // 读取隐私政策TXT并保存为字符串
        String content = null;
        try {
            // If the asset cannot be opened, content stays null and the dialog still opens, with
            // an empty body.
            InputStream is = getAssets().open(path);
            content = readAssetText(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 初始化隐私政策内容Dialog
        View privacyDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        TextView tvTitle = privacyDialogView.findViewById(R.id.tv_title);
        TextView tvContent = privacyDialogView.findViewById(R.id.tv_content);
        tvTitle.setText(getText(R.string.text_privacy));
        tvContent.setText(content);

        // The window size is changed after show(), once the dialog has a window. Example: a
        // 1080x2400 screen gives a dialog of 864x1200, that is four fifths of the width and half
        // of the height.
        privacyDialog = new AlertDialog.Builder(this).setView(privacyDialogView).show();
        //设置privacyDialog大小
        DisplayMetrics dm = new DisplayMetrics();
        this
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        Window dialogWindow = this.privacyDialog.getWindow();
        WindowManager.LayoutParams attri = dialogWindow.getAttributes();
        attri.width = dm.widthPixels * 4 / 5;
        attri.height = dm.heightPixels / 2;
        // Back and outside touches do not close the dialog, so it closes only through the agree
        // and disagree handlers.
        privacyDialog.setCancelable(false);
        privacyDialog.getWindow().setAttributes(attri);
        privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Reads the stream as UTF-8. readLine drops each line ending and a "\n" is added after every
     * line, the last one too, so "a\r\nb" becomes "a\nb\n". On a read error the text read so far
     * is returned; closing the reader also closes the stream.
     */
    public static String readAssetText(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
        StringBuffer sb = new StringBuffer();
        String line;

        try (BufferedReader reader = new BufferedReader(isr)) {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
