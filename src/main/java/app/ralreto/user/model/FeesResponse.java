/*
 * Gson model for a member's fee history: an error flag, a message, and a list of package records
 * holding title, validity, amount paid and currency symbol, all as strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeesResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private java.util.List<PackageFee> data = null;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public java.util.List<PackageFee> getData() { return data; }

    public class PackageFee {

        @SerializedName("package_title")
        @Expose
        private String packageTitle;
        @SerializedName("package_validity")
        @Expose
        private String packageValidity;
        /**
         * A String, so totals need parsing first. For example, new BigDecimal("500.00").add(new
         * BigDecimal("250.00")) gives 750.00, and the currency_symbol is kept in a separate field.
         */
        @SerializedName("amount_paid")
        @Expose
        private String amountPaid;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;

        public String getCurrencySymbol() { return currencySymbol; }

        public String getPackageTitle() { return packageTitle; }

        public String getPackageValidity() { return packageValidity; }

        public String getAmountPaid() { return amountPaid; }
    }
}
