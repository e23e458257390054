/*
 * onStartCommand builds a UnitContent from the intent extras and shows a foreground notification.
 * It then sets the static isRunning and fileNameUnique and hands the transfer to a new thread.
 * download streams the URL into a file in the external cache, renames it into the content folder
 * and registers it with DatabaseAdapter.insertDownloads. Progress percentages and the result are
 * posted through a main-looper Handler to LiveCourseActivity's static callback fields. finish
 * clears isRunning and stops the service on the main thread.
 */
package com.selriren.content.classic.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.selriren.content.classic.activities.LiveCourseActivity;
import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import in.selriren.base.R;

/**
 * Downloads one content file at a time (extras url, unitId, source, subjectId, courseId, filename)
 * into the content folder as courseId_subjectId_unitId_filename, reporting the percentage and the
 * end to LiveCourseActivity on the main thread.
 */
public class ForeGroundService extends Service {
    private static final String CHANNEL_ID = "content_download";
    private static final int NOTIFICATION_ID = 12561;

    /**
     * True from the start of a download until its end has been reported.
     */
    public static boolean isRunning;
    /**
     * courseId_subjectId_unitId_filename of the running download.
     */
    public static String fileNameUnique = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 8.0 a notification needs its channel to exist before startForeground can
        // post it on that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.content_download_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        final String url = intent.getStringExtra("url");
        final String fileName = intent.getStringExtra("filename");
        // isVideo follows the same ".pdf" rule as the content sync. isDownloaded and isLive are
        // both set true.
        final UnitContent unitContent = new UnitContent(intent.getStringExtra("unitId"), intent.getStringExtra("subjectId"),
                intent.getStringExtra("courseId"), url, fileName, !fileName.contains(".pdf"), true, true);
        unitContent.setSource(intent.getStringExtra("source"));
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.content_downloading))
                .setContentText(fileName)
                .build());

        // Both statics are set on the main thread before the worker starts, so download reads this
        // file's name.
        isRunning = true;
        fileNameUnique = unitContent.getCourseId() + "_" + unitContent.getSubjectId() + "_" + unitContent.getUnitId() + "_" + fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, unitContent);
            }
        }).start();
        // START_NOT_STICKY means that if the process is killed mid-download, the service is not
        // recreated and the download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Writes to a temporary file first, so the content folder only ever holds complete files.
     */
    private void download(String url, UnitContent unitContent) {
        // Both files use the same name. The cache copy is moved into the content folder only after
        // the last byte is written.
        File temporaryFile = new File(getExternalCacheDir(), fileNameUnique);
        File file = new File(Utils.getContentFolder(this), fileNameUnique);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails the download through the catch, which deletes the
            // temporary file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download failed with HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server sends no length. In that case no
            // progress is posted, only the final result.
            long length = connection.getContentLength();
            long total = 0;
            long lastProgress = -1;
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(temporaryFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                total += count;
                // A percentage is posted only when its integer value changes, so there are at most
                // 101 posts per file. With a length of 1,000,000, the first 8192-byte read posts
                // 0%, and 1% is posted once the total reaches 10,000.
                if (length > 0 && total * 100 / length != lastProgress) {
                    lastProgress = total * 100 / length;
                    postProgress(lastProgress);
                }
            }
            output.close();
            input.close();
            connection.disconnect();
            // renameTo returns false instead of throwing, so a failed move is turned into an
            // exception here.
            if (!temporaryFile.renameTo(file)) {
                throw new IOException("Could not move the download to " + file);
            }
            new DatabaseAdapter(this).insertDownloads(unitContent, file.length());
            finish(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Partial data does not stay behind, and the content folder was never written to.
            temporaryFile.delete();
            finish(e);
        }
    }

    private void postProgress(final long progress) {
        // Captured now, so each queued update carries the file name in effect when it was posted.
        final String downloadingFile = fileNameUnique;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LiveCourseActivity.downloadProgressCallBacks != null) {
                    LiveCourseActivity.downloadProgressCallBacks.onDownloadProgressUpdated(downloadingFile, progress);
                }
            }
        });
    }

    /**
     * Ends the service and reports the result; error is null when the download succeeded.
     */
    private void finish(final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the main thread just before the callback, so a listener that checks
                // isRunning in onDownloadFinished already sees false.
                isRunning = false;
                stopForeground(true);
                stopSelf();
                if (LiveCourseActivity.downloadCallBacks != null) {
                    if (error == null) {
                        LiveCourseActivity.downloadCallBacks.onDownloadFinished();
                    } else {
                        LiveCourseActivity.downloadCallBacks.onDownloadFailed(error);
                    }
                }
            }
        });
    }
}
