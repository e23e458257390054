/*
 * Writes the listed files into one new zip archive, copying each through a shared 20 MiB buffer
 * (20 × 1024 × 1024 = 20971520 bytes). The archive is closed in a finally block even when a read
 * fails, and each input file is closed once its entry is written.
 */
package in.selriren.base.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipManager {

    public static void zip(List<String> files, String zipFileName) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFileName)));
        try {
            byte data[] = new byte[20971520];

            for (String file : files) {
                // If a file cannot be opened, the exception escapes, but the outer finally still
                // closes the archive with the entries written so far.
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi,
                        20971520);
                try {
                    // The entry name is the part of the path after the last slash, and a path with
                    // no slash keeps its whole name because lastIndexOf returns -1. Two files with
                    // the same base name give duplicate entries, which ZipOutputStream rejects
                    // with a ZipException.
                    ZipEntry entry = new ZipEntry(file.substring(
                            file.lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0,
                            20971520)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            out.close();
        }
    }
}
