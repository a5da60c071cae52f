/*
 * Gson model for getAllWeightCategories: an error flag and a list of groups, each holding an id, a
 * name and CategoryNode trees.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeightCategoriesResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private java.util.List<WeightCategoryGroup> data = null;

    public Boolean getError() { return error; }

    public java.util.List<WeightCategoryGroup> getData() { return data; }

    /**
     * Same shape as CategoryListResponse.CategoryGroup, but its children are CategoryNode, so code
     * written for one group type does not accept the other.
     */
    public class WeightCategoryGroup {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("sub_categories")
        @Expose
        private java.util.List<CategoryNode> subCategories;

        public String getId() { return id; }

        public String getName() { return name; }

        public java.util.List<CategoryNode> getSubCategories() { return subCategories; }
    }
}
