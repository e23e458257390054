package com.selriren.content.classic.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Files of the content module. Downloaded content is kept in one content folder under the names
 * courseId_subjectId_unitId_fileName.
 */
public class Utils {

    private static final String CONTENT_FOLDER = "Content";

    public static File getContentFolder(Context context) {
        File folder = context.getExternalFilesDir(CONTENT_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static boolean isFileExist(Context context, String fileName) {
        return new File(getContentFolder(context), fileName).exists();
    }

    /**
     * Names of the files in the content folder.
     */
    public static ArrayList<String> getAllAvailableFiles(Context context) {
        ArrayList<String> fileNames = new ArrayList<>();
        File[] files = getContentFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    fileNames.add(file.getName());
                }
            }
        }
        return fileNames;
    }

    /**
     * Size in bytes of the named file in the content folder, 0 when there is no such file.
     */
    public static long getFileSize(Context context, String fileName) {
        return new File(getContentFolder(context), fileName).length();
    }

    /**
     * Deletes the content folder with every downloaded file.
     */
    public static void deleteDirectory(Context context) {
        File folder = getContentFolder(context);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    /**
     * Free space of the external storage in MB.
     */
    public static double checkStorage() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024.0 * 1024.0);
    }
}
