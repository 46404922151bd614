/*
 * Shows one product option's values as selectable rows. The adapter keeps its own copy of the
 * values and a single selected position, and rebinds every row when the selection changes. It
 * strikes a value through by matching the variants' option field chosen by currentOptionIndex
 * against unavailableVariants.
 */
package app.variant

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualaro.model.OptionValue
import com.qualaro.model.ProductOption
import com.qualaro.model.Variant
import databinding.OptionValueItemBinding

/**
 * The values of one option, in a row. A tap selects the value and hands it to the
 * optionClickListener with the option's index (currentOptionIndex), not the value's position. A
 * value that only out-of-stock variants carry is struck through.
 */
class OptionValuesAdapter(
    private val context: Context,
    optionValues: List<OptionValue>,
    private val allVariants: List<Variant>,
    allOptions: List<ProductOption>,
    private val currentOptionIndex: Int,
    defaultSelectedPosition: Int,
    private var unavailableIndexes: MutableList<Int>,
    private var unavailableVariants: MutableList<Variant>,
    variantsByOption: HashMap<String, List<Variant>>,
    listener: OptionValueListener?
) : RecyclerView.Adapter<OptionValuesAdapter.OptionValueViewHolder>() {

    /**
     * A private copy, so later changes to the caller's list don't alter the rows.
     */
    val optionValues: MutableList<OptionValue> = optionValues.toMutableList()
    private var selectedPosition = defaultSelectedPosition
    // the one tap handler; the listener and optionClickListener both set it, the last one wins
    private var onOptionClick: ((OptionValue, Int) -> Unit)? = listener?.let { it::onOptionValueSelected }

    interface OptionValueListener {
        fun onOptionValueSelected(optionValue: OptionValue, position: Int)
    }

    fun setOptionValueListener(listener: OptionValueListener) {
        onOptionClick = listener::onOptionValueSelected
    }

    fun optionClickListener(listener: (optionValue: OptionValue, position: Int) -> Unit) {
        onOptionClick = listener
    }

    fun setOptionValues(values: MutableList<OptionValue>) {
        // Copied first because values may be this same list, which clear() would otherwise empty
        // before addAll. No redraw happens here.
        val copy = values.toList()
        optionValues.clear()
        optionValues.addAll(copy)
    }

    fun setUnavailableIndexes(indexes: MutableList<Int>) {
        unavailableIndexes = indexes
    }

    fun setUnavailableVariants(variants: MutableList<Variant>) {
        // Kept by reference, so the caller's later edits affect isOutOfStock at the next bind;
        // nothing redraws until a notify.
        unavailableVariants = variants
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds all rows, so the previously selected row loses its bold and selected state too.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // -1 matches no row, so every value shows unselected.
        setSelectedPosition(-1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionValueViewHolder(OptionValueItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = optionValues.size

    override fun onBindViewHolder(holder: OptionValueViewHolder, position: Int) {
        val optionValue = optionValues[position]
        val text = holder.binding.optionValueText
        text.text = optionValue.name
        text.isSelected = position == selectedPosition
        text.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        val outOfStock = isOutOfStock(optionValue)
        // The flag is cleared as well as set, because holders are recycled and may still carry an
        // earlier value's strike-through.
        text.paintFlags = if (outOfStock) text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        text.alpha = if (outOfStock) 0.5f else 1f
        holder.itemView.setOnClickListener {
            // Read at tap time, since the bound position can be stale; NO_POSITION means the row
            // is leaving, and the tap is ignored.
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                setSelectedPosition(clicked)
                onOptionClick?.invoke(optionValues[clicked], currentOptionIndex)
            }
        }
    }

    /** True when some variant carries the value in this option and every such variant is unavailable. */
    private fun isOutOfStock(optionValue: OptionValue): Boolean {
        // Only option1 to option3 are checked, so an index of 3 or more matches nothing. Example:
        // index 1, value "Red", variants A and B with option2 "Red"; the value is struck through
        // only when both A and B are in unavailableVariants.
        val carrying = allVariants.filter {
            when (currentOptionIndex) {
                0 -> it.option1 == optionValue.name
                1 -> it.option2 == optionValue.name
                2 -> it.option3 == optionValue.name
                else -> false
            }
        }
        // With no matching variant the value stays available, since all() on its own is true for
        // an empty list.
        return carrying.isNotEmpty() && carrying.all { it in unavailableVariants }
    }

    class OptionValueViewHolder(val binding: OptionValueItemBinding) : RecyclerView.ViewHolder(binding.root)
}
