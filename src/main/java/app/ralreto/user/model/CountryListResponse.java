/*
 * Gson model for the country list reply: one countries array of id and name pairs, with no error
 * flag.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryListResponse {

    @SerializedName("countries")
    @Expose
    private java.util.List<Country> countries = null;

    public java.util.List<Country> getCountries() { return countries; }

    public class Country {

        /**
         * This is the value sent as country_id to getStateListByCountry and completeUserSignUp.
         */
        @SerializedName("country_id")
        @Expose
        private String countryId;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCountryId() { return countryId; }

        public String getName() { return name; }
    }
}
