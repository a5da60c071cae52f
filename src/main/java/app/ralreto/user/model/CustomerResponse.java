/*
 * Gson parses the member reply into this class: error and message at the top and one UserData
 * under data, which carries the member's own profile, the promotional banners and the joined gym's
 * details, all as strings except the two lists. AppVersionResponse extends it, so a change to
 * these keys also changes how the sign-in and user-info replies read. Absent keys give null from
 * their getters; nothing here fills defaults.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of userSignUp, and the member part of AppVersionResponse. data holds the member with
 * the gym joined, if any, under the partner keys.
 */
public class CustomerResponse {

    /**
     * Boxed Boolean: null when the key is missing, so compare it with Boolean.TRUE or check for
     * null before unboxing.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * One object, so data must be a JSON object; a reply with an array here fails to parse.
     */
    @SerializedName("data")
    @Expose
    private UserData data;

    public Boolean getError() { return error; }

    public String getMessage() { return message; }

    public UserData getData() { return data; }

    /**
     * All values are strings; the partner keys are empty or missing until the member joins a gym.
     */
    public class UserData {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("owner_name")
        @Expose
        private String ownerName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * The JSON key secondary_phone is read into secPhone; the field can be renamed as long as
         * the annotation keeps the key.
         */
        @SerializedName("secondary_phone")
        @Expose
        private String secPhone;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("gender")
        @Expose
        private String gender;
        /**
         * Weight and date of birth come as strings; no unit or date format is checked here, so
         * callers parse them.
         */
        @SerializedName("weight")
        @Expose
        private String weight;
        @SerializedName("dob")
        @Expose
        private String dob;
        /**
         * Passed on untouched; nothing here builds or checks the code.
         */
        @SerializedName("qr_code")
        @Expose
        private String qrCode;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("address2")
        @Expose
        private String address2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("pincode")
        @Expose
        private String pincode;
        /**
         * approved, deleted, status and purchase_package_status are strings, not booleans, so
         * callers compare their text.
         */
        @SerializedName("approved")
        @Expose
        private String approved;
        @SerializedName("deleted")
        @Expose
        private String deleted;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("purchase_package_status")
        @Expose
        private String purchasePackageStatus;
        /**
         * Null when the reply has no promotional_banner key; each entry maps to a Banner that
         * holds only its image key.
         */
        @SerializedName("promotional_banner")
        @Expose
        private java.util.List<Banner> promotionalBanner = null;
        /**
         * From here on the keys mix two prefixes, partner_ for id, name, firm name and email and
         * partners_ for the rest; each annotation must match the server's key exactly or its field
         * stays null.
         */
        @SerializedName("partner_id")
        @Expose
        private String partnerId;
        @SerializedName("partner_name")
        @Expose
        private String partnerName;
        @SerializedName("partner_firm_name")
        @Expose
        private String partnerFirmName;
        @SerializedName("partner_email")
        @Expose
        private String partnerEmail;
        @SerializedName("partners_phone")
        @Expose
        private String partnersPhone;
        @SerializedName("partners_image")
        @Expose
        private String partnersImage;
        @SerializedName("partners_address")
        @Expose
        private String partnersAddress;
        @SerializedName("partners_address2")
        @Expose
        private String partnersAddress2;
        @SerializedName("partners_city")
        @Expose
        private String partnersCity;
        /**
         * State and country arrive both as ids and as names, and the ids are strings too.
         */
        @SerializedName("partners_state_id")
        @Expose
        private String partnersStateId;
        @SerializedName("partners_state")
        @Expose
        private String partnersState;
        @SerializedName("partners_country_id")
        @Expose
        private String partnersCountryId;
        @SerializedName("partners_country")
        @Expose
        private String partnersCountry;
        @SerializedName("partners_zip")
        @Expose
        private String partnersZip;
        /**
         * Coordinates are strings, so a caller that needs numbers must parse them and first rule
         * out the empty or null values.
         */
        @SerializedName("partners_latitude")
        @Expose
        private String partnersLatitude;
        @SerializedName("partners_longitude")
        @Expose
        private String partnersLongitude;
        /**
         * A list of plain strings, null when the key is missing.
         */
        @SerializedName("gym_photos")
        @Expose
        private java.util.List<String> gymPhotos = null;

        /**
         * Each getter returns the field as Gson set it; none trims, converts or defaults the
         * value.
         */
        public String getUserId() { return userId; }

        public String getOwnerName() { return ownerName; }

        public String getEmail() { return email; }

        public String getPhone() { return phone; }

        public String getSecPhone() { return secPhone; }

        public String getImage() { return image; }

        public String getGender() { return gender; }

        public String getWeight() { return weight; }

        public String getDob() { return dob; }

        public String getQrCode() { return qrCode; }

        public String getAddress() { return address; }

        public String getAddress2() { return address2; }

        public String getCity() { return city; }

        public String getState() { return state; }

        public String getCountry() { return country; }

        public String getPincode() { return pincode; }

        public String getApproved() { return approved; }

        public String getDeleted() { return deleted; }

        public String getStatus() { return status; }

        public String getPurchasePackageStatus() { return purchasePackageStatus; }

        /**
         * Returns the list itself, so a caller that changes it changes this reply's data.
         */
        public java.util.List<Banner> getPromotionalBanner() { return promotionalBanner; }

        public String getPartnerId() { return partnerId; }

        public String getPartnerName() { return partnerName; }

        public String getPartnerFirmName() { return partnerFirmName; }

        public String getPartnerEmail() { return partnerEmail; }

        public String getPartnersPhone() { return partnersPhone; }

        public String getPartnersImage() { return partnersImage; }

        public String getPartnersAddress() { return partnersAddress; }

        public String getPartnersAddress2() { return partnersAddress2; }

        public String getPartnersCity() { return partnersCity; }

        public String getPartnersStateId() { return partnersStateId; }

        public String getPartnersState() { return partnersState; }

        public String getPartnersCountryId() { return partnersCountryId; }

        public String getPartnersCountry() { return partnersCountry; }

        public String getPartnersZip() { return partnersZip; }

        public String getPartnersLatitude() { return partnersLatitude; }

        public String getPartnersLongitude() { return partnersLongitude; }

        public java.util.List<String> getGymPhotos() { return gymPhotos; }
    }
}
