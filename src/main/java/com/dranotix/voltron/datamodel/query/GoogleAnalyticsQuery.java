/*
 * Declares an analytics product as abstract accessors plus a matching builder; concrete subclasses
 * supply the values.
 */
package com.dranotix.voltron.datamodel.query;

/** The analytics query of a purchase: its products. */
public abstract class GoogleAnalyticsQuery {

    /** One product of the purchase. */
    abstract static class Product {
        /**
         * Boxed types such as Double and Integer let a missing value be null.
         */
        abstract String productName();
        abstract String productID();
        abstract Double unitPrice();
        abstract Integer quantity();
        abstract String majorCategory();
        abstract String ticketType();
        abstract Double fees();

        /**
         * Each setter returns the builder so calls can chain, and build() returns the finished
         * Product.
         */
        abstract static class Builder {
            public abstract Builder setProductName(String productName);
            public abstract Builder setProductID(String productID);
            public abstract Builder setUnitPrice(Double unitPrice);
            public abstract Builder setQuantity(Integer quantity);
            public abstract Builder setMajorCategory(String majorCategory);
            public abstract Builder setTicketType(String ticketType);
            public abstract Builder setFees(Double fees);
            public abstract Product build();
        }
    }
}
