/*
 * Gson model for the member exercise list: an error flag and a list of ExerciseRecord entries.
 * Each record carries the raw type and title values along with their display names. Unlike most
 * models here it has setters, so a caller can change a record in place.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExerciseResponse {

    /**
     * Boxed, so it is null when the key is missing, and unboxing it without a null check throws
     * NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private java.util.List<ExerciseRecord> data = null;

    public Boolean getError() { return error; }

    public java.util.List<ExerciseRecord> getData() { return data; }

    /**
     * id, type, title, exercise_description and day use the same keys that addMemberExercise
     * sends, so a record's values can be posted back with its id to update it. type_name and
     * title_name are only ever read, never sent.
     */
    public class ExerciseRecord {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("member_id")
        @Expose
        private String memberId;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("exercise_description")
        @Expose
        private String exerciseDescription;
        @SerializedName("day")
        @Expose
        private String day;
        @SerializedName("type_name")
        @Expose
        private String typeName;
        @SerializedName("title_name")
        @Expose
        private String titleName;

        /**
         * The setters change only this object; nothing in this class sends a change to the server.
         */
        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getMemberId() { return memberId; }

        public void setMemberId(String memberId) { this.memberId = memberId; }

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getExerciseDescription() { return exerciseDescription; }

        public void setExerciseDescription(String exerciseDescription) { this.exerciseDescription = exerciseDescription; }

        public String getDay() { return day; }

        public void setDay(String day) { this.day = day; }

        public String getTypeName() { return typeName; }

        public void setTypeName(String typeName) { this.typeName = typeName; }

        public String getTitleName() { return titleName; }

        public void setTitleName(String titleName) { this.titleName = titleName; }
    }
}
