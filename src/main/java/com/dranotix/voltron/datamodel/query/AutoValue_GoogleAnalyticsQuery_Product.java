/*
 * Immutable value type for one product line: name, ID, unit price, quantity, major category,
 * ticket type and fees. Instances come only from the nested Builder, which gathers values through
 * chained setters or by copying an existing Product. The Builder's build() throws unless all seven
 * properties are non-null, so equals and hashCode can dereference every field without null checks.
 * Equality takes any GoogleAnalyticsQuery.Product and reads the other side through its accessors,
 * so two objects of different subclasses can still compare equal field by field.
 */
package com.dranotix.voltron.datamodel.query;

final class AutoValue_GoogleAnalyticsQuery_Product extends GoogleAnalyticsQuery.Product {

    private final String productName;
    private final String productID;
    private final Double unitPrice;
    private final Integer quantity;
    private final String majorCategory;
    private final String ticketType;
    private final Double fees;

    /**
     * Private, so the only way in is Builder.build(), which has already rejected any null
     * argument.
     */
    private AutoValue_GoogleAnalyticsQuery_Product(
            String productName,
            String productID,
            Double unitPrice,
            Integer quantity,
            String majorCategory,
            String ticketType,
            Double fees) {
        this.productName = productName;
        this.productID = productID;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.majorCategory = majorCategory;
        this.ticketType = ticketType;
        this.fees = fees;
    }

    @Override
    String productName() {
        return productName;
    }

    @Override
    String productID() {
        return productID;
    }

    @Override
    Double unitPrice() {
        return unitPrice;
    }

    @Override
    Integer quantity() {
        return quantity;
    }

    @Override
    String majorCategory() {
        return majorCategory;
    }

    @Override
    String ticketType() {
        return ticketType;
    }

    @Override
    Double fees() {
        return fees;
    }

    /**
     * Lists the fields in declaration order, with the label Product rather than the concrete class
     * name.
     */
    @Override
    public String toString() {
        return "Product{"
                + "productName=" + productName + ", "
                + "productID=" + productID + ", "
                + "unitPrice=" + unitPrice + ", "
                + "quantity=" + quantity + ", "
                + "majorCategory=" + majorCategory + ", "
                + "ticketType=" + ticketType + ", "
                + "fees=" + fees
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against the abstract parent type through its accessor methods rather than its
        // fields. If the other object returns null from an accessor, the matching
        // this.x.equals(null) is false, so the result is false, not an exception.
        if (o instanceof GoogleAnalyticsQuery.Product) {
            GoogleAnalyticsQuery.Product that = (GoogleAnalyticsQuery.Product) o;
            return (this.productName.equals(that.productName()))
                    && (this.productID.equals(that.productID()))
                    && (this.unitPrice.equals(that.unitPrice()))
                    && (this.quantity.equals(that.quantity()))
                    && (this.majorCategory.equals(that.majorCategory()))
                    && (this.ticketType.equals(that.ticketType()))
                    && (this.fees.equals(that.fees()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each of the seven fields in declaration order multiplies by
        // 1000003 and XORs in that field's hash. Overflow wraps silently. For example, after the
        // first multiply h is 1000003, and the productName hash is XORed into that. Because the
        // same seven fields feed equals, equal objects always get equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.productName.hashCode();
        h *= 1000003;
        h ^= this.productID.hashCode();
        h *= 1000003;
        h ^= this.unitPrice.hashCode();
        h *= 1000003;
        h ^= this.quantity.hashCode();
        h *= 1000003;
        h ^= this.majorCategory.hashCode();
        h *= 1000003;
        h ^= this.ticketType.hashCode();
        h *= 1000003;
        h ^= this.fees.hashCode();
        return h;
    }

    /**
     * Mutable holder whose fields stay null until set. Calling build() again after changing a
     * setter yields a new, independent Product, and earlier results are unaffected.
     */
    static final class Builder extends GoogleAnalyticsQuery.Product.Builder {
        private String productName;
        private String productID;
        private Double unitPrice;
        private Integer quantity;
        private String majorCategory;
        private String ticketType;
        private Double fees;
        Builder() {
        }
        /**
         * Copies the source's seven values by reference so that selected properties can be changed
         * before calling build() again.
         */
        Builder(GoogleAnalyticsQuery.Product source) {
            this.productName = source.productName();
            this.productID = source.productID();
            this.unitPrice = source.unitPrice();
            this.quantity = source.quantity();
            this.majorCategory = source.majorCategory();
            this.ticketType = source.ticketType();
            this.fees = source.fees();
        }
        /**
         * Each setter accepts null and returns this for chaining. A null is only reported later,
         * by build().
         */
        @Override
        public GoogleAnalyticsQuery.Product.Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setProductID(String productID) {
            this.productID = productID;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setUnitPrice(Double unitPrice) {
            this.unitPrice = unitPrice;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setMajorCategory(String majorCategory) {
            this.majorCategory = majorCategory;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setTicketType(String ticketType) {
            this.ticketType = ticketType;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product.Builder setFees(Double fees) {
            this.fees = fees;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Product build() {
            // Collects every missing property name, each with a leading space, before throwing
            // once. If quantity and fees are both null, the message is "Missing required
            // properties: quantity fees".
            String missing = "";
            if (this.productName == null) {
                missing += " productName";
            }
            if (this.productID == null) {
                missing += " productID";
            }
            if (this.unitPrice == null) {
                missing += " unitPrice";
            }
            if (this.quantity == null) {
                missing += " quantity";
            }
            if (this.majorCategory == null) {
                missing += " majorCategory";
            }
            if (this.ticketType == null) {
                missing += " ticketType";
            }
            if (this.fees == null) {
                missing += " fees";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_GoogleAnalyticsQuery_Product(
                    this.productName,
                    this.productID,
                    this.unitPrice,
                    this.quantity,
                    this.majorCategory,
                    this.ticketType,
                    this.fees);
        }
    }

}
