/*
 * Holds one test category's id and name, both strings, with getters only; it is Serializable.
 */
package quaretia.io.quaretia.Model;

import java.io.Serializable;

public class StdnTestCategories implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
