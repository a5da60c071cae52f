/*
 * Gson model for one category node that can nest. sub_categories is read into a list of this same
 * type, so a reply forms a tree of any depth.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null when a node has no sub_categories key, so recursive walks must treat both null and an
     * empty list as a leaf.
     */
    @SerializedName("sub_categories")
    @Expose
    private java.util.List<CategoryItem> subCategories = null;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getImage() { return image; }

    public java.util.List<CategoryItem> getSubCategories() { return subCategories; }
}
