package app.ralreto.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import app.ralreto.user.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    // The calendar's date in the given pattern, with names in the device locale.
    public static String formatDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * After the member confirms, clears the session (device and location values stay), drops the
     * cached screens and returns to sign-in.
     */
    public static void showLogoutDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsHelper.resetKeepingDevice(activity);
                        Navigator.fragmentCache.clear();
                        Navigator.showFragment(9);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * The same avatar serves every gender.
     */
    public static int getGenderIconRes(String gender) {
        return R.drawable.ic_dummy_user;
    }

    // JPEG without line breaks, as sent in the upload form.
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A new empty file in the app's external Pictures folder, which the FileProvider shares.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
