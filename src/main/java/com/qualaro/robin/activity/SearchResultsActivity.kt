/*
 * Lists product titles for a search: the intent's keyword becomes a by-search-string request for
 * page 1, and the reply's titles are appended to names, which the adapter wraps.
 */
package com.qualaro.robin.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.auth.RetrofitProvider
import app.model.ApiType
import app.model.ProductListRequest
import app.repository.ProductDataSource
import com.qualaro.model.AppConstants
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.ProductListApi
import org.json.JSONObject

/** Products found for "keyword" (all products when it is empty), under the title "toolbarTitle". */
class SearchResultsActivity : AppCompatActivity() {
    lateinit var list: ListView
    /**
     * Backs the ArrayAdapter directly, so adding to it and then calling notifyDataSetChanged is
     * how rows appear.
     */
    val names = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("toolbarTitle") ?: ""
        list = ListView(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        list.adapter = adapter
        setContentView(list)
        val api = RetrofitProvider.getRetrofit().create(ProductListApi::class.java)
        val request = ProductListRequest(ApiType.BY_SEARCH_STRING, intent.getStringExtra("keyword") ?: "")
        ProductDataSource.create(arrayOf(this, api))!!.loadProductList(AppConstants.APP_ID, 1, request)
            .execute({ MyApplicationKt.report(it, false) }) { body ->
                val products = JSONObject(body.string()).optJSONArray("products")
                // A missing products array counts as zero entries, and an entry without a title
                // adds an empty row.
                for (i in 0 until (products?.length() ?: 0)) names.add(products!!.getJSONObject(i).optString("title"))
                adapter.notifyDataSetChanged()
            }
    }
}
