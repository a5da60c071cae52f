// Stand-in for uCrop's crop screen: copies the image at the input Uri to the output Uri unchanged and returns that Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri inputUri = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // The whole image is read before the output is opened, as both may be the same file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = getContentResolver().openInputStream(inputUri);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            OutputStream out = getContentResolver().openOutputStream(outputUri);
            bytes.writeTo(out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (IOException e) {
            // The result stays RESULT_CANCELED.
            Log.e("UCropActivity", "Copying the image failed", e);
        }
        finish();
    }
}
