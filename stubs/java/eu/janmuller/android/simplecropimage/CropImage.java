// Stand-in for the simplecropimage library's CropImage activity; the library is not served here.
// It takes no input from the user: it crops the image at "image-path" about its centre to the
// aspectX:aspectY ratio, writes it back to the same path and returns that path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        int ax = getIntent().getIntExtra("aspectX", 0), ay = getIntent().getIntExtra("aspectY", 0);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        setResult(RESULT_CANCELED);
        if (source != null) {
            int w = source.getWidth(), h = source.getHeight();
            if (ax > 0 && ay > 0) {
                if ((long) w * ay > (long) h * ax) w = Math.max(1, h * ax / ay);
                else h = Math.max(1, w * ay / ax);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            try (FileOutputStream out = new FileOutputStream(path)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            } catch (IOException e) {
                // the result stays RESULT_CANCELED
            }
        }
        finish();
    }
}
