// Stand-in for the Shopify Storefront SDK: the client for one shop, built from its domain and storefront access token.
package com.shopify.buy3;

import android.content.Context;

public final class GraphClient {
    private final String accessToken;

    private GraphClient(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Every shop domain reaches the same in-memory shop. */
    public static GraphClient build(Context context, String shopDomain, String accessToken) {
        return new GraphClient(accessToken);
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery query) {
        return new GraphCall<>(accessToken, new Storefront.Mutation(), query.resolvers);
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(accessToken, new Storefront.QueryRoot(), query.resolvers);
    }
}
