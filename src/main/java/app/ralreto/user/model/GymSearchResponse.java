/*
 * Gson model for the nearby-gym search. It uses a status flag where the other replies use error,
 * and holds a list of gym profiles. Each profile carries contact details, an address split into
 * parts and a list of image strings, all filled straight from the JSON with no conversion.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GymSearchResponse {

    /**
     * Boxed, so it is null when the status key is missing; what true means is decided by the
     * server, not by this class.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private java.util.List<GymProfile> data = null;

    public Boolean getStatus() { return status; }

    public java.util.List<GymProfile> getData() { return data; }

    public class GymProfile {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("owner_name")
        @Expose
        private String ownerName;
        @SerializedName("firm_name")
        @Expose
        private String firmName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * gym_profile is kept as one opaque string, and nothing here parses it.
         */
        @SerializedName("gym_profile")
        @Expose
        private String gymProfile;
        /**
         * The address parts are separate strings, so code that joins them for display must skip
         * null parts, for example address2 when a gym has none.
         */
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("address2")
        @Expose
        private String address2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("zip")
        @Expose
        private String zip;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * One string per image. The list is null if the key is missing, and getImages returns this
         * same list, so a caller's changes to it affect this object.
         */
        @SerializedName("images")
        @Expose
        private java.util.List<String> images;

        public String getId() { return id; }

        public String getOwnerName() { return ownerName; }

        public String getFirmName() { return firmName; }

        public String getEmail() { return email; }

        public String getPhone() { return phone; }

        public String getAddress() { return address; }

        public String getAddress2() { return address2; }

        public String getCity() { return city; }

        public String getZip() { return zip; }

        public String getState() { return state; }

        public String getCountry() { return country; }

        public java.util.List<String> getImages() { return images; }

        public String getGymProfile() { return gymProfile; }
    }
}
