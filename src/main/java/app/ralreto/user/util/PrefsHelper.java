/*
 * Stores user, partner, session and device values in one private SharedPreferences file named by
 * the app_name string resource, with the public constants as key names. Reads return an empty
 * string or false when a key is absent. Writes are applied asynchronously, and resetKeepingDevice
 * wipes everything except the device and location values.
 */
package app.ralreto.user.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * SESSION is the key for the boolean login flag used by isLoggedIn and setLoggedIn. The other
     * keys here are read and written as strings through getString and putString.
     */
    public static String

            STATUS = "status",

            DELETED = "deleted",
            PARTNER_ID = "partner_id",
            PARTNER_NAME = "partner_name",
            PARTNER_FIRM_NAME = "partner_firm_name",
            PARTNER_EMAIL = "partner_email",
            PARTNERS_PHONE = "partners_phone",
            PARTNERS_IMAGE = "partners_image",
            PARTNERS_ADDRESS = "partners_address",
            PARTNERS_ADDRESS2 = "partners_address2",
            PARTNERS_CITY = "partners_city",
            PARTNERS_ZIP = "partners_zip",
            PARTNERS_STATE = "partners_state",
            PARTNERS_STATE_ID = "partners_state_id",
            PARTNERS_COUNTRY = "partners_country",
            PARTNERS_COUNTRY_ID = "partners_country_id",
            PARTNERS_LATITUDE = "partners_latitude",
            PARTNERS_LONGITUDE = "partners_longitude",
            GYM_PHOTOS = "gym_photos",
            PROMOTIONAL_BANNER = "promotional_banner",

    SESSION = "session",
            USER_ID = "user_id",
            OWNER_NAME = "owner_name",
            EMAIL = "email",
            PHONE = "phone",
            SEC_PHONE = "sec_phone",
            IMAGE = "image",
            QR_CODE = "qr_code",
            GENDER = "gender",
            WEIGHT = "weight",

    SCHEDULE = "schedule",
            DOB = "dob",
            ADDRESS = "address",
            ADDRESS2 = "address2",
            CITY = "city",
            STATE = "state",
            COUNTRY = "country",
            PINCODE = "pincode",
            APPROVED = "approved",
            PURCHASE_PACKAGE_STATUS = "purchase_package_status",

    PASSWORD = "password",
            DEVICE_TOKEN = "device_token",
            DEVICE_TYPE = "device_type",
            DEVICE_ID = "device_id",
            LATITUDE = "latitude",
            LONGITUDE = "longitude";

    /**
     * A missing key reads as "", so callers cannot tell an absent value from an empty one.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * False until setLoggedIn has run, and false again after resetKeepingDevice clears the store.
     */
    public static boolean isLoggedIn(Context context) {
        return getPreferences(context).getBoolean(SESSION, false);
    }

    public static void setLoggedIn(Context context) {
        getEditor(context).putBoolean(SESSION, true).apply();
    }

    /**
     * apply returns at once and writes to disk in the background, but it updates the in-memory
     * copy first, so a following getString already sees the value.
     */
    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    // Clears all preferences but keeps the device and location values
    public static void resetKeepingDevice(Context context) {

        // The five values are read before the clear, which would drop them. A key that was absent
        // reads as "" and is written back as "", so after a reset all five keys exist.
        String deviceId = getString(context, DEVICE_ID);
        String deviceToken = getString(context, DEVICE_TOKEN);
        String deviceType = getString(context, DEVICE_TYPE);
        String latitude = getString(context, LATITUDE);
        String longitude = getString(context, LONGITUDE);

        // apply updates the in-memory map at once, so the puts on the new editor below land on the
        // emptied store.
        getEditor(context).clear().apply();

        // One editor collects all five puts so they are applied together.
        SharedPreferences.Editor editor = getEditor(context);

        editor.putString(DEVICE_ID, deviceId);
        editor.putString(DEVICE_TOKEN, deviceToken);
        editor.putString(DEVICE_TYPE, deviceType);
        editor.putString(LATITUDE, latitude);
        editor.putString(LONGITUDE, longitude);

        editor.apply();

    }

    /**
     * getPreferences and getEditor open the same file by the same name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(app.ralreto.user.R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so changes must be applied on the editor they were made on.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(app.ralreto.user.R.string.app_name), Context.MODE_PRIVATE);
        return preferences.edit();
    }
}
