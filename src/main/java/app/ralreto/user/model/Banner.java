package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One promotional banner of the member reply, cached as JSON and read back by the dashboard.
 */
public class Banner {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() { return image; }
}
