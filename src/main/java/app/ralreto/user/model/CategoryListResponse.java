/*
 * Gson model for getAllCategories: an error flag and a list of top-level groups, each with an id,
 * a name and a list of CategoryItem trees.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryListResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private java.util.List<CategoryGroup> data = null;

    public Boolean getError() { return error; }

    public java.util.List<CategoryGroup> getData() { return data; }

    /**
     * A group does not nest itself. Depth comes only from the CategoryItem lists below it, and
     * that list is null when sub_categories is missing.
     */
    public class CategoryGroup {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("sub_categories")
        @Expose
        private java.util.List<CategoryItem> subCategories;

        public String getId() { return id; }

        public String getName() { return name; }

        public java.util.List<CategoryItem> getSubCategories() { return subCategories; }
    }
}
