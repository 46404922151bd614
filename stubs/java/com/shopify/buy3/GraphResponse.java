// Stand-in for the Shopify Storefront SDK: a GraphQL answer, its data and its top-level errors.
package com.shopify.buy3;

import java.util.List;

public final class GraphResponse<T> {
    public final T data;
    public final List<Error> errors;
    public final boolean hasErrors;

    GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
        this.hasErrors = !errors.isEmpty();
    }

    public static final class Error {
        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }
}
