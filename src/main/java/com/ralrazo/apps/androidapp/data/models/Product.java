/*
 * Catalogue product with id, name, category and recommended price, read by Gson and usable with
 * Java serialization. Identity rests on the id alone: equals and hashCode ignore every other
 * field.
 */
package com.ralrazo.apps.androidapp.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class Product implements Serializable {
    /**
     * Gson reads the id from either the id or the productID JSON key.
     */
    @SerializedName(value = "id", alternate = {"productID"})
    private Long id;
    private String name;
    private ProductCategory productCategory;
    private Double recommendedPrice;

    /**
     * Two products whose ids are both null compare equal, since Objects.equals(null, null) is
     * true.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Product)) {
            return false;
        }

        if (obj == null) {
            return false;
        }

        return Objects.equals(((Product)obj).getId(), id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
