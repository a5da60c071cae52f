package app.ralreto.user.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.ralreto.user.R;
import app.ralreto.user.views.MyTextView;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppUtils {

    /**
     * This flag is public and mutable. While it is false, log() drops every message.
     */
    public static boolean loggingEnabled = true;

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        // With no focused view, a new View stands in so there is still a view to take a window
        // token from.
        if (view == null) {
            view = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Any failure, such as a null message reaching trim(), is logged instead of thrown.
     */
    public static void showToast(Context context, String message) {
        try {
            Toast toast = new Toast(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false);
            MyTextView toastText = layout.findViewById(R.id.txtToastMsg);
            toastText.setText(message.trim());
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            log("DISPLAY-MESSAGE", ":" + message);
        } catch (Exception e) {
            log("DISPLAY-MESSAGE EXC", ":" + e.getMessage());
        }
    }

    /**
     * Gives a salted PBKDF2 hash of the password as "salt:hash" in Base64, so that the password is
     * never stored as typed. Should the hash fail, the result is empty.
     */
    public static String hashPassword(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            log("PASSWORD HASH EXC", ":" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads a typed amount. Text that is no number, such as "." alone, reads as 0, so the caller's
     * "must be greater than 0" check refuses it.
     */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every message is written at error level, with the tag prefixed by "LOG ::  ".
     */
    public static void log(String tag, String s) {
        if (loggingEnabled) {
            Log.e("LOG ::  " + tag, s);
        }
    }
}
