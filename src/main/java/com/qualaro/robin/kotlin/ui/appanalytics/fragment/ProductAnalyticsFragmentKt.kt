/*
 * Shows one aggregation's buckets as a list, passing the bucket list given to the constructor to
 * ProductAnalyticsAdapter when the view is created. Constructing it without arguments gives an
 * empty list, and the tab then has no rows.
 */
package com.qualaro.robin.kotlin.ui.appanalytics.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ui.ProductAnalyticsAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.robin.fragment.SuperFragment
import com.qualaro.robin.kotlin.data.model.response.AggregationBucket

/** One tab of the product analytics: the buckets of one aggregation, a row each. */
class ProductAnalyticsFragmentKt(private val buckets: ArrayList<AggregationBucket> = ArrayList()) : SuperFragment() {
    /**
     * Builds the view in code with no layout file, as a bare RecyclerView filling the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            // LinearLayoutManager defaults to vertical, so the buckets stack top to bottom.
            layoutManager = LinearLayoutManager(context)
            adapter = ProductAnalyticsAdapter(buckets, context)
        }
    }
}
