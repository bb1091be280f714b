// Stand-in for the SOOMLA store's currency pack.
package com.soomla.store.domain.data;

/** A pack of virtual currency sold for one store product. */
public class VirtualCurrencyPack {

    public final String name;
    public final String description;
    public final String itemId;
    public final String productId;
    public final double price;
    /** Localised price text from the store, null until set. */
    public String priceString;

    public VirtualCurrencyPack(String name, String description, String itemId, String productId, double price) {
        this.name = name;
        this.description = description;
        this.itemId = itemId;
        this.productId = productId;
        this.price = price;
    }

    /** @return the store's product id */
    public String getProductId() {
        return productId;
    }

    /** Sets the localised price text. */
    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }
}
