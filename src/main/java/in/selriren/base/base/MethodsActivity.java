/*
 * Captures the activity window through its root view's drawing cache. takeScreenshot scales the
 * capture so its longer side is 500 pixels and writes it as n.png in the CVS/log folder under the
 * app files directory. takeScreenshotNew returns the unscaled cache and saves nothing.
 */
package in.selriren.base.base;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

public class MethodsActivity extends AppCompatActivity {

    protected void takeScreenshot(int n) {
        try {
            File path = new File(getFilesDir() + "/CVS");
            File log = new File(path + "/log");
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The cache is copied before it is turned off, because turning it off may release the
            // cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            FileOutputStream fos = new FileOutputStream(new File(log.getAbsolutePath(), n + ".png"));
            // Use the compress method on the BitMap object to write image to the OutputStream
            getResizedBitmap(bitmap, 500).compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize. For example, 1080x1920 with
     * maxSize 500 gives a ratio of 0.5625, so the height is 500 and the width is 281; a square
     * image takes the else branch.
     */
    protected Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public Bitmap takeScreenshotNew() {
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

}
