// Stand-in for the Shopify Storefront SDK: one query or mutation, answered by the in-memory StorefrontStore.
package com.shopify.buy3;

import java.util.ArrayList;
import java.util.List;

public final class GraphCall<T> {
    public interface Callback<T> {
        void onResult(GraphCallResult<T> result);
    }

    private final String accessToken;
    private final T data;
    private final List<Storefront.Resolver<T>> resolvers;

    GraphCall(String accessToken, T data, List<Storefront.Resolver<T>> resolvers) {
        this.accessToken = accessToken;
        this.data = data;
        this.resolvers = resolvers;
    }

    /** Answers at once, on the calling thread; without a storefront access token the shop refuses the call. */
    public GraphCall<T> enqueue(Callback<T> callback) {
        // Any non-blank token passes here; the real shop checks the token it is sent and answers
        // 401 only when it is not valid.
        if (accessToken == null || accessToken.trim().isEmpty()) {
            callback.onResult(new GraphCallResult.Failure<>(new GraphError("HTTP(401) Unauthorized: invalid storefront access token")));
            return this;
        }
        List<GraphResponse.Error> errors = new ArrayList<>();
        for (Storefront.Resolver<T> resolver : resolvers) {
            resolver.resolve(data, errors);
        }
        callback.onResult(new GraphCallResult.Success<>(new GraphResponse<>(data, errors)));
        return this;
    }
}
