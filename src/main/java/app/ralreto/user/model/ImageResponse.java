package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of every POST and of forgotPassword. image is set only by updateUserPhoto.
 */
public class ImageResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public String getImage() { return image; }
}
