/*
 * Product category that a picker can show and filter through Pickable: getTitle returns the name,
 * and search matches text against the name or description. Identity is the numeric id alone.
 */
package com.ralrazo.apps.androidapp.data.models;

import com.ralrazo.apps.androidapp.interfaces.Pickable;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductCategory implements Pickable {
    /**
     * Gson accepts either id or productCategoryID, and either name or categoryName, as JSON keys.
     */
    @SerializedName(value = "id", alternate = {"productCategoryID"})
    private long id;
    @SerializedName(value = "name", alternate = {"categoryName"})
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("salesUnitId")
    private Long salesUnitId;
    @SerializedName("displayOrder")
    private int displayOrder;

    public ProductCategory() {
    }

    public ProductCategory(long id, String name, String description, Long salesUnitId, int displayOrder) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.salesUnitId = salesUnitId;
        this.displayOrder = displayOrder;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Case-insensitive substring match using the default locale; for example, the text OIL matches
     * the name Engine oils. A null text throws NullPointerException, and an empty text matches any
     * category with a non-null name or description.
     */
    @Override
    public boolean search(String text) {
        if (name != null && name.toLowerCase().contains(text.toLowerCase())){
            return true;
        }
        return description != null && description.toLowerCase().contains(text.toLowerCase());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductCategory)) {
            return false;
        }

        if (obj == null) {
            return false;
        }

        return ((ProductCategory) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Uses the same formula as Long.hashCode, folding the high 32 bits into the low ones; for
        // id 5 the result is 5.
        return (int) (id ^ (id >>> 32));
    }
}
