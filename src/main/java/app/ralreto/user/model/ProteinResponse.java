/*
 * Gson reads the member's protein entries from this reply into a list of Protein objects; every
 * value, the amounts included, is a string, and an absent key gives null.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMemberProtein.
 */
public class ProteinResponse {

    /**
     * There is no message field, so a message in the reply is dropped.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Null rather than empty when the reply lacks data.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<Protein> data = null;

    public Boolean getError() { return error; }

    public java.util.List<Protein> getData() { return data; }

    /**
     * The keys addMemberProtein posts, with the created date, yyyy-MM-dd.
     */
    public class Protein {

        @SerializedName("brand_name")
        @Expose
        private String brandName;
        @SerializedName("protein_category")
        @Expose
        private String proteinCategory;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * weight and per_scoop_serving are free text here; nothing checks a unit or a number, so a
         * caller doing arithmetic must parse them.
         */
        @SerializedName("weight")
        @Expose
        private String weight;
        @SerializedName("per_scoop_serving")
        @Expose
        private String perScoopServing;
        @SerializedName("taking_with")
        @Expose
        private String takingWith;
        @SerializedName("created")
        @Expose
        private String created;

        public String getBrandName() { return brandName; }

        public String getProteinCategory() { return proteinCategory; }

        public String getDescription() { return description; }

        public String getWeight() { return weight; }

        public String getPerScoopServing() { return perScoopServing; }

        public String getTakingWith() { return takingWith; }

        public String getCreated() { return created; }
    }
}
