/*
 * Downloads an APK from a URL passed in the start intent through the system DownloadManager, then
 * opens the package installer on the finished file. onStartCommand reads the extras and calls
 * startDownload. startDownload builds the request, stores the enqueue id in downloadId and
 * registers a DownloadCompleteReceiver. When a download completes, that receiver resolves the
 * file's Uri from downloadId and passes it to openApkInstaller, which launches the install screen
 * and then unregisters the receiver. The download manager, receiver and id are mutable fields
 * shared by these steps, so each new start replaces the previous receiver and id.
 */
package com.sollano.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.IBinder
import com.sollano.R

class DownloadApkService : Service() {

    private var downloadManager: DownloadManager? = null
    private var completeReceiver: DownloadCompleteReceiver? = null

    /**
     * Id from enqueue for the latest download. The receiver looks up this id rather than the one
     * carried by the broadcast, so a second startDownload overwrites it and only the newest
     * download is resolved.
     */
    private var downloadId: Long = 0

    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver may already have been removed by openApkInstaller or never registered;
        // unregistering then throws, which is caught here.
        try {
            unregisterReceiver(completeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    inner class LocalBinder : Binder() {

    }

    inner class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // Only API levels above HONEYCOMB look up the file; on older devices the broadcast
                // is ignored.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // If the lookup or launch throws, the error is printed and the receiver
                        // stays registered until the next startDownload or onDestroy.
                        val uri = downloadManager!!.getUriForDownloadedFile(downloadId)
                        openApkInstaller(uri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * The file goes under this app's external Downloads directory with the given name, and the
     * public Downloads directory is created first if missing. On failure the error is printed and
     * the request keeps its default destination.
     */
    private fun setDestinationFile(request: DownloadManager.Request, fileName: String) {
        try {
            val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!file.exists()) {
                file.mkdirs()
            }
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The title is set only when showTitle is true, while a notification is shown whenever the
     * download runs.
     */
    private fun applyRequestOptions(request: DownloadManager.Request, showTitle: Boolean) {
        try {
            if (showTitle) {
                request.setTitle(getString(R.string.download_version_title))
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            request.setVisibleInDownloadsUi(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun startDownload(url: String, showName: Boolean) {
        try {
            // The old receiver is unregistered before its field is replaced, so repeated starts
            // don't leave earlier receivers registered.
            completeReceiver?.let { runCatching { unregisterReceiver(it) } }
            completeReceiver = DownloadCompleteReceiver()
            downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url)
            val request = DownloadManager.Request(downloadUri)
            applyRequestOptions(request, showName)

            // The file name is everything after the last slash. For example, "a/b/app.apk" gives
            // "app.apk". A URL with no slash yields index 0 and the whole string.
            val index = url.lastIndexOf("/") + 1
            val fileName = url.substring(index)

            setDestinationFile(request, fileName)
            // This runs after applyRequestOptions, so the download is listed in the Downloads UI
            // whatever that call set.
            request.setVisibleInDownloadsUi(true)
            request.setMimeType("application/vnd.android.package-archive")
            downloadId = downloadManager!!.enqueue(request)
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // The receiver is registered only after enqueue has set downloadId.
            registerReceiver(completeReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun openApkInstaller(uri: Uri) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // From O on, read permission is granted so the installer can open the content Uri from
        // DownloadManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if the launch fails, so each registered receiver handles one completion.
            unregisterReceiver(completeReceiver)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val startCommand= super.onStartCommand(intent, flags, startId)
        try{
            // A null intent or a missing "downloadUrl" throws here and is caught, so no download
            // starts. A "showName" value of 1 or more shows the title, and the default is 0.
            val downloadUrl = intent!!.getStringExtra("downloadUrl")!!
            val showName = intent.getIntExtra("showName",0)

            if(org.apache.commons.lang3.StringUtils.isNotBlank(downloadUrl)){
                startDownload(downloadUrl,showName>=1)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return startCommand
    }
}
