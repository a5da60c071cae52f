/*
 * Gson model for weight history: an error flag, a message, and a list of weight and date pairs,
 * both stored as strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeightHistoryResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private java.util.List<WeightEntry> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<WeightEntry> getData() { return data; }

    /**
     * Neither value is parsed here, so charting needs a conversion first, for example
     * Float.parseFloat("72.5") gives 72.5f.
     */
    public class WeightEntry {

        @SerializedName("weight")
        @Expose
        private String weight;
        @SerializedName("date")
        @Expose
        private String date;

        public String getWeight() { return weight; }

        public String getDate() { return date; }
    }
}
