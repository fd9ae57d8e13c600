/*
 * Stand-in for the uCrop library: its own small activity, which crops the source
 * image to the asked aspect ratio (centred), scales it down to the maximum size, writes it as JPEG
 * to the destination URI and returns RESULT_OK for the request code.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra("source");
        Uri destination = intent.getParcelableExtra("destination");
        try {
            Bitmap image = BitmapFactory.decodeStream(getContentResolver().openInputStream(source));
            float ratio = intent.getFloatExtra("ratio_x", 1) / intent.getFloatExtra("ratio_y", 1);
            int width = image.getWidth(), height = image.getHeight();
            int cropWidth = Math.min(width, Math.round(height * ratio));
            int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
            Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            float scale = Math.min(1f, Math.min(intent.getIntExtra("max_width", cropWidth) / (float) cropWidth,
                    intent.getIntExtra("max_height", cropHeight) / (float) cropHeight));
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)), Math.max(1, Math.round(cropHeight * scale)), true);
            try (OutputStream out = "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath()) : getContentResolver().openOutputStream(destination)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("output", destination));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
