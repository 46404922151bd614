// Stand-in backend, partner area: checkout (Razorpay, ShopFlo, discounts), delivery slots and zip codes, live-shopping
// reservations and analytics, price testing, file upload, Datadog, forms, chat page, pushes (in-house devices and
// events), storefront/telemetry tokens and AWS Firehose (SigV4 checked). Not the real partners.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import stubserver.StubServer.Companion.json
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.ok
import java.util.Base64

internal fun StubServer.partnerRoutes(st: State) {
    val delivery = data.obj("delivery")
    fun variant(id: String): Pair<JsonObject, JsonObject>? =
        st.products.objs().firstNotNullOfOrNull { p -> p.arr("variants").find("id", id)?.let { p to it } }
    fun html(code: Int, body: String) = MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)
    fun money(d: Double) = "%.2f".format(d)

    // ---- tokens ----
    route("GET", "/api/refresh/sf-token") { c, _ ->
        val app = checkApp(this, c.q("appid"))
        val hash = c.headers["X-DEVICE-HASH"]?.takeIf { it.isNotBlank() } ?: fail(400, "X-DEVICE-HASH header is required")
        success("sf_token" to storefrontToken(app.str("storefront_token"), hash))
    }

    // ---- checkout ----
    route("POST", "/v1/razorpay/checkout") { c, _ ->
        checkApp(this, c.q("appid"))
        val b = c.json
        val items = b.arr("items").objs().ifEmpty { fail(400, "items is required") }
        val total = items.sumOf { it.num("price") * it.int("quantity") }
        if (b.num("total_price") + 0.01 < total) fail(400, "total_price ${b.str("total_price")} is below the items total ${money(total)}")
        val id = newId("order_")
        st.checkouts[b.str("checkout_id").ifBlank { id }] = b.with("razorpay_order_id" to id, "total" to total, "created_at" to now())
        val rows = items.joinToString("") { "<tr><td>${it.str("name")}</td><td>${it.int("quantity")}</td><td>${it.str("price")}</td></tr>" }
        success("html_content" to "<html><body><h1>Pay ${money(b.num("total_price"))} ${b.str("currency")}</h1><p>Order $id for ${b.str("name")} (${b.str("email")}, ${b.str("phone")})</p>" +
            "<table>$rows</table><form action=\"${base()}/v1/razorpay/pay/$id\" method=\"post\"><button>Pay</button></form></body></html>")
    }
    route("POST", "/api/shop-flo-checkoutv2") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val items = b.arr("items").objs().ifEmpty { fail(400, "items is required") }
        // each line sends its unit price, the quantity beside it and a per-unit discount
        val subtotal = items.sumOf { it.int("quantity") * it.obj("line_price").let { p -> p.num("total") - p.arr("discounts").objs().sumOf { d -> d.num("amount") } } }
        val discount = b.arr("discounts").objs().sumOf { it.num("amount") }
        val id = needBody(c, "checkoutId")
        st.checkouts[id] = b.with("subtotal" to subtotal, "discount" to discount, "total" to maxOf(subtotal - discount, 0.0), "created_at" to now())
        success("checkout_url" to "${base()}/checkout/$id", "message" to "Total ${money(maxOf(subtotal - discount, 0.0))}")
    }
    route("GET", "/checkout/{id}") { _, m ->
        val co = st.checkouts[m.groups["id"]!!.value] ?: fail(404, "Unknown checkout")
        html(200, "<html><body><h1>Checkout ${m.groups["id"]!!.value}</h1><p>Total ${money(co.num("total"))}</p></body></html>")
    }
    route("POST", "/api/discount/stack") { c, _ ->
        checkApp(this, c.q("appid"))
        val codes = c.json.arr("discount_codes").strings().map { it.uppercase() }.distinct().ifEmpty { fail(400, "discount_codes is required") }
        val known = codes.mapNotNull { code -> data.arr("discounts").find("code", code) }
        val unknown = codes - known.map { it.str("code") }.toSet()
        if (unknown.isNotEmpty()) fail(404, "Unknown code ${unknown.joinToString()}")
        if (known.size > 1 && known.any { !it.bool("stackable") }) fail(409, "${known.first { !it.bool("stackable") }.str("code")} cannot be combined")
        val co = st.checkouts[needBody(c, "checkout_id")]
        val subtotal = co?.num("subtotal")?.takeIf { it > 0 } ?: co?.num("total") ?: 0.0
        val off = known.sumOf { if (it.str("type") == "percent") subtotal * it.num("value") / 100 else it.num("value") }
        co?.add("discount_codes", jsonArray(known.map { it.str("code") }))
        success("message" to "Applied ${known.size} code(s)", "applied_codes" to known.map { it.str("code") }, "total_discount" to money(minOf(off, maxOf(subtotal, off))))
    }

    // ---- delivery ----
    route("GET", "/api/delivery/options") { c, _ ->
        checkApp(this, c.q("appid"))
        val option = need(c, "service_option")
        val slots = st.slots.objs().filter { it.str("service_type") == option }.sortedWith(compareBy({ it.str("date") }, { it.str("time_slot") }))
        ok(obj("status" to if (slots.isEmpty()) "false" else "true", "slot_details" to jsonArray(slots.map {
            it.with("isSelected" to false, "isEnabled" to (it.int("slots_available") > 0))
        })))
    }
    route("POST", "/api/delivery/custom") { c, _ ->
        checkApp(this, c.json.str("appid"))
        val method = delivery.arr("methods").find("name", needBody(c, "method_name")) ?: fail(404, "Unknown delivery method")
        val dates = st.slots.objs().filter { it.str("service_type") == method.str("name") && it.int("slots_available") > 0 }.map { it.str("date") }.distinct().sorted()
        success("data" to method.with("dates" to dates))
    }
    route("POST", "/api/delivery/checkout") { c, _ ->
        val b = c.json
        val method = delivery.arr("methods").find("name", needBody(c, "method_name")) ?: fail(404, "Unknown delivery method")
        val zone = method.arr("zones").find("zone", b.str("selected_zone")) ?: fail(400, "Unknown zone ${b.str("selected_zone")}")
        if (b.str("selected_barangay") !in zone.arr("barangays").strings()) fail(400, "Unknown barangay ${b.str("selected_barangay")}")
        val slot = st.slots.objs().firstOrNull { it.str("service_type") == method.str("name") && it.str("date") == b.str("date") && it.str("time_slot") == b.str("pickuptime") }
            ?: fail(404, "No such slot")
        if (slot.int("slots_available") <= 0) fail(409, "Slot is full")
        slot.addProperty("slots_available", slot.int("slots_available") - 1)
        val id = newId("dl")
        st.checkouts[id] = b.with("booked_at" to now(), "total" to 0.0)
        success("data" to obj("url" to "${base()}/checkout/$id", "booking_id" to id, "slots_left" to slot.int("slots_available")))
    }
    fun zip(code: String?) = delivery.arr("zipcodes").find("zipcode", code ?: "")
    route("POST", "/zipcode_validator") { c, _ ->
        checkApp(this, c.json.str("appid"))
        val z = zip(needBody(c, "zipcode"))
        val ok = z != null && z.bool("serviceable") && (c.json.str("check_type") != "cod" || z.bool("cod"))
        success("serviceable" to ok, "cod" to (z?.bool("cod") ?: false), "delivery_days" to (z?.int("days") ?: 0),
            "message" to if (ok) "Delivery in ${z!!.int("days")} days" else "Not serviceable at ${c.json.str("zipcode")}")
    }
    route("POST", "/api/delivery/route") { c, _ ->
        checkApp(this, c.q("appid"))
        val z = zip(c.json.str("zipcode"))
        success("routes" to jsonArray(c.json.arr("product_ids").strings().ifEmpty { fail(400, "product_ids is required") }.map { id ->
            val p = st.products.find("id", id)
            obj("product_id" to id, "warehouse" to z?.str("warehouse"), "deliverable" to (p != null && z?.bool("serviceable") == true &&
                p.arr("variants").objs().any { it.int("inventory_quantity") > 0 }), "days" to z?.int("days"))
        }))
    }
    route("POST", "/v1/products/availability") { c, _ ->
        val b = c.json
        val variants = b.arr("variant_ids").strings().mapNotNull(::variant) +
            b.arr("product_ids").strings().mapNotNull { st.products.find("id", it) }.flatMap { p -> p.arr("variants").objs().map { p to it } }
        success("data" to jsonArray(variants.map { (p, v) ->
            obj("product_id" to p.str("id"), "variant_id" to v.str("id"), "title" to p.str("title") + " - " + v.str("title"), "price" to v.str("price"),
                "inventory_quantity" to v.int("inventory_quantity"), "available" to (v.int("inventory_quantity") > 0 || v.str("inventory_policy") == "continue"))
        }))
    }

    // ---- live shopping: reservations hold stock until removed or checked out ----
    fun reservationsOf(email: String) = st.reservations.objs().filter { it.str("email").equals(email, true) && it.str("state") == "held" }
    route("GET", "/v1/reservations") { c, _ ->
        checkApp(this, c.q("appid"))
        success("reservations" to jsonArray(reservationsOf(need(c, "email"))))
    }
    route("POST", "/v1/reservations/claim") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val video = (data.arr("replays").objs() + data.arr("live_videos").objs()).firstOrNull { it.str("id") == needBody(c, "video_id") } ?: fail(404, "Unknown video")
        if (!video.bool("reservation_enable") && !video.bool("is_live")) fail(409, "Reservations are closed for this video")
        val (p, v) = variant(needBody(c, "variant_id"))?.takeIf { it.first.str("id") == needBody(c, "product_id") } ?: fail(404, "Unknown variant")
        val qty = maxOf(b.int("quantity"), 1)
        if (v.int("inventory_quantity") < qty) fail(409, "Out of stock")
        v.addProperty("inventory_quantity", v.int("inventory_quantity") - qty)
        val r = obj("id" to newId("res"), "email" to needBody(c, "email"), "video_id" to video.str("id"), "product_id" to p.str("id"), "variant_id" to v.str("id"),
            "title" to p.str("title") + " - " + v.str("title"), "quantity" to qty, "price" to v.str("price"),
            "expires_at" to java.time.Instant.now().plusSeconds(900).toString(), "state" to "held")
        st.reservations.add(r)
        success("message" to "Reserved", "reservation_id" to r.str("id"))
    }
    route("GET", "/v1/reservations/{id}/remove") { _, m ->
        val r = st.reservations.find("id", m.groups["id"]!!.value) ?: fail(404, "Unknown reservation")
        // a reservation no longer held is reported with its state, not as success
        if (r.str("state") != "held") return@route ok(obj("status" to r.str("state"), "message" to "Reservation already ${r.str("state")}", "reservation_id" to r.str("id")))
        r.addProperty("state", "removed")
        variant(r.str("variant_id"))?.second?.let { it.addProperty("inventory_quantity", it.int("inventory_quantity") + r.int("quantity")) }
        success("message" to "Reservation removed", "reservation_id" to r.str("id"))
    }
    route("POST", "/v1/reservations/checkout") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val held = reservationsOf(needBody(c, "email")).associateBy { it.str("id") }
        val ids = b.arr("reservation_ids").strings().ifEmpty { fail(400, "reservation_ids is required") }
        val picked = ids.map { held[it] ?: fail(404, "Unknown reservation $it") }
        picked.forEach { it.addProperty("state", "checked_out") }
        val id = newId("rc")
        st.checkouts[id] = obj("id" to id, "email" to b.str("email"), "items" to jsonArray(picked), "total" to picked.sumOf { it.num("price") * it.int("quantity") })
        success("message" to "Checkout created", "checkout_url" to "${base()}/checkout/$id")
    }
    val track = { source: String -> { c: StubServer.Call, m: MatchResult ->
        val b = c.json.takeIf { it.size() > 0 } ?: fail(400, "empty event")
        val e = b.with("source" to source, "event" to (b.str("event").ifBlank { m.groups["kind"]?.value ?: source }), "at" to now())
        st.events.add(e)
        success("event_count" to st.events.objs().count { it.str("source") == source && it.str("video_id") == e.str("video_id") })
    } }
    route("POST", "/v1/live/analytics", track("live"))
    route("POST", "/v1/live/analytics/{kind}", track("live"))
    route("POST", "/v1/datadog/{kind}", track("datadog"))

    // ---- price testing: the register reply names the update URL and its token ----
    route("POST", "/api/pricetesting/register") { c, _ ->
        checkApp(this, c.q("appid"))
        val fp = needBody(c, "fingerprint")
        val existing = st.priceTests.values.firstOrNull { it.str("fingerprint") == fp }
        val t = existing ?: c.json.with("id" to newId("pt"), "token" to java.util.UUID.randomUUID().toString(),
            "group" to if (md5hex(fp).first().digitToInt(16) % 2 == 0) "A" else "B").also { st.priceTests[it.str("id")] = it }
        ok(obj("status" to "success", "token" to t.str("token"), "url" to "${base()}/api/pricetesting/${t.str("id")}", "message" to "group " + t.str("group")))
    }
    route("PUT", "/api/pricetesting/{id}") { c, m ->
        val t = st.priceTests[m.groups["id"]!!.value] ?: fail(404, "Unknown registration")
        if (c.headers.values("Authorization").none { it.removePrefix("Bearer ").trim() == t.str("token") }) fail(401, "Bad price-testing token")
        t.addProperty("fingerprint", needBody(c, "fingerprint"))
        ok(obj("status" to "success", "token" to t.str("token"), "url" to "${base()}/api/pricetesting/${t.str("id")}", "message" to "group " + t.str("group")))
    }

    // ---- files ----
    route("POST", "/file-upload") { c, _ ->
        val b = c.json
        val app = needBody(c, "appId")
        val raw = needBody(c, "image").substringAfter("base64,")
        val bytes = runCatching { Base64.getMimeDecoder().decode(raw) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: fail(400, "image must be Base64")
        val ext = b.str("imageType").substringAfterLast('/').ifBlank { "jpg" }
        val path = "uploads/$app/${newId("img")}.$ext"
        st.files[path] = bytes
        success("filePath" to path, "url" to "${base()}/$path", "size" to bytes.size)
    }
    route("GET", "/uploads/{app}/{name}") { c, _ ->
        val bytes = st.files[c.path.removePrefix("/")] ?: fail(404, "No such file")
        MockResponse().setHeader("Content-Type", "image/" + c.path.substringAfterLast('.')).setBody(okio.Buffer().write(bytes))
    }
    route("DELETE", "/file-remove") { c, _ ->
        val path = need(c, "filePath").removePrefix(base()).removePrefix("/")
        if (!path.startsWith("uploads/${need(c, "appId")}/")) fail(403, "File belongs to another app")
        st.files.remove(path) ?: fail(404, "No such file")
        success("message" to "Removed $path")
    }

    // ---- seed images (a plain tile coloured from the name) and media (placeholder bytes) ----
    route("GET", "/img/{name}") { _, m ->
        val img = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val rgb = m.groups["name"]!!.value.hashCode() and 0xFFFFFF
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, rgb)
        val out = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(img, "png", it) }
        MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(out.toByteArray()))
    }
    route("GET", "/media/{name}") { _, m ->
        MockResponse().setHeader("Content-Type", if (m.groups["name"]!!.value.endsWith(".m3u8")) "application/vnd.apple.mpegurl" else "video/mp4")
            .setBody("placeholder media " + m.groups["name"]!!.value)
    }

    // ---- small backend pages ----
    route("POST", "/v1/forms/{name}") { c, m ->
        val field = needBody(c, "field")
        st.formAnswers.add(obj("form" to m.groups["name"]!!.value, "field" to field, "at" to now()))
        ok(obj("checkoutID" to m.groups["name"]!!.value, "finalOrderId" to field, "totalPrice" to "0", "tax" to "0", "shippingRate" to "0"))
    }
    route("GET", "/v1/chat") { c, _ ->
        val app = checkApp(this, c.q("appid"))
        html(200, "<html><head><title>Chat</title></head><body><h1>${app.str("name")} support</h1><p>Write to ${app.str("email")}</p></body></html>")
            .addHeader("Set-Cookie", "visitor=" + newId("v") + "; Path=/") // the page starts a visitor session
    }

    // ---- pushes ----
    route("POST", "/api/push/send") { c, _ ->
        checkApp(this, c.q("appid"))
        val b = c.json
        if (!b.bool("android") && !b.bool("ios")) fail(400, "Choose at least one platform")
        val devices = st.devices.values.count { (b.bool("android") && it.str("platform") == "ANDROID") || (b.bool("ios") && it.str("platform") == "IOS") }
        st.notifications.add(obj("id" to newId("n"), "title" to needBody(c, "title"), "message" to needBody(c, "message"), "image" to b.str("image"), "link" to b.str("link"), "sent_date" to now()))
        st.pushStats.add(obj("head" to obj("en" to b.str("title")), "body" to obj("en" to b.str("message")), "total_device" to devices.toString(), "total_open" to "0",
            "campaign_name" to "manual", "sent_date" to now().take(10)))
        ok(obj("status" to "success", "message" to "Sent to $devices device(s)"))
    }
    route("POST", "/api/inapppush") { c, _ ->
        checkApp(this, c.q("appid"))
        val latest = st.notifications.objs().maxByOrNull { it.str("sent_date") } ?: fail(404, "Nothing to show")
        st.events.add(obj("source" to "inapp", "event" to "inapp_push", "notification_id" to latest.str("id"), "at" to now()))
        ok(obj("status" to "success", "message" to latest.str("title")))
    }
    route("POST", "/inhouse/devices/register") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        needBody(c, "fcm_token")
        val fid = needBody(c, "fid")
        val isNew = fid !in st.devices
        st.devices[fid] = b.with("registered_at" to now())
        success("device_id" to fid, "new_device" to isNew, "devices" to st.devices.size)
    }
    route("POST", "/inhouse/events") { c, _ ->
        val b = c.json
        val fid = needBody(c, "fid")
        if (fid !in st.devices) fail(404, "Device not registered")
        st.events.add(b.with("source" to "inhouse", "event" to needBody(c, "event_type"), "at" to now()))
        success("events" to st.events.objs().count { it.str("fid") == fid })
    }

    // ---- AWS Firehose PutRecord ----
    route("POST", "/firehose") { c, _ ->
        if (c.headers["X-Amz-Target"] != "Firehose_20150804.PutRecord")
            return@route json(400, obj("__type" to "UnknownOperationException", "message" to "unsupported target"))
        if (!sigV4Valid(c)) return@route json(403, obj("__type" to "InvalidSignatureException", "message" to "The request signature does not match"))
        val b = c.json
        if (b.str("DeliveryStreamName") != settings.getProperty("FIREHOSE_STREAM"))
            return@route json(400, obj("__type" to "ResourceNotFoundException", "message" to "Delivery stream ${b.str("DeliveryStreamName")} not found"))
        val text = runCatching { String(Base64.getDecoder().decode(b.obj("Record").str("Data"))) }.getOrNull()
            ?: return@route json(400, obj("__type" to "InvalidArgumentException", "message" to "Data must be Base64"))
        val record = runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { obj("raw" to text) }
        st.firehose.add(record)
        // RecordId here is "rec-" plus a running count, whereas Firehose returns a long opaque ID
        // for each record.
        ok(obj("RecordId" to "rec-" + st.firehose.size(), "Encrypted" to false))
    }
}
