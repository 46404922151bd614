// Stand-in backend, store area: layout (home feed), translations, currencies, catalogue and search, reviews,
// reels, live videos and replays, notifications, analytics, app tools, countries. Computed from seed.json and State.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.ok

internal fun StubServer.storeRoutes(st: State) {
    val store = data.obj("store")

    /** A product as listings show it: localized title and whether any variant can be bought. */
    fun product(p: JsonObject, lang: String?): JsonObject = p.with(
        "title" to p.named(lang),
        "available" to p.arr("variants").objs().any { it.int("inventory_quantity") > 0 || it.str("inventory_policy") == "continue" }
    )

    /** The feed's product entry: {id, name, name_<lang>, handle, image_url, price, images}. */
    fun feedEntry(p: JsonObject): JsonObject = JsonObject().apply {
        addProperty("id", p.str("id")); addProperty("name", p.str("title"))
        p.keySet().filter { it.startsWith("name_") }.forEach { add(it, p.get(it)) }
        addProperty("handle", p.str("handle")); addProperty("image_url", p.str("image_url"))
        addProperty("price", p.str("price")); add("images", p.arr("images"))
    }

    fun replayEntry(r: JsonObject): JsonObject = JsonObject().apply {
        addProperty("thumbnail_image", r.str("thumbnail_image")); addProperty("value", r.str("video_url")); addProperty("type", "video")
        addProperty("start_time", r.str("start_time")); addProperty("end_time", r.str("end_time"))
        addProperty("live_video_name", r.str("title")); addProperty("viewer_count", r.str("viewer_count"))
        addProperty("translate_key", "replay_" + r.str("id")); addProperty("reservationEnable", r.bool("reservation_enable"))
    }

    /** Widgets filled from the data: product widgets from their collection, replays from the replay list. */
    fun widget(w: JsonObject): JsonObject {
        val cfg = w.obj("add_on_config")
        val rows = when (w.str("widget_type")) {
            "product_grid", "product_slider" -> jsonArray(st.products.objs()
                .filter { cfg.str("collection_id") in it.arr("collections").strings() }
                .take(cfg.int("limit").takeIf { it > 0 } ?: 10).map(::feedEntry))
            "replay" -> jsonArray(data.arr("replays").objs().sortedByDescending { it.str("start_time") }
                .take(cfg.int("video_count").takeIf { it > 0 } ?: 4).map(::replayEntry))
            else -> w.arr("data")
        }
        return w.with("data" to rows).apply { remove("draft") }
    }

    /** The store layout: dev shows draft widgets; a campaign picks and orders its widgets; page slices them. */
    fun layout(call: StubServer.Call, dev: Boolean, campaignId: String?, page: Int?): JsonObject {
        checkApp(this, call.q("appid"))
        var widgets = store.arr("widgets").objs().filter { dev || !it.bool("draft") }
        if (campaignId != null) {
            val c = store.arr("campaigns").find("id", campaignId) ?: fail(404, "unknown campaign $campaignId")
            widgets = c.arr("widgets").strings().mapNotNull { id -> widgets.firstOrNull { it.str("id") == id } }
        }
        val size = store.int("page_size")
        val shown = if (page == null) widgets else pageOf(widgets, page, size)
        val addons = store.obj("addon_config").deepCopy()
        addons.addProperty("telemetry_token", telemetryToken())
        return obj(
            "status" to "success", "campaign_id" to (campaignId ?: store.str("campaign_id")),
            "language_code" to (call.q("language_code") ?: "en"), "launch_type" to call.q("launch_type"),
            "categories" to store.arr("categories"), "addon_config" to addons,
            "widgets" to jsonArray(shown.map(::widget)),
            "page" to (page?.let { maxOf(it, 1) } ?: 1), "total_pages" to (if (page == null) 1 else pageCount(widgets.size, size))
        )
    }

    fun pageParam(call: StubServer.Call) = need(call, "page").toIntOrNull() ?: fail(400, "page must be a number")
    route("GET", "/api/store") { c, _ -> ok(layout(c, false, null, null)) }
    route("GET", "/api/store/dev") { c, _ -> ok(layout(c, c.q("dev") == "true", null, null)) }
    route("GET", "/api/store/page") { c, _ -> ok(layout(c, false, null, pageParam(c))) }
    route("GET", "/api/store/dev/page") { c, _ -> ok(layout(c, c.q("dev") == "true", null, pageParam(c))) }
    route("GET", "/api/v2/store") { c, _ -> ok(layout(c, false, null, null)) }
    route("GET", "/api/v2/store/dev") { c, _ -> ok(layout(c, c.q("dev") == "true", null, null)) }
    route("GET", "/api/v2/store/campaign") { c, _ -> ok(layout(c, false, need(c, "campaign_id"), null)) }
    route("GET", "/api/v2/store/splash") { c, _ -> ok(layout(c, false, null, pageParam(c))) }
    route("GET", "/api/v2/store/splash/campaign") { c, _ -> ok(layout(c, false, need(c, "campaign_id"), pageParam(c))) }
    route("GET", "/api/telemetry/token") { c, _ -> checkApp(this, c.q("appid")); success("token" to telemetryToken()) }

    route("GET", "/api/translation") { c, _ ->
        checkApp(this, c.q("appid")); success("data" to data.obj("translations"), "languages" to data.obj("translations").keySet())
    }
    route("GET", "/api/multicurrency") { _, _ -> success("base" to "USD", "currencies" to data.arr("currencies")) }

    // ---- catalogue ----
    val sorts: Map<String, Comparator<JsonObject>> = mapOf(
        "price-asc" to compareBy { it.num("price") }, "price-desc" to compareByDescending { it.num("price") },
        "title-asc" to compareBy { it.str("title") }, "title-desc" to compareByDescending { it.str("title") },
        "created-desc" to compareByDescending { it.str("created_at") }, "created-asc" to compareBy { it.str("created_at") },
        "best-selling" to compareByDescending { it.int("sold") }
    )

    /** filter: "key:value" pairs split by ',' or ';' — price:min-max, vendor, type, tag, available, or an option name. */
    fun matches(p: JsonObject, filter: String?): Boolean = (filter ?: "").split(',', ';').filter { ':' in it }.all { f ->
        val (k, v) = f.split(':', limit = 2).map { it.trim() }
        when (k.lowercase()) {
            "price" -> v.split('-').let { (lo, hi) -> p.num("price") >= (lo.toDoubleOrNull() ?: 0.0) && p.num("price") <= (hi.toDoubleOrNull() ?: Double.MAX_VALUE) }
            "vendor" -> p.str("vendor").equals(v, true)
            "type", "product_type" -> p.str("product_type").equals(v, true)
            "tag" -> p.arr("tags").strings().any { it.equals(v, true) }
            "available" -> product(p, null).bool("available") == v.toBoolean()
            else -> p.arr("options").objs().indexOfFirst { it.str("name").equals(k, true) }.let { i ->
                i >= 0 && p.arr("variants").objs().any { it.str("option${i + 1}").equals(v, true) }
            }
        }
    }

    fun buckets(items: List<JsonObject>, key: String) = jsonArray(items.groupBy { it.str(key) }.map { (k, g) ->
        obj("key" to k, "doc_count" to g.size, "label" to k, "labelDocCount" to g.count { product(it, null).bool("available") })
    })

    route("GET", "/api/v3/products") { c, _ ->
        checkApp(this, c.q("appid"))
        val market = c.q("market")?.takeIf { it.isNotBlank() }
        val all = st.products.objs().filter { market == null || market in it.arr("markets").strings() }
        c.q("id")?.let { id ->
            val col = data.arr("collections").find("id", id) ?: fail(404, "unknown collection $id")
            return@route success("collection" to col, "url" to base() + "/collections/" + col.str("handle"),
                "products_count" to all.count { id in it.arr("collections").strings() })
        }
        val words = (c.q("q") ?: "").lowercase().split(' ').filter { it.isNotBlank() }
        val found = all.filter { p ->
            when {
                c.q("collectionid") != null -> c.q("collectionid") in p.arr("collections").strings()
                c.q("vendor") != null -> p.str("vendor").equals(c.q("vendor"), true)
                c.q("handle") != null -> p.str("handle") == c.q("handle") || data.arr("collections").find("handle", c.q("handle")!!)?.str("id") in p.arr("collections").strings()
                else -> words.all { w -> listOf(p.str("title"), p.str("vendor"), p.str("product_type"), p.arr("tags").strings().joinToString(" ")).any { w in it.lowercase() } }
            } && matches(p, c.q("filter"))
        }
        val sort = (c.q("sort") ?: "").lowercase().replace('_', '-')
        val sorted = sorts[sort]?.let { found.sortedWith(it) } ?: found
        val page = c.q("page")?.toIntOrNull() ?: 1
        val (items, next) = cursorPage(sorted, c.q("cursor")?.takeIf { it.isNotBlank() }, page, 4)
        val lang = c.q("language_code")
        success(
            "products" to jsonArray(items.map { product(it, lang) }), "total" to sorted.size, "page" to page,
            "cursor" to next, "has_next" to next.isNotEmpty(),
            "aggregations" to obj("vendor" to buckets(found, "vendor"), "product_type" to buckets(found, "product_type")),
            "suggestions" to if (c.q("suggestion_call") == "true") sorted.take(5).map { it.named(lang) } else null
        )
    }
    route("GET", "/api/shopifyProduct") { c, _ ->
        checkApp(this, c.q("appid"))
        val p = st.products.find("id", need(c, "productid")) ?: fail(404, "unknown product ${c.q("productid")}")
        val market = c.q("market")?.takeIf { it.isNotBlank() }
        if (market != null && market !in p.arr("markets").strings()) fail(404, "product not sold in $market")
        success("product" to product(p, null))
    }
    route("POST", "/api/v4/addkeywords") { c, _ ->
        checkApp(this, c.q("appid"))
        val keyword = needBody(c, "keyword"); val email = needBody(c, "email"); val type = need(c, "type")
        val dup = st.subscriptions.objs().any { it.str("keyword") == keyword && it.str("email") == email && it.str("type") == type }
        if (!dup) st.subscriptions.add(obj("keyword" to keyword, "email" to email, "type" to type, "at" to now()))
        success("message" to if (dup) "Already subscribed" else "Subscribed to $keyword")
    }
    route("GET", "/api/storedata") { c, _ ->
        val q = need(c, "q").lowercase()
        success("q" to q,
            "products" to jsonArray(st.products.objs().filter { q in it.str("title").lowercase() || q in it.str("handle") }
                .map { obj("id" to it.str("id"), "title" to it.str("title"), "handle" to it.str("handle"), "image_url" to it.str("image_url")) }),
            "collections" to jsonArray(data.arr("collections").objs().filter { q in it.str("title").lowercase() || q in it.str("handle") }))
    }

    // ---- reviews ----
    fun review(r: JsonObject, voter: String): JsonObject = r.with(
        "read_more" to (r.str("content").length > 100),
        "isUpVoted" to (st.votes[r.str("id") + "|" + voter] == "up"), "isDownVoted" to (st.votes[r.str("id") + "|" + voter] == "down")
    )
    fun voter(c: StubServer.Call) = c.headers["X-DEVICE-HASH"] ?: c.headers["X-APP-SESSION-ID"] ?: "anonymous"
    route("GET", "/api/reviews/detail") { c, _ ->
        val r = st.reviews.find("id", need(c, "reviewid"))?.takeIf { it.str("product_id") == c.q("productid") } ?: fail(404, "unknown review")
        val body = obj("status" to "success", "review" to review(r, voter(c)))
        if (c.q("withproduct") == "true") body.add("product", st.products.find("id", r.str("product_id")))
        ok(body)
    }
    route("GET", "/api/reviews") { c, _ ->
        val list = st.reviews.objs().filter { it.str("product_id") == need(c, "productid") }.sortedByDescending { it.str("date") }
        val (items, next) = cursorPage(list, c.q("cursor")?.takeIf { it.isNotBlank() }, c.q("page")?.toIntOrNull() ?: 1, 2)
        success("reviews" to jsonArray(items.map { review(it, voter(c)) }), "cursor" to next, "total" to list.size,
            "average" to if (list.isEmpty()) 0.0 else list.sumOf { it.num("rating") } / list.size)
    }
    route("POST", "/api/reviews") { c, _ ->
        val b = c.json
        val productId = needBody(c, "product_id")
        st.products.find("id", productId) ?: fail(404, "unknown product $productId")
        val rating = b.int("rating").takeIf { it in 1..5 } ?: fail(400, "rating must be 1 to 5")
        val verified = st.orders.objs().any { o -> st.users.objs().any { it.str("email") == b.str("email") && it.str("customer_id") == o.str("customer_id") } &&
            o.arr("line_items").objs().any { it.str("product_id") == productId } }
        val r = obj("id" to newId("r"), "product_id" to productId, "date" to now().take(10), "content" to needBody(c, "content"),
            "title" to b.str("title"), "customerName" to needBody(c, "name"), "email" to needBody(c, "email"), "rating" to rating,
            "votesUp" to 0, "votesDown" to 0, "isVerifiedBuyer" to verified, "images" to JsonArray())
        st.reviews.add(r)
        success("message" to "Review submitted", "reviews" to jsonArray(listOf(review(r, voter(c)))))
    }
    route("POST", "/api/reviews/{appid}/vote/{answerId}") { c, m ->
        checkApp(this, m.groups["appid"]!!.value)
        val r = st.reviews.find("id", m.groups["answerId"]!!.value) ?: fail(404, "unknown review")
        // ReviewAdapter sends upvote/downvote, <dir>vote-cancel (takes the voter's vote back) and swap-to-<dir>vote (moves it)
        val type = c.json.str("voteType").lowercase()
        val dir = listOf("up", "down").firstOrNull { type in listOf("${it}vote", "${it}vote-cancel", "swap-to-${it}vote") }
            ?: fail(400, "voteType must be upvote, downvote, upvote-cancel, downvote-cancel, swap-to-upvote or swap-to-downvote")
        val key = r.str("id") + "|" + voter(c)
        val before = st.votes[key]
        val cancel = type.endsWith("-cancel")
        val from = if (cancel) dir else if (type.startsWith("swap-")) (if (dir == "up") "down" else "up") else before
        if (before != from) fail(409, "No ${from}vote to ${if (cancel) "cancel" else "swap"}")
        val after = if (cancel) null else dir
        val field = { d: String -> if (d == "up") "votesUp" else "votesDown" }
        if (before != after) {
            before?.let { r.addProperty(field(it), r.int(field(it)) - 1) }
            after?.let { r.addProperty(field(it), r.int(field(it)) + 1) }
            if (after == null) st.votes.remove(key) else st.votes[key] = after
        }
        success("message" to if (before == after) "Already voted" else "Vote recorded", "reviews" to jsonArray(listOf(review(r, voter(c)))))
    }

    // ---- reels, live videos, replays ----
    fun brief(id: String) = st.products.find("id", id)?.let { obj("id" to it.str("id"), "title" to it.str("title"), "price" to it.str("price"), "image_url" to it.str("image_url"), "handle" to it.str("handle")) }
    route("GET", "/api/v1/product/reels") { c, _ ->
        checkApp(this, c.q("appid"))
        val (items, next) = cursorPage(data.arr("reels").objs(), c.q("cursor")?.takeIf { it.isNotBlank() }, c.q("page")?.toIntOrNull() ?: 1, 2)
        success("reels" to jsonArray(items.map { it.with("products" to jsonArray(it.arr("product_ids").strings().mapNotNull(::brief))) }), "cursor" to next)
    }
    route("GET", "/api/livevideos") { c, _ ->
        checkApp(this, c.q("appid"))
        val market = c.q("market")?.takeIf { it.isNotBlank() }
        success("videos" to jsonArray(data.arr("live_videos").objs().filter { market == null || market in it.arr("markets").strings() }
            .sortedWith(compareByDescending<JsonObject> { it.bool("is_live") }.thenBy { it.str("start_time") })))
    }
    fun replay(r: JsonObject) = r.with("products" to jsonArray(r.arr("product_ids").strings().mapNotNull { id ->
        st.products.find("id", id)?.let { p -> obj("id" to id, "title" to p.str("title"), "image" to p.str("image_url"),
            "variants" to jsonArray(p.arr("variants").objs().map { v -> obj("id" to v.str("id"), "title" to v.str("title"), "price" to v.str("price"),
                "inventory_management" to v.str("inventory_management"), "inventory_policy" to v.str("inventory_policy"),
                "inventory_quantity" to v.int("inventory_quantity")) })) }
    }))
    route("GET", "/api/replay/collection") { c, _ ->
        checkApp(this, c.q("appid"))
        val category = c.q("category") ?: ""; val before = c.q("start_time") ?: ""
        val list = data.arr("replays").objs().filter { (category.isEmpty() || it.str("category") == category) && it.str("id") != c.q("video_id") &&
            (before.isEmpty() || it.str("start_time") < before) }.sortedByDescending { it.str("start_time") }
        success("videos" to jsonArray(list.take(c.q("limit")?.toIntOrNull() ?: 10).map(::replay)))
    }
    route("GET", "/api/replay/{id}") { c, m ->
        checkApp(this, c.q("appid"))
        ok(replay(data.arr("replays").find("id", m.groups["id"]!!.value) ?: fail(404, "unknown replay")).with("status" to "success"))
    }

    // ---- notifications and analytics ----
    route("GET", "/api/notifications") { c, _ ->
        checkApp(this, c.q("appid"))
        val since = c.q("first_open_time")?.let { t -> t.toLongOrNull()?.let { java.time.Instant.ofEpochMilli(it).toString() } ?: t } ?: ""
        success("notifications" to jsonArray(st.notifications.objs().filter { it.str("sent_date") >= since }.sortedByDescending { it.str("sent_date") }))
    }
    route("GET", "/api/analytics/app") { c, _ ->
        checkApp(this, c.q("appid"))
        val events = data.obj("analytics").arr("events").objs() + st.events.objs() + st.firehose.objs().map { it.with("product_id" to it.obj("params").str("product_id")) }
        val products = events.filter { it.str("product_id").isNotBlank() }.groupBy { it.str("product_id") }.map { (id, g) ->
            obj("key" to id, "doc_count" to g.size, "label" to (st.products.find("id", id)?.str("title") ?: id), "labelDocCount" to g.count { it.str("event") == "Purchase" })
        }.sortedByDescending { it.int("doc_count") }
        val counts = events.groupingBy { it.str("event").ifBlank { it.str("event_type") } }.eachCount().entries.sortedByDescending { it.value }
        success("products" to jsonArray(products), "events" to jsonArray(counts.map { obj("key" to it.key, "value" to it.value.toString()) }))
    }
    route("GET", "/api/analytics/push") { c, _ ->
        checkApp(this, c.q("appid"))
        val stats = st.pushStats.objs().sortedByDescending { it.str("sent_date") }.map { s ->
            s.with("ctr" to "%.1f".format(if (s.num("total_device") > 0) s.num("total_open") * 100 / s.num("total_device") else 0.0))
        }
        success("data" to jsonArray(pageOf(stats, c.q("page")?.toIntOrNull() ?: 1, 2)), "total_pages" to pageCount(stats.size, 2))
    }

    // ---- app tools ----
    route("GET", "/api/apps/search") { c, _ ->
        val q = (c.q("q") ?: "").lowercase()
        ok(jsonArray(data.arr("apps").objs().filter { a -> listOf("appid", "name", "code").any { q in a.str(it).lowercase() } }
            .map { it.deepCopy().apply { listOf("storefront_token", "latest_version", "min_version").forEach(::remove) } }))
    }
    route("GET", "/api/forceupdate") { c, _ ->
        val app = checkApp(this, c.q("appid"))
        val v = { s: String -> s.split('.').map { it.toIntOrNull() ?: 0 } + List(4) { 0 } }
        val older = { a: String, b: String -> v(a).zip(v(b)).firstOrNull { it.first != it.second }?.let { it.first < it.second } ?: false }
        val version = need(c, "version")
        val force = older(version, app.str("min_version"))
        success("force_update" to force, "latest_version" to app.str("latest_version"),
            "message" to when { force -> "Please update to ${app.str("latest_version")}"; older(version, app.str("latest_version")) -> "An update is available"; else -> "Up to date" })
    }
    route("GET", "/api/countries") { c, _ ->
        checkApp(this, c.q("appid")); success("countries" to jsonArray(data.arr("countries").objs().sortedBy { it.str("name") }.map { obj("name" to it.str("name"), "code" to it.str("code")) }))
    }
    route("GET", "/api/countrylist") { c, _ -> checkApp(this, c.q("appid")); success("data" to jsonArray(data.arr("countries").objs().sortedBy { it.str("name") })) }
    route("GET", "/api/countrycodes") { c, _ ->
        checkApp(this, c.q("appid"))
        success("data" to jsonArray(data.arr("countries").objs().sortedBy { it.str("name") }.map { obj("name" to it.str("name"), "code" to it.str("code"), "dial_code" to it.str("dial_code")) }))
    }
}
