package com.calvario.sdk.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvario.sdk.ui.R;

/**
 * Activity shown as a progress dialog; it takes download status from broadcasts on PROGRESS_ACTION
 * and finishes itself two seconds after success or failure.
 */
public class ProgressDialog extends Activity {
    private static final String PROGRESS_ACTION = "com.calvario.client.progressbar.progress.action";
    private static final String PROGRESSBAR_PROGRESS_KEY = "PROGRESSBAR_PROGRESS";
    private static final String PROGRESS_STATUS_KEY = "PROGRESS_STATUS";
    private static final int MAX = 100;
    String downloadSuccessText;
    String downloadFailureText;
    String downloadingText;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ProgressReceiver progressReceiver;
    ProgressBar progressBar;
    TextView progressView;
    View imgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_progressbar_dialog);
        init();
        progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter(PROGRESS_ACTION);
        // Registered here and unregistered in onDestroy; the pair must stay matched or
        // unregisterReceiver throws.
        registerReceiver(progressReceiver, intentFilter);

    }

    private void init() {
        Resources resources = this.getResources();
        downloadSuccessText = resources.getString(R.string.dwd_download_success);
        downloadFailureText = resources.getString(R.string.dwd_download_failure);
        downloadingText = resources.getString(R.string.dwd_downloading);
        initView();
    }

    /**
     * Left empty so Back cannot dismiss the dialog while a download is running.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 onBackPressed is not called by the system, so Back is routed to it
        // here; the event still passes to super.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initView() {
        imgView = findViewById(R.id.dwd_progress_img);
        progressView = findViewById(R.id.dwd_progress_text_view);
        progressBar = findViewById(R.id.dwd_progress_bar);
        // Called during onCreate, before layout, so the bar width is still 0 and the image starts
        // at the bar's left.
        setProgressAndImg(0);

    }


    public void close() {
        // The delay leaves the final text visible for two seconds before finishing.
        handler.postDelayed(new Runnable(){
            public void run() {
                finish();
            }
        }, 2000);
    }

    public void updateProgress(final Intent intent){
        // Broadcasts and callers may arrive off the main thread, so view updates are posted to the
        // main looper.
        handler.post(new Runnable(){
            public void run() {
                // Status 0 means progress and 1 means failure; any other status is ignored. A
                // missing status reads as 0.
                int status = intent.getIntExtra(PROGRESS_STATUS_KEY, 0);
                int progress = intent.getIntExtra(PROGRESSBAR_PROGRESS_KEY, 0);
                switch (status) {
                    case 0:
                        if (progress < MAX) {
                            progressView.setText(downloadingText);
                            setProgressAndImg(progress);
                        } else if (progress == MAX) {
                            progressView.setText(downloadSuccessText);
                            setProgressAndImg(progress);
                            close();
                        } else {
                            close();
                        }
                        break;
                    case 1:
                        progressView.setText(downloadFailureText);
                        close();
                        break;
                }
            }
        });
    }


    private void setProgressAndImg(int progress) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // The marker sits at the end of the fill: for width 250 and progress 40 the margin is
        // left + 250 * 40 / 100 = left + 100, and at full progress it reaches the bar's end.
        int left = (int) Math.ceil(progressBar.getLeft() + progressBar.getWidth() * progress / (float) MAX);
        lp.leftMargin = left;
        imgView.setLayoutParams(lp);
        progressBar.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(progressReceiver);
    }

    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent){
                updateProgress(intent);
            }
        }
    }
}
