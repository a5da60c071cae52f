/*
 * Gson maps the reply onto this class and its inner ActivityDetail; every detail value, the price
 * included, stays a string, and a key the server leaves out gives null from its getter.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberActivityInfo: the member's package and class in one object, not a list.
 */
public class ActivityResponse {

    /**
     * Boxed, so a reply without the key gives null, and unboxing that null in a condition throws.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object, so a reply with a JSON array under data fails to parse.
     */
    @SerializedName("data")
    @Expose
    private ActivityDetail data;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public ActivityDetail getData() { return data; }

    /**
     * plan_status is "active" while the package runs; the dates are yyyy-MM-dd.
     */
    public class ActivityDetail {

        @SerializedName("plan_status")
        @Expose
        private String planStatus;
        @SerializedName("package_title")
        @Expose
        private String packageTitle;
        /**
         * The price and its currency symbol arrive as separate strings; nothing here joins or
         * parses them, so the amount reaches the screen as the server wrote it.
         */
        @SerializedName("package_price")
        @Expose
        private String packagePrice;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;
        @SerializedName("package_start_date")
        @Expose
        private String packageStartDate;
        @SerializedName("package_end_date")
        @Expose
        private String packageEndDate;
        @SerializedName("activity_name")
        @Expose
        private String activityName;
        @SerializedName("activity_description")
        @Expose
        private String activityDescription;
        /**
         * Passed on as the server sent it; an empty or missing value is not checked here.
         */
        @SerializedName("activity_image")
        @Expose
        private String activityImage;

        public String getPlanStatus() { return planStatus; }

        public String getPackageTitle() { return packageTitle; }

        public String getPackagePrice() { return packagePrice; }

        public String getCurrencySymbol() { return currencySymbol; }

        public String getPackageStartDate() { return packageStartDate; }

        public String getPackageEndDate() { return packageEndDate; }

        public String getActivityName() { return activityName; }

        public String getActivityDescription() { return activityDescription; }

        public String getActivityImage() { return activityImage; }
    }
}
