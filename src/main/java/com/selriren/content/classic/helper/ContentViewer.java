package com.selriren.content.classic.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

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
        intent.setDataAndType(Uri.fromFile(new File(Utils.getContentFolder(context), fileName)), "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.content_no_pdf_viewer, Toast.LENGTH_SHORT).show();
        }
    }
}
