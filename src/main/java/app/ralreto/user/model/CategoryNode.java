/*
 * Gson model for a nesting category node with id, name, description and image. sub_categories is
 * read into more nodes of this type, forming the trees that WeightCategoriesResponse holds.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryNode {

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
     * Null rather than empty when the key is absent, so a traversal must check it before
     * recursing.
     */
    @SerializedName("sub_categories")
    @Expose
    private java.util.List<CategoryNode> subCategories = null;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getImage() { return image; }

    public java.util.List<CategoryNode> getSubCategories() { return subCategories; }
}
