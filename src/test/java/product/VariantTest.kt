/*
 * Tests for variant choice and pricing. VariantSelector shows one list of values per option. Each
 * pick narrows the later lists to values that still combine with earlier picks, and values carried
 * only by out-of-stock variants are struck through. PriceResolver.resolveVariantPrice prices a
 * line from quantity discounts, or from a matching option value's prefix and price.
 */
package product

import android.graphics.Paint
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.engage.PriceResolver
import app.variant.OptionValuesAdapter
import app.variant.VariantSelector
import com.qualaro.model.Discount
import com.qualaro.model.OptionValue
import com.qualaro.model.OrderItem
import com.qualaro.model.ProductOption
import com.qualaro.model.Variant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VariantTest {
    private fun option(name: String, vararg values: String) =
        ProductOption().apply { this.name = name; optionValues = values.map { v -> OptionValue().apply { this.name = v } } }

    /**
     * At least one option value is required, since o[0] is read. Missing second and third values
     * stay null.
     */
    private fun variant(vararg o: String, stock: Boolean = true) =
        Variant().apply { option1 = o[0]; option2 = o.getOrNull(1); option3 = o.getOrNull(2); isStockAvailable = stock }

    /** The selector on a screen, with the product page's map of each value name to the variants carrying it. */
    private fun selector(options: List<ProductOption>, variants: List<Variant>): VariantSelector {
        // Each value name maps to every variant carrying that name in any of the three slots. The
        // map is keyed by name alone, so equal names in different options share one entry.
        val byValue = HashMap(options.flatMap { it.optionValues }.associate { v ->
            v.name to variants.filter { v.name in listOf(it.option1, it.option2, it.option3) } })
        val a = screen()
        return VariantSelector(a, options, variants, byValue, OrderItem()).also { a.setContentView(it); idle() }
    }

    /**
     * Lists come back in layout order, so the index matches the option's position.
     */
    private fun VariantSelector.lists() = all<RecyclerView>()
    /**
     * These are the values the option's adapter currently holds, after any narrowing.
     */
    private fun VariantSelector.shown(option: Int) = (lists()[option].adapter as OptionValuesAdapter).optionValues.map { it.name }

    /** Taps the value's row, as a shopper does. */
    private fun VariantSelector.pick(option: Int, value: String) {
        // The first idle binds rows left by the last narrowing, and the second lets this pick
        // reach the later lists.
        idle()
        // A value that is not shown gives index -1, so no holder is found and the !! fails the
        // test.
        lists()[option].findViewHolderForAdapterPosition(shown(option).indexOf(value))!!.itemView.performClick()
        idle()
    }

    @Test
    fun pickingValuesNarrowsTheLaterOptionsAndSelectsTheVariant() {
        val variants = listOf(variant("Red", "S", "Slim"), variant("Red", "M", "Loose"),
            variant("Blue", "M", "Slim"), variant("Blue", "L", "Loose"), variant("Blue", "M", "Loose"))
        val sel = selector(listOf(option("Color", "Red", "Blue"), option("Size", "S", "M", "L"), option("Fit", "Slim", "Loose")), variants)
        var changes = 0
        sel.setVariantSelectedListener(object : VariantSelector.VariantSelectedListener { override fun onSelectionChanged() { changes++ } })
        sel.pick(0, "Blue")
        // The Blue variants have sizes M, L and M, which gives M and L once each, in the option's
        // order.
        assertEquals(listOf("M", "L"), sel.shown(1))
        sel.pick(1, "L")
        // Blue with L only exists as Loose.
        assertEquals(listOf("Loose"), sel.shown(2))
        sel.pick(2, "Loose")
        // variants[3] is Blue/L/Loose, and the selector returns that same object rather than a
        // copy.
        assertSame(variants[3], sel.getSelectedVariant())
        // Each of the three picks fires the listener once.
        assertEquals(3, changes)
    }

    @Test
    fun aValueOnlyOutOfStockVariantsCarryIsStruckThrough() {
        // M is carried only by an out-of-stock variant.
        val sel = selector(listOf(option("Size", "S", "M")), listOf(variant("S"), variant("M", stock = false)))
        // This relies on one TextView per row, in row order.
        val rows = sel.lists()[0].all<TextView>()
        assertEquals(0, rows[0].paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertNotEquals(0, rows[1].paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
    }

    @Test
    fun variantPriceFollowsQuantityDiscountsOrTheChosenOptionValue() {
        // A quantity of 5 meets both the 2 and the 5 tiers.
        val discounted = OrderItem().apply { originalSellingPrice = 100f; quantity = 5
            discountArrayList = arrayListOf(Discount().apply { discountQuantity = 2; discountPrice = 90f }, Discount().apply { discountQuantity = 5; discountPrice = 80f }) }
        // The higher tier's 80 wins over 90.
        assertEquals("80.0", PriceResolver.resolveVariantPrice(discounted, listOf()).sellingPrice)
        discounted.quantity = 1
        // A quantity of 1 is below every tier, so the original 100 stays.
        assertEquals("100.0", PriceResolver.resolveVariantPrice(discounted, listOf()).sellingPrice)

        val cheaper = OptionValue().apply { productOptionValueId = "ov2"; pricePrefix = "-"; sellingPrice = 10f; quantity = "3" }
        val other = OptionValue().apply { productOptionValueId = "ov"; pricePrefix = "+"; sellingPrice = 50f; quantity = "1" }
        val product = OrderItem().apply { productID = "p1"; options = listOf(ProductOption().apply { optionValues = listOf(other, cheaper) }) }
        val line = OrderItem().apply { productID = "p1"; optionString = "ov1,ov2"; originalSellingPrice = 100f }
        // Of "ov1,ov2" only ov2 is found on product p1. Its "-" prefix gives 100 - 10 = 90, and
        // its quantity string "3" becomes availableQuantity 3. The value "ov" is not matched,
        // because ids must match as a whole.
        val priced = PriceResolver.resolveVariantPrice(line, listOf(product))
        assertEquals(listOf("90.0", 3), listOf(priced.sellingPrice, priced.availableQuantity))
        line.optionString = "ov9"
        // When no option id matches, the same line object is returned.
        assertSame(line, PriceResolver.resolveVariantPrice(line, listOf(product)))
    }
}
