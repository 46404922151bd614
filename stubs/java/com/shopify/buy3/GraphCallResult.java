// Stand-in for the Shopify Storefront SDK: what a call hands its enqueue callback.
package com.shopify.buy3;

public abstract class GraphCallResult<T> {
    private GraphCallResult() {
    }

    public static final class Success<T> extends GraphCallResult<T> {
        public final GraphResponse<T> response;

        public Success(GraphResponse<T> response) {
            this.response = response;
        }
    }

    public static final class Failure<T> extends GraphCallResult<T> {
        public final GraphError error;

        public Failure(GraphError error) {
            this.error = error;
        }
    }
}
