/*
 * Gson reads the member's water log from this reply: error, message and a list of WaterIntake
 * entries, each an amount, its unit, a time and a date, all strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberWater.
 */
public class WaterIntakeResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<WaterIntake> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<WaterIntake> getData() { return data; }

    /**
     * time is HH:mm and date yyyy-MM-dd.
     */
    public class WaterIntake {

        /**
         * The amount and its unit come apart; nothing here converts between units, so totals that
         * mix units need the caller to convert.
         */
        @SerializedName("water_intake")
        @Expose
        private String waterIntake;
        @SerializedName("unit")
        @Expose
        private String unit;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("date")
        @Expose
        private String date;

        public String getWaterIntake() { return waterIntake; }

        public String getUnit() { return unit; }

        public String getTime() { return time; }

        public String getDate() { return date; }
    }
}
