/*
 * Gson model for the member food log: an error flag and a list of FoodEntry records. Both classes
 * implement Serializable, so the whole reply or a single entry can be written with Java
 * serialization. Entries mirror the fields that addMemberFood sends, plus two display names that
 * are only ever read.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodResponse implements Serializable {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private java.util.List<FoodEntry> data = null;

    public Boolean getError() { return error; }

    public java.util.List<FoodEntry> getData() { return data; }

    /**
     * As an inner class, an entry holds a reference to its enclosing FoodResponse when one is set.
     * Java serialization writes that reference too, so serializing one entry can also write the
     * whole reply.
     */
    public class FoodEntry implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("member_id")
        @Expose
        private String memberId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * Read from the days key, while addMemberFood and addMemberFoodLog send the same value as
         * day.
         */
        @SerializedName("days")
        @Expose
        private String days;
        /**
         * type_name and title_name are only read here; the add calls send type and title, never
         * these two.
         */
        @SerializedName("type_name")
        @Expose
        private String typeName;
        @SerializedName("title_name")
        @Expose
        private String titleName;

        /**
         * The setters change only this local object. To send a change, pass the values together
         * with getId() to addMemberFood.
         */
        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getMemberId() { return memberId; }

        public void setMemberId(String memberId) { this.memberId = memberId; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public String getDescription() { return description; }

        public void setDescription(String description) { this.description = description; }

        public String getTime() { return time; }

        public void setTime(String time) { this.time = time; }

        public String getDays() { return days; }

        public void setDays(String days) { this.days = days; }

        public String getTypeName() { return typeName; }

        public void setTypeName(String typeName) { this.typeName = typeName; }

        public String getTitleName() { return titleName; }

        public void setTitleName(String titleName) { this.titleName = titleName; }
    }
}
