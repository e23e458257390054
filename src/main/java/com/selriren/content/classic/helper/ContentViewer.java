package com.selriren.content.classic.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selriren.content.classic.activities.YouTubeActivity;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.Utils;

import java.io.File;

import in.selriren.base.R;

/**
 * Opens content: streamed videos and downloaded videos in the app's player (YouTubeActivity),
 * downloaded PDFs in a PDF viewer app. fileName is the name in the content folder,
 * courseId_subjectId_unitId_fileName.
 */
public class ContentViewer {

    /**
     * Starts the player intent the caller prepared for the streamed unit.
     */
    public static void openYoutubeVideo(Intent intent, Context context, UnitContent unitContent) {
        context.startActivity(intent);
    }

    public void viewVideo(UnitContent unitContent, String fileName, Context context) {
        Intent intent = new Intent(context, YouTubeActivity.class);
        intent.putExtra("url", new File(Utils.getContentFolder(context), fileName).getAbsolutePath());
        intent.putExtra("file_name", unitContent.getFileName());
        intent.putExtra("unit_name", unitContent.getUnitTitle());
        intent.putExtra("file_type", "VIDEO");
        context.startActivity(intent);
    }

    public void viewPdf(UnitContent unitContent, String fileName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Another app reads the file, so it gets a content:// uri of the app's FileProvider (a file://
        // uri is refused from Android 7.0 on) with read permission.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(Utils.getContentFolder(context), fileName)), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.content_no_pdf_viewer, Toast.LENGTH_SHORT).show();
        }
    }
}
