/*
 * Gson model shared by the gym and yoga category endpoints. The category list is read from
 * sub_category inside the data object and reached through getData().getSubCategory().
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GymCategoriesResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("data")
    @Expose
    private GymCategoryData data;
    @SerializedName("sub_category")
    @Expose
    private java.util.List<CategoryItem> subCategory = null;

    public Boolean getError() { return error; }

    public GymCategoryData getData() { return data; }

    /**
     * data is null when the key is absent, so check getData() before reading its list.
     */
    public class GymCategoryData {

        @SerializedName("sub_category")
        @Expose
        private java.util.List<CategoryItem> subCategory;

        public java.util.List<CategoryItem> getSubCategory() { return subCategory; }
    }
}
