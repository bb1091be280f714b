// Stand-in for the Amazon in-app purchasing SDK's product.
package com.amazon.device.iap.model;

/** One product of the store's catalogue. */
public class Product {

    private final String sku;
    private final String productType;
    private final String description;
    private final String price;
    private final String title;

    public Product(String sku, String productType, String description, String price, String title) {
        this.sku = sku;
        this.productType = productType;
        this.description = description;
        this.price = price;
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    public String getProductType() {
        return productType;
    }

    public String getDescription() {
        return description;
    }

    /** @return the localised price text */
    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
