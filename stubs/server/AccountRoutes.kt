// Stand-in backend, account area: sign-in (password, social, OTP), registration, customers, store credit, orders,
// rewards (Growave, Yotpo), wishlist. Users, points, credit and wishlists live in State.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubserver.StubServer.Companion.obj
import stubserver.StubServer.Companion.ok
import java.security.SecureRandom
import java.util.Base64

internal fun StubServer.accountRoutes(st: State) {
    val rewards = data.obj("rewards")

    fun public(u: JsonObject) = u.deepCopy().apply { remove("password") }
    fun user(email: String) = st.users.objs().firstOrNull { it.str("email").equals(email, true) }
    fun customer(id: String) = st.users.find("customer_id", customerKey(id))
    fun addUser(email: String, first: String?, last: String?, phone: String?, password: String?): JsonObject {
        val id = ((st.users.objs().maxOfOrNull { it.str("customer_id").toIntOrNull() ?: 0 } ?: 7000) + 1).toString()
        return obj("customer_id" to id, "email" to email, "password" to password, "first_name" to first, "last_name" to last,
            "phone" to phone, "tags" to JsonArray(), "created_at" to now()).also { st.users.add(it) }
    }
    fun multipass(email: String): String {
        // A Shopify Multipass token is the AES-encrypted customer JSON and its HMAC in one
        // URL-safe Base64 string, but this one is the email and time in clear Base64url, then a
        // dot and a hex HMAC.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("$email|${System.currentTimeMillis()}".toByteArray())
        return payload + "." + hex(hmac(settings.getProperty("SECRET_KEY").toByteArray(), payload))
    }

    route("POST", "/api/login") { c, _ ->
        checkApp(this, c.json.str("appid"))
        val u = user(needBody(c, "email"))?.takeIf { it.str("password") == c.json.str("password") } ?: fail(401, "Invalid email or password")
        success("message" to "Logged in", "data" to public(u))
    }
    route("POST", "/api/register") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val email = needBody(c, "email")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "Invalid email")
        if (needBody(c, "password").length < 5) fail(400, "Password must have at least 5 characters")
        if (user(email) != null) fail(409, "An account with this email already exists")
        success("message" to "Registered", "data" to public(addUser(email, b.str("first_name"), b.str("last_name"), b.str("phone").ifBlank { null }, b.str("password"))))
    }
    route("POST", "/api/sociallogin") { c, _ ->
        checkApp(this, c.q("appid"))
        val b = c.json
        val provider = needBody(c, "provider").lowercase()
        if (provider !in listOf("google", "facebook", "apple")) fail(400, "Unsupported provider $provider")
        needBody(c, "token")
        val email = needBody(c, "email")
        val existing = user(email)
        val u = existing ?: addUser(email, b.str("first_name"), b.str("last_name"), null, null)
        success("message" to if (existing == null) "Account created" else "Logged in", "new_customer" to (existing == null),
            "multipass_token" to multipass(email), "data" to public(u))
    }
    route("POST", "/api/tagcustomer") { c, _ ->
        checkApp(this, c.q("appid"))
        val u = customer(need(c, "customerid")) ?: fail(404, "Unknown customer")
        val tag = "app-" + need(c, "version")
        if (u.arr("tags").strings().none { it == tag }) u.getAsJsonArray("tags").add(tag)
        if (u.str("email").isBlank()) u.addProperty("email", c.q("email"))
        success("tags" to u.arr("tags"))
    }
    route("DELETE", "/api/customer") { c, _ ->
        checkApp(this, c.q("appid"))
        val key = customerKey(need(c, "customerid"))
        if (st.users.removeWhere { it.str("customer_id") == key } == 0) fail(404, "Unknown customer")
        st.credit.removeWhere { it.str("customer_id") == key }
        success("message" to "Account deleted")
    }

    // ---- OTP sign-in ----
    fun sendOtp(key: String): com.google.gson.JsonObject {
        st.otps[key] = (100000 + SecureRandom().nextInt(900000)).toString()
        return obj("status" to "success", "message" to "OTP sent", "otp_length" to 6)
    }
    route("POST", "/otp/login/phone") { c, _ ->
        checkApp(this, c.json.str("appid"))
        val phone = needBody(c, "phone").filter { it.isDigit() }
        if (phone.length < 6) fail(400, "Invalid phone number")
        ok(sendOtp(c.json.str("country_code") + phone))
    }
    route("POST", "/otp/login/email") { c, _ -> checkApp(this, c.json.str("appid")); ok(sendOtp(needBody(c, "email").lowercase())) }
    route("POST", "/otp/verify") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val phone = b.str("phone").filter { it.isDigit() }
        val key = if (phone.isNotEmpty()) b.str("country_code") + phone else b.str("email").lowercase()
        if (st.otps[key] == null || st.otps[key] != needBody(c, "otp")) fail(401, "Invalid OTP")
        st.otps.remove(key)
        val u = if (phone.isNotEmpty()) st.users.objs().firstOrNull { it.str("phone").filter(Char::isDigit).endsWith(phone) } else user(key)
        val email = u?.str("email") ?: b.str("email")
        if (u == null && email.isNotBlank()) addUser(email, null, null, null, null)
        success("message" to "Verified", "email" to email.ifBlank { null }, "multipass_token" to email.ifBlank { null }?.let { multipass(it) })
    }

    // ---- store credit ----
    fun credit(id: String): JsonObject = st.credit.find("customer_id", customerKey(id))
        ?: obj("customer_id" to customerKey(id), "balance" to 0.0, "currency" to "USD").also { st.credit.add(it) }
    route("GET", "/api/storecredits") { c, _ ->
        checkApp(this, c.q("appid"))
        val cr = credit(need(c, "customerid"))
        success("current_points" to "%.2f".format(cr.num("balance")), "store_credit" to "%.2f".format(cr.num("balance")), "currency" to cr.str("currency"))
    }
    route("GET", "/api/storecredit") { c, _ ->
        checkApp(this, c.q("appid"))
        val cr = credit(need(c, "addressid"))
        success("store_credit" to "%.2f".format(cr.num("balance")), "currency" to cr.str("currency"))
    }
    route("POST", "/api/storecredit/retrieve") { c, _ ->
        checkApp(this, c.q("appid"))
        val cr = credit(need(c, "addressid"))
        val amount = needBody(c, "amount").toDoubleOrNull()?.takeIf { it > 0 } ?: fail(400, "amount must be positive")
        if (amount > cr.num("balance") + 1e-9) fail(409, "Not enough store credit")
        cr.addProperty("balance", cr.num("balance") - amount)
        st.checkouts.getOrPut(needBody(c, "checkout_id")) { obj("id" to c.json.str("checkout_id")) }.addProperty("store_credit", amount)
        success("applied" to "%.2f".format(amount), "store_credit" to "%.2f".format(cr.num("balance")), "currency" to cr.str("currency"))
    }

    // ---- orders ----
    fun line(l: JsonObject): JsonObject {
        val p = st.products.find("id", l.str("product_id"))
        val v = p?.arr("variants")?.find("id", l.str("variant_id"))
        return l.with("image_url" to p?.str("image_url"), "handle" to p?.str("handle"), "current_price" to v?.str("price"),
            "available" to (v != null && (v.int("inventory_quantity") >= l.int("quantity") || v.str("inventory_policy") == "continue")),
            "inventory_quantity" to (v?.int("inventory_quantity") ?: 0))
    }
    route("GET", "/api/orders") { c, _ ->
        checkApp(this, c.q("appid"))
        val key = customerKey(need(c, "customerid")); val market = c.q("market")?.takeIf { it.isNotBlank() }
        success("orders" to jsonArray(st.orders.objs().filter { it.str("customer_id") == key && (market == null || it.str("market") == market) }
            .sortedByDescending { it.str("created_at") }.map { it.with("line_items" to jsonArray(it.arr("line_items").objs().map(::line))) }))
    }
    route("GET", "/api/reorder") { c, _ ->
        checkApp(this, c.q("appid"))
        val o = st.orders.find("id", need(c, "orderid")) ?: fail(404, "Unknown order")
        val lines = o.arr("line_items").objs().map(::line)
        success("order_id" to o.str("id"), "products" to jsonArray(lines), "all_available" to lines.all { it.bool("available") })
    }
    route("GET", "/api/qrcode") { c, _ ->
        val u = user(need(c, "email")) ?: fail(404, "Unknown customer")
        val code = "CUST-" + u.str("customer_id") + "-" + md5hex(u.str("email")).take(8).uppercase()
        // the app shows qr_code as a Base64 image: a PNG of the code's MD5 bits on a 16x8 grid (not a real QR code)
        val bits = java.math.BigInteger(md5hex(code), 16)
        val img = java.awt.image.BufferedImage(16, 8, java.awt.image.BufferedImage.TYPE_BYTE_BINARY)
        for (i in 0 until 128) if (bits.testBit(i)) img.setRGB(i % 16, i / 16, 0xFFFFFF)
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(img, "png", it) }.toByteArray()
        success("qr_code" to Base64.getEncoder().encodeToString(png))
    }

    // ---- rewards: points per email, rules earn once unless repeatable ----
    fun account(email: String): JsonObject = st.points.find("email", email.lowercase())
        ?: obj("email" to email.lowercase(), "points" to 0, "birthdate" to "", "earned" to JsonArray()).also { st.points.add(it) }
    fun tier(points: Int) = rewards.arr("tiers").objs().filter { points >= it.int("min") }.maxByOrNull { it.int("min") }?.str("name")
    fun rewardsReply(a: JsonObject, message: String) = success("points" to a.int("points"), "birthdate" to a.str("birthdate"), "vip_tier" to tier(a.int("points")), "message" to message)
    fun earn(email: String, ruleType: String): Pair<JsonObject, String> {
        val a = account(email)
        val rule = rewards.arr("rules").find("rule_type", ruleType) ?: fail(404, "Unknown rule $ruleType")
        if (ruleType !in rewards.arr("repeatable").strings() && ruleType in a.arr("earned").strings()) return a to "Already earned"
        a.addProperty("points", a.int("points") + rule.int("points"))
        if (!a.has("earned")) a.add("earned", JsonArray())
        a.getAsJsonArray("earned").add(ruleType)
        return a to "Earned ${rule.int("points")} points"
    }
    route("GET", "/v4/rewards") { c, _ -> checkApp(this, c.q("appid")); rewardsReply(account(need(c, "email")), "ok") }
    route("GET", "/v4/rewards/earn") { c, _ ->
        checkApp(this, c.q("appid"))
        val a = account(need(c, "email"))
        success("rules" to jsonArray(rewards.arr("rules").objs().map { it.with("done" to (it.str("rule_type") in a.arr("earned").strings() && it.str("rule_type") !in rewards.arr("repeatable").strings())) }))
    }
    route("GET", "/v4/rewards/redeem") { c, _ ->
        checkApp(this, c.q("appid"))
        val a = account(need(c, "email"))
        val list = rewards.arr("rewards").objs().sortedBy { it.int("points_cost") }
        success("points" to a.int("points"), "total_pages" to pageCount(list.size, 4),
            "rewards" to jsonArray(pageOf(list, c.q("page")?.toIntOrNull() ?: 1, 4).map { it.with("redeemable" to (it.int("points_cost") <= a.int("points"))) }))
    }
    // app.engage's HttpClient calls (POSTs) sign the full URL: Base64 of its SHA-256 hex (Retrofit calls carry a JWT instead)
    fun checkUrlSigned(c: StubServer.Call) {
        if (Base64.getEncoder().encodeToString(hex(sha256(c.fullUrl.toByteArray())).toByteArray()) !in c.headers.values("Authorization")) fail(401, "Bad URL signature")
    }
    val earnPoints = { c: StubServer.Call, _: MatchResult ->
        if (c.method == "POST") checkUrlSigned(c)
        checkApp(this, c.q("appid"))
        val (a, message) = earn(need(c, "email"), need(c, "rule_type"))
        success("message" to message, "points" to a.int("points"))
    }
    route("GET", "/v4/rewardearnpoints", earnPoints)
    route("POST", "/v4/rewardearnpoints", earnPoints)
    route("POST", "/v4/rewards/birthday") { c, _ ->
        checkApp(this, c.q("appid"))
        val date = need(c, "birthdate")
        if (runCatching { java.time.LocalDate.parse(date) }.isFailure) fail(400, "birthdate must be yyyy-MM-dd")
        val a = account(need(c, "email"))
        a.addProperty("birthdate", date)
        rewardsReply(earn(a.str("email"), "birthday").first, "Birthday saved")
    }
    // Yotpo: same points, its own redemption options
    route("GET", "/v1/yotpo/redemption-options") { c, _ -> checkApp(this, c.q("appid")); success("options" to rewards.arr("yotpo_options")) }
    route("GET", "/v1/yotpo/points") { c, _ -> checkApp(this, c.q("appid")); success("points_balance" to account(need(c, "email")).int("points")) }
    route("POST", "/v1/yotpo/redeem") { c, _ ->
        checkApp(this, c.json.str("appid"))
        val a = account(needBody(c, "email"))
        val o = rewards.arr("yotpo_options").find("id", needBody(c, "redemption_option_id")) ?: fail(404, "Unknown redemption option")
        if (a.int("points") < o.int("cost_in_points")) fail(409, "Not enough points")
        a.addProperty("points", a.int("points") - o.int("cost_in_points"))
        success("coupon_code" to "YOTPO-" + o.int("amount") + "-" + newId(""), "points_balance" to a.int("points"))
    }

    // ---- wishlist ----
    fun wishlist(email: String) = st.wishlists.getOrPut(email.lowercase()) { JsonArray() }
    fun addItem(email: String, productId: String, variantId: String?) {
        val p = st.products.find("id", productId) ?: fail(404, "Unknown product $productId")
        val list = wishlist(email)
        list.removeWhere { it.str("productId") == productId }
        list.add(obj("productId" to productId, "title" to p.str("title"), "image" to p.str("image_url"), "handle" to p.str("handle"),
            "variant_id" to (variantId ?: p.arr("variants").objs().first().str("id")), "added_at" to now()))
    }
    route("POST", "/v4/wishlist/addproducts") { c, _ ->
        val b = c.json
        checkApp(this, b.str("appid"))
        val email = needBody(c, "email")
        b.arr("products").objs().ifEmpty { fail(400, "products is required") }.forEach { addItem(email, it.str("productId"), it.str("variantId").ifBlank { null }) }
        success("count" to wishlist(email).size())
    }
    route("POST", "/v4/wishlist/{action}") { c, m ->
        checkUrlSigned(c)
        checkApp(this, c.q("appid"))
        val email = need(c, "email")
        when (m.groups["action"]!!.value) {
            "addproducttowishlist" -> addItem(email, need(c, "product_id"), c.q("variant_id"))
            "removeproductfromwishlist" -> if (wishlist(email).removeWhere { it.str("productId") == need(c, "product_id") } == 0) fail(404, "Not in wishlist")
            "getwishlist" -> return@route success("data" to wishlist(email), "share_url" to base() + "/wishlist/" + md5hex(email.lowercase()))
            else -> fail(404, "Unknown wishlist action")
        }
        success("count" to wishlist(email).size())
    }
    route("GET", "/wishlist/{share}") { _, m ->
        success("data" to (st.wishlists.entries.firstOrNull { md5hex(it.key) == m.groups["share"]!!.value }?.value ?: fail(404, "Unknown wishlist")))
    }
}
