/*
 * Runs one of three deferred jobs chosen by action. Actions 0 and 1 form a retry loop for a camera
 * sensor switch on MainActivity. The timeout check (0) either posts a preview restart (1) after
 * 800 ms or gives up, and the restart calls waitPreviewFrame again with one fewer retry. Both act
 * only while waitingPreviewFrame is set and the token still equals switchToken. Any other action
 * draws a PdfActivity's root layout into a one-page PDF file and reports the result on the UI
 * thread.
 */
package app.callback;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.widget.Toast;

import app.executor.AppLog;
import app.ui.ExportDoneTask;
import app.util.FileHelper;
import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DelayedActionRunnable implements Runnable {

    public final int action;
    public final Activity activity;
    public final int token;
    public final int retryCount;

    /**
     * The parameter order is activity, token, retryCount, action, which differs from the field
     * order.
     */
    public DelayedActionRunnable(Activity activity, int token, int retryCount, int action) {
        this.action = action;
        this.activity = activity;
        this.token = token;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                {
                    MainActivity activity = (MainActivity) this.activity;
                    // If waitingPreviewFrame is already cleared or switchToken no longer matches,
                    // the timeout is stale and is only logged.
                    if (activity.waitingPreviewFrame && token == activity.switchToken) {
                        // With retries left and a handler present, the preview is stopped if
                        // running and a restart is posted; otherwise the switch is abandoned.
                        if (retryCount > 0 && activity.cameraHandler != null) {
                            AppLog.warn("Sensor switch: preview frame timeout, restart preview retryCount=" + retryCount);
                            if (activity.cameraHandler.isPreviewing()) {
                                activity.logSensorSwitchTrace("stopPreview before preview retry token=" + token);
                                activity.cameraHandler.requestStopPreview();
                            }

                            // The restart keeps the same retryCount; the decrement happens when it
                            // calls waitPreviewFrame.
                            Runnable task = new DelayedActionRunnable(activity, token, retryCount, 1);
                            activity.cameraHandler.postDelayed(task, 800L);
                        } else {
                            // Giving up clears both progress flags and sets lockedUntilReconnect,
                            // which the rotate button also checks before acting.
                            activity.waitingPreviewFrame = false;
                            activity.sensorSwitchInProgress = false;
                            activity.lockedUntilReconnect = true;
                            Toast.makeText(activity, "镜头切换失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        activity.logSensorSwitchTrace("skip preview frame timeout token=" + token + ", currentToken=" + activity.switchToken);
                    }
                    return;
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) this.activity;
                    // The staleness check is repeated because the switch state can change during
                    // the 800 ms delay.
                    if (activity.waitingPreviewFrame && token == activity.switchToken) {
                        activity.logSensorSwitchTrace("restart preview retry token=" + token + ", retryLeft=" + retryCount);
                        activity.frameWaitStartTime = System.currentTimeMillis();
                        activity.logSensorSwitchTrace("startPreview requested");
                        activity.startPreview(5);
                        // Each restart passes retryCount - 1, so a count of 2 allows two restarts
                        // before the failure path.
                        activity.waitPreviewFrame(token, retryCount - 1);
                    }
                    return;
                }
            default:
                {
                    // token and retryCount carry the page width and height here
                    PdfActivity activity = (PdfActivity) this.activity;
                    PdfDocument document = new PdfDocument();
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(token, retryCount, 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    activity.rootLayout.draw(canvas);
                    document.finishPage(page);
                    // success stays false if creating or writing the file throws an IOException;
                    // the stack trace is printed and the result is still reported.
                    boolean success = false;

                    try {
                        File pdfFile = FileHelper.createFile(activity, ".pdf");
                        try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                            document.writeTo(outputStream);
                        }
                        success = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The document is closed on both the success path and the IOException path.
                    document.close();

                    // ExportDoneTask type 1 gets the result on the UI thread.
                    activity.runOnUiThread(new ExportDoneTask(activity, success, 1));
                    return;
                }
        }
    }
}
