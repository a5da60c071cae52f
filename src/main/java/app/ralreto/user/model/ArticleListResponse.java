/*
 * Gson reads the gym's articles from this reply: an error flag and a list of Article objects, each
 * a title, a description, an image and a created date, all strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getMarketingNotification: the gym's articles.
 */
public class ArticleListResponse {

    /**
     * The class has no message field, so any message the server sends is dropped on parsing.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Null, not empty, when data is absent.
     */
    @SerializedName("data")
    @Expose
    private java.util.List<Article> data = null;

    public Boolean getError() { return error; }

    public java.util.List<Article> getData() { return data; }

    /**
     * created is yyyy-MM-dd; image may be empty.
     */
    public class Article {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("created")
        @Expose
        private String created;

        public String getTitle() { return title; }

        public String getDescription() { return description; }

        public String getImage() { return image; }

        public String getCreated() { return created; }
    }
}
