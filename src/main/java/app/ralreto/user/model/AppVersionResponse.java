package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getUserInfo and userSignIn: the member reply plus the app version the server asks
 * for, an integer in a string.
 */
public class AppVersionResponse extends CustomerResponse {

    @SerializedName("version")
    @Expose
    private String version;

    public String getVersion() { return version; }
}
