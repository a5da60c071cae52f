/*
 * Gson reads the member's diet into this class: error, message and one Diet with a name, a
 * description and an image, all strings, each null when its key is absent.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberDietInfo: one diet object, not a list.
 */
public class DietResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object; a JSON array under data fails to parse, and a missing key leaves this null.
     */
    @SerializedName("data")
    @Expose
    private Diet data;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public Diet getData() { return data; }

    public class Diet {

        @SerializedName("diet_name")
        @Expose
        private String dietName;
        @SerializedName("diet_description")
        @Expose
        private String dietDescription;
        @SerializedName("diet_image")
        @Expose
        private String dietImage;

        public String getDietName() { return dietName; }

        public String getDietDescription() { return dietDescription; }

        public String getDietImage() { return dietImage; }
    }
}
