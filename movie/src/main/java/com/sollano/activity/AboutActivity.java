/*
 * Runs the About screen and its update check. onCreate parses the cached "appVersion" JSON into
 * versionInfo with Gson and reads the installed versionCode into currentVersionCode. If the cached
 * code is higher, it lights the tip on the update button. A tap on that button calls checkUpdate,
 * which shows a toast when no version info was loaded and otherwise calls showUpdateDialog. That
 * method either opens a dialog with the new version's name and size, whose OK button starts
 * DownloadApkService with the download URL, or writes a tip into btn_update_tips.
 */
package com.sollano.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollano.R;
import com.sollano.dto.VersionDto;
import com.sollano.service.DownloadApkService;
import com.sollano.utils.FileCache;
import com.sollano.view.TipButton;

import java.util.HashMap;

public final class AboutActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used there only, to parse the cached version JSON.
     */
    private Gson gson;
    /**
     * Stays null when the cache is empty or reading or parsing throws; checkUpdate treats null as
     * the network error case.
     */
    private VersionDto versionInfo;
    private int currentVersionCode;

    private Dialog updateDialog;
    private Button cancelButton;
    private Button okButton;
    private View dialogView;
    /**
     * Maps Integer view ids to views already found by getViewById; created on first use.
     */
    private HashMap viewCache;

    private final void checkUpdate() {
        if (this.versionInfo == null) {
            String message = getString(R.string.network_version_error);
            com.common.extensions.ToastUtil.showToast(this, message, 0, 2, null);
        } else {
            showUpdateDialog();
        }
    }

    private final void showUpdateDialog() {
        // Checked again because versionInfo can be present without being newer; e.g. installed
        // code 7 and cached code 7 fall to the else branch and only set the tip text.
        if (versionInfo != null && versionInfo.getCode() > currentVersionCode) {
            //  显示更新对话框
            this.updateDialog = new Dialog(this);
            this.dialogView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
            this.okButton = (Button) dialogView.findViewById(R.id.update_id_ok);
            this.cancelButton = (Button) dialogView.findViewById(R.id.update_id_cancel);
            TextView txtVersion = (TextView) dialogView.findViewById(R.id.update_version);
            TextView txtSize = (TextView) dialogView.findViewById(R.id.update_size);
            txtVersion.setText(getString(R.string.update_version) + versionInfo.getName());
            txtSize.setText(getString(R.string.update_version_size) + versionInfo.getSize());
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    updateDialog.dismiss();
                    // The dialog is closed first; the download itself is left to
                    // DownloadApkService, which gets the URL and the showName flag as intent
                    // extras.
                    String downloadUrl = versionInfo.getDownloadUrl();
                    Intent updateIntent = new Intent();
                    updateIntent.putExtra("downloadUrl", downloadUrl);
                    updateIntent.putExtra("showName", 1);
                    updateIntent.setClass(AboutActivity.this, DownloadApkService.class);
                    startService(updateIntent);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setContentView(dialogView);
            updateDialog.getWindow().setGravity(Gravity.CENTER);
            updateDialog.show();
        } else {
            TextView button_update_tips = (TextView) getViewById(R.id.btn_update_tips);
            button_update_tips.setText(getString(R.string.network_version_tips));
        }
    }

    /**
     * Looks a view up once and then serves it from viewCache; a null result is stored but reads
     * back as a miss, so findViewById runs again on the next call.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        }
        return findViewById;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.gson = new Gson();
        try {
            // Any exception while reading or parsing is printed and swallowed, leaving versionInfo
            // null.
            String versionCache = new FileCache(this).readCache("appVersion");
            if (!"".equals(versionCache)) {
                this.versionInfo = this.gson.fromJson(versionCache, VersionDto.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            // NameNotFoundException is checked; rethrowUnchecked throws it as it is, so onCreate
            // fails with it without declaring it, and the throw keyword satisfies the compiler
            // because the helper never returns.
            throw AboutActivity.<RuntimeException>rethrowUnchecked(ex);
        }
        this.currentVersionCode = packageInfo.versionCode;
        // Example: installed code 5 and cached code 7 turn the tip on; with no cached info the tip
        // keeps its layout state.
        if (versionInfo != null && this.currentVersionCode < versionInfo.getCode()) {
            ((TipButton) getViewById(R.id.btn_update)).setTipOn(true);
        }
        ((TipButton) getViewById(R.id.btn_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                checkUpdate();
            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception is thrown
        // unchanged rather than wrapped.
        throw (T) thrown;
    }
}
