/*
 * Lists the settings entries, builds the "WIDTHxHEIGHT" resolution strings from
 * StartActivity.customSizes, and can show the privacy text in a read-only dialog. The resolution
 * entry is offered only when resolutions are enabled and not fixed. The entry list goes to
 * SettingsAdapter, item clicks go to ResolutionItemClickListener, and resolutionText is static, so
 * its value outlives the activity.
 */
package com.teltaro.icamera;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dialog.ViewDialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import app.ui.SettingsAdapter;
import config.AppFlags;
import viewcompat.InsetsRequester;
import insets.ViewRegistry;
import insets.WindowInsetsHelper;
import model.PreviewSize;
import app.callback.BaseActivity;
import app.callback.ClickHandler;
import app.callback.PaddingInsetsListener;
import app.callback.ResolutionItemClickListener;
import app.executor.AppLog;

public class SetActivity extends BaseActivity {

  /**
   * One "WIDTHxHEIGHT" string for each entry in StartActivity.customSizes, in the same order, so
   * an index works in both lists.
   */
  public final ArrayList resolutionList = new ArrayList();
  public SettingsAdapter adapter;
  public static String resolutionText;
  public static final String tag = "SetActivity";

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);


    View view = findViewById(R.id.setting_actionbar);
    int paddingLeft = view.getPaddingLeft();
    int paddingTop = view.getPaddingTop();
    int paddingRight = view.getPaddingRight();
    int paddingBottom = view.getPaddingBottom();
    int height = view.getLayoutParams().height;
    PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 4);
    WeakHashMap viewRegistry = ViewRegistry.views;
    WindowInsetsHelper.setListener(view, insetsListener);
    InsetsRequester.requestApplyInsets(view);

    String[] items;

    // The resolution entry is added only when resolutions are enabled and not fixed; in the two
    // other cases the list has just the version and watermark entries.
    if (AppFlags.resolutionEnabled) {
      if (AppFlags.resolutionFixed) {
        items = (new String[]{
            getString(R.string.text_appversion),
            getString(R.string.text_time_watermark),
        });
      } else {
        items = (new String[]{
            getString(R.string.text_appversion),
            getString(R.string.text_time_watermark),
            getString(R.string.text_resolution),
        });
      }
    } else {
      items = (new String[]{
          getString(R.string.text_appversion),
          getString(R.string.text_time_watermark),
      });
    }
    adapter = new SettingsAdapter(this, items);

    ListView listView = findViewById(R.id.listView);
    // With no custom sizes the list stays empty and resolutionText keeps the value it had before.
    if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty()) {
      int i = 0;
      do {
        if (i >= StartActivity.customSizes.size()) {
          break;
        }
        // Example: a size of 1920 by 1080 becomes "1920x1080".
        resolutionList.add(((PreviewSize) StartActivity.customSizes.get(i)).width + "x" + ((PreviewSize) StartActivity.customSizes.get(i)).height);
        i += 1;
      } while (true);

      // The stored index must fall within the list just built, or get throws
      // IndexOutOfBoundsException.
      resolutionText = (String) resolutionList.get(AppFlags.getResolutionIndex(this));
    }

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ResolutionItemClickListener(this));
  }


  public void onSetActionbarBackPressed(View view) {

    AppLog.info("pressed: " + view.getId());

    this.finish();
  }

  public void onClickPrivacy(View view) {
    AppLog.info("onClickPrivacy: " + view.getId());

    String content = null;
    // Only the "zh" language code picks the Chinese asset; every other locale gets the English
    // one.
    final String language = Locale.getDefault().getLanguage();
    try {
      if ("zh".equals(language)) {
        InputStream is = getAssets().open("privacy.txt");
        content = PrivacyActivity.readAssetText(is);
      } else {
        InputStream is = getAssets().open("privacyen.txt");
        content = PrivacyActivity.readAssetText(is);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // On a read failure the dialog still opens, with an empty body.
      content = null;
    }

    View privacyDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
    TextView tvTitle = privacyDialogView.findViewById(R.id.tv_title);
    TextView tvContent = privacyDialogView.findViewById(R.id.tv_content);
    tvTitle.setText(getString(R.string.text_privacy));
    tvContent.setText(content);
    LinearLayout llButtonLayout = privacyDialogView.findViewById(R.id.ll_btn_bottom);
    // INVISIBLE, not GONE, so the hidden agree and disagree buttons still take up their space in
    // the button row.
    privacyDialogView.findViewById(R.id.btn_agree).setVisibility(View.INVISIBLE);
    privacyDialogView.findViewById(R.id.btn_disagree).setVisibility(View.INVISIBLE);
    ViewDialogBuilder dialogBuilder = new ViewDialogBuilder(this);
    dialogBuilder.setView(privacyDialogView);
    Dialog privacyDialog = dialogBuilder.create();
    Button btnAgree = new Button(this);
    btnAgree.setText(getString(R.string.text_yes));
    btnAgree.setOnClickListener(new ClickHandler(privacyDialog, 2));
    llButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    final int childCount = llButtonLayout.getChildCount();
    // Inserts the new button just before the last child of the row; in an empty row the index is
    // -1, which ViewGroup.addView takes to mean append.
    llButtonLayout.addView(btnAgree, childCount - 1);
    Window dialogWindow = privacyDialog.getWindow();
    WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // The size is computed from the screen size: half the width and three quarters of the height,
    // for example 540x1800 on a 1080x2400 screen.
    wlp.width = metrics.widthPixels / 2;
    wlp.height = metrics.heightPixels * 3 / 4;
    // Unlike the dialog in PrivacyActivity, this one closes with Back or an outside touch, since
    // it asks for no decision.
    privacyDialog.setCancelable(true);
    privacyDialog.setCanceledOnTouchOutside(true);
    privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    privacyDialog.show();
  }
}
