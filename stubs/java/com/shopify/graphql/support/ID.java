// Stand-in for the Shopify Storefront SDK (com.shopify.graphql.support.ID): a GraphQL id.
package com.shopify.graphql.support;

public final class ID {
    private final String id;

    public ID(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ID && ((ID) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
