// Stand-in for the Shopify Storefront SDK: a call that failed before a GraphQL answer came back.
package com.shopify.buy3;

/**
 * A plain exception, unlike the SDK's sealed GraphError with subclasses such as HttpError and
 * NetworkError.
 */
public class GraphError extends Exception {
    public GraphError(String message) {
        super(message);
    }
}
