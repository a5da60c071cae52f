/*
 * Gson model for the attendance reply: an error flag plus a list of records, each holding
 * attendance and date as strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceResponse {

    /**
     * Boxed, so it is null when the reply has no error key, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private java.util.List<AttendanceRecord> data = null;

    public Boolean getError() { return error; }

    public java.util.List<AttendanceRecord> getData() { return data; }

    public class AttendanceRecord {

        @SerializedName("attendance")
        @Expose
        private String attendance;
        @SerializedName("date")
        @Expose
        private String date;

        public String getAttendance() { return attendance; }

        public String getDate() { return date; }
    }
}
