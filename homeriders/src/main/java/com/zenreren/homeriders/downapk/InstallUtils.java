/*
 * Downloads an APK from a given URL into the app's cache directory. On success it opens the system
 * package installer on that file through a FileProvider URI. A progress dialog covers the
 * download, and the calling activity is finished once the request ends.
 */
package com.zenreren.homeriders.downapk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zenreren.homeriders.model.utils.DialogUtils;
import com.zenreren.homeriders.model.utils.Tools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版安装包并打开系统安装界面
 */
public class InstallUtils {

    public static void updateApk(final Activity activity, String url) {
        // The file name is the same for every download and auto-rename is off, so each download
        // overwrites the previous file.
        final File apk = new File(activity.getCacheDir(), "update.apk");
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        params.setAutoRename(false);
        DialogUtils.showWithStatus(activity, "正在下载新版本");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // The authority is the package name plus ".fileprovider". getUriForFile throws if
                // no provider with that authority covers the cache directory.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                // The read grant lets the installer open the content URI handed to it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Tools.ShowInfo(activity, "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                DialogUtils.disMissDialog();
                activity.finish();
            }
        });
    }
}
