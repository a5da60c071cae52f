/*
 * Gson reads the member's sleep log from this reply: error, message and a list of SleepRecord
 * objects whose hours, time and date all stay strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberSleep.
 */
public class SleepResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when data is missing.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<SleepRecord> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<SleepRecord> getData() { return data; }

    /**
     * The keys addMemberSleep posts, with the date, yyyy-MM-dd.
     */
    public class SleepRecord {

        /**
         * Hours arrive as text; a caller summing them must parse each value and allow for null.
         */
        @SerializedName("sleep_hours")
        @Expose
        private String sleepHours;
        @SerializedName("sleep_time")
        @Expose
        private String sleepTime;
        @SerializedName("date")
        @Expose
        private String date;

        public String getSleepHours() { return sleepHours; }

        public String getSleepTime() { return sleepTime; }

        public String getDate() { return date; }
    }
}
