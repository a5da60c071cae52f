/*
 * Gson model for the blood-pressure history reply: an error flag, a message, and a list of records
 * that carry bp, pulse, time and date as raw strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodPressureResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<BloodPressureRecord> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<BloodPressureRecord> getData() { return data; }

    /**
     * bp is held as a single string, matching the single bp field that addMemberBloodPressure
     * sends.
     */
    public class BloodPressureRecord {

        @SerializedName("bp")
        @Expose
        private String bp;
        @SerializedName("pulse")
        @Expose
        private String pulse;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("date")
        @Expose
        private String date;

        public String getBp()    { return bp; }

        public String getPulse() { return pulse; }

        public String getTime()  { return time; }

        public String getDate()  { return date; }
    }
}
