package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getWeightLossCategories and getWeightGainCategories. Shaped like GymCategoriesResponse,
 * with CategoryNode trees in data's sub_category list.
 */
public class CategoryResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private CategoryData data;

    public Boolean getError() { return error; }

    public CategoryData getData() { return data; }

    public class CategoryData {

        @SerializedName("sub_category")
        @Expose
        private java.util.List<CategoryNode> items;

        public java.util.List<CategoryNode> getItems() { return items; }
    }
}
