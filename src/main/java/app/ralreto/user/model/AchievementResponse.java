/*
 * Gson fills this reply of the member's targets from JSON: error and message sit at the top, and
 * data holds one Achievement per target with its title and its two dates as plain strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberTarget.
 */
public class AchievementResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A reply without a data key leaves this null rather than empty.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<Achievement> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<Achievement> getData() { return data; }

    /**
     * Both dates are yyyy-MM-dd.
     */
    public class Achievement {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("start_date")
        @Expose
        private String startDate;
        /**
         * Kept as text; whoever shows or compares it must parse it first.
         */
        @SerializedName("achieve_date")
        @Expose
        private String achieveDate;

        public String getTitle() { return title; }

        public String getStartDate() { return startDate; }

        public String getAchieveDate() { return achieveDate; }
    }
}
