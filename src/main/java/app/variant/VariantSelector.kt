/*
 * Builds a vertical stack of option rows, each showing that option's values in a horizontal
 * RecyclerView, and tracks the value chosen in each row to resolve a product variant. Construction
 * inflates the layout and calls buildOptionViews, which creates one OptionValuesAdapter per option
 * in optionsList order, so adapter index, option index and selectedValues key all match. A
 * selection goes through onOptionValueSelected into refreshOptionValues and refreshNextOption,
 * which re-filter later rows against the variants and push the stock-availability lists into their
 * adapters. getSelectedVariant narrows the variants by the stored choices, and the registered
 * listener is told after each change.
 */
package app.variant

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ErrorUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.model.OptionValue
import com.qualaro.model.OrderItem
import com.qualaro.model.ProductOption
import com.qualaro.model.Variant
import databinding.OptionItemBinding
import databinding.OptionsBinding

/**
 * Each adapter is given this view as its listener, and it also reports clicks through a lambda, so
 * every selection ends in onOptionValueSelected.
 */
class VariantSelector(
    context: Context,
    private val optionsList: List<ProductOption>,
    val variants: List<Variant>,
    private val optionsHashMap: HashMap<String, List<Variant>>,
    val product: OrderItem
) : LinearLayout(context), OptionValuesAdapter.OptionValueListener {
    /**
     * Set in init before buildOptionViews runs, because every option row is added to binding.root.
     */
    private val binding: OptionsBinding
    private var optionValuesAdapter: OptionValuesAdapter? = null

    private var variantListener: VariantSelectedListener? = null
    /**
     * Assigned by buildOptionViews, so reading it before that runs throws. Entry i always belongs
     * to optionsList[i].
     */
    private lateinit var optionValuesAdapters: MutableList<OptionValuesAdapter>
    var optionPosition = -1
    /**
     * Keyed by option row index. A missing key means that row has no choice, and
     * getSelectedVariant then ignores the row.
     */
    private val selectedValues = mutableMapOf<Int, OptionValue>()
    /**
     * Holds positions in the variants list, not positions of option values. With variants [A in
     * stock, B out, C out] it holds [1, 2].
     */
    private val unavailableIndexes: MutableList<Int> = mutableListOf()
    /**
     * Like unavailableIndexes, the same list object goes to every adapter and setter.
     * updateUnavailable clears and refills it in place instead of replacing it.
     */
    private val unavailableVariants: MutableList<Variant> = mutableListOf()
    /**
     * Still -1 while init runs, so during construction every row starts at value 0 when
     * auto-select is on and at -1 (no choice) when it is off.
     */
    var selectedOptionListPosition = -1
    var selectedItemPosition = -1
    /**
     * One empty string per option. buildOptionViews replaces an entry with the name of that row's
     * initially chosen value.
     */
    var selectedOptionList: MutableList<String> = MutableList(size = optionsList.size, init = { "" })

    companion object {
        private var hasSingleOption: Boolean = false
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = OptionsBinding.inflate(inflater, this, true)
        orientation = VERTICAL
        hasSingleOption = optionsList.size == 1
        // This must come after binding is assigned. It ends in autoSelect when that setting is on,
        // and at that point no listener can be registered yet, so that notification reaches
        // nobody.
        buildOptionViews(optionsList, variants)
    }

    private fun buildOptionViews(
        options: List<ProductOption>,
        variants: List<Variant>
    ) {
        optionValuesAdapters = mutableListOf()
        for (i in options.indices) {
            val option = options[i]
            val optionBinding = OptionItemBinding.inflate(LayoutInflater.from(this.context), binding.root, false)

            // The row is hidden only when the setting is on, its name equals the configured name
            // and it has exactly one value. Its selection logic still runs.
            if (AppSettings.hideAnOption) {
                if (AppConstants.OPTION_TO_HIDE.isNotEmpty() && options[i].name.equals(AppConstants.OPTION_TO_HIDE)) {
                    if (options[i].optionValues != null && options[i].optionValues.size == 1)
                        optionBinding.optionContainer.visibility = GONE
                }
            }
            optionBinding.optionName.text = option.name
            val optionIcon: AppCompatImageView = optionBinding.ivOptions
            ErrorUtils.setOptionIcon(optionIcon,context)
            // Worked case: when auto-select is on and this row is not the remembered row, it
            // starts at value 0. When auto-select is off, it starts with no choice (-1).
            val initialSelectedPosition =
                if (AppSettings.autoSelectOptionValues) {
                    if (selectedOptionListPosition == i) selectedItemPosition else 0

                } else {
                    if (selectedOptionListPosition == i) selectedItemPosition else -1
                }

            if (initialSelectedPosition != -1) {
                // An option with an empty value list would throw here whenever a start position of
                // 0 is chosen.
                val selectedValue = option.optionValues[initialSelectedPosition].name
                selectedOptionList[i] = selectedValue
            }
            // Refills the stock lists from the full variant list before they are handed to the new
            // adapter.
            updateUnavailable(variants)
            optionValuesAdapter = OptionValuesAdapter(
                context = this.context,
                optionValues = option.optionValues,
                allVariants = variants,
                allOptions = options,
                currentOptionIndex = optionsList.indexOf(option),
                defaultSelectedPosition = initialSelectedPosition,
                unavailableIndexes = unavailableIndexes,
                unavailableVariants = unavailableVariants,
                variantsByOption = optionsHashMap,
                this
            )
            optionValuesAdapter!!.setOptionValueListener(this)
            // onOptionValueSelected treats the second argument as the option row index, not as the
            // tapped item's place in the list.
            optionValuesAdapter!!.optionClickListener { optionValue, position ->
                onOptionValueSelected(optionValue, position)
            }
            // Adding in loop order keeps adapter i aligned with option i, which the index-based
            // lookups below depend on.
            optionValuesAdapters.add(optionValuesAdapter!!)
            optionBinding.optionValuesList.adapter = optionValuesAdapter
            val layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL, false
            )
            optionBinding.optionValuesList.layoutManager = layoutManager
            binding.root.addView(optionBinding.root)
            updateUnavailable(variants)
        }
        // Runs only after all rows exist, because autoSelect indexes every adapter.
        if (AppSettings.autoSelectOptionValues) {
            autoSelect()
        }
    }

    /**
     * Marks a variant unavailable only by its own isStockAvailable flag. The option choices are
     * not considered.
     */
    private fun updateUnavailable(variants: List<Variant>) {
        unavailableIndexes.clear()
        unavailableVariants.clear()
        variants.forEachIndexed { index, variant ->
            if (!variant.isStockAvailable) {
                unavailableIndexes.add(index)
                unavailableVariants.add(variant)
            }
        }
    }

    /**
     * Acts only when row 1 changes and a third row exists. Otherwise it does nothing, which covers
     * the call for any other index at the end of refreshOptionValues.
     */
    private fun refreshNextOption(index: Int, selectedValue: OptionValue) {

        if (index == 1 && optionsList.size > 2) {
            val option1 = selectedValues[0]
            val nextAdapter = optionValuesAdapters.getOrNull(index + 1)
            val thirdOption = optionsList[index + 1]

            // The condition keeps a third-row value only if some variant matches both stored names
            // for rows 0 and 1 and has that value as option3. It reads the names from
            // selectedValues, so callers store the row-1 value there first; every call site does.
            // If row 0 has no choice, only variants with a null option1 can match.
            nextAdapter?.let { adapter ->
                val dependentOptionValues = ErrorUtils.filterDependentOptionValues(
                    optionValues = thirdOption.optionValues,
                    variants = variants,
                    selectedValues = listOf(
                        option1,
                        selectedValue
                    ),
                    condition = { optionString, variant ->
                        val selectedOption1Name = selectedValues[0]?.name
                        val selectedOption2Name = selectedValues[1]?.name
                        val option1Matches = variant.option1 == selectedOption1Name
                        val option2Matches = variant.option2 == selectedOption2Name
                        val option3Matches = variant.option3 == optionString
                        option1Matches && option2Matches && option3Matches
                    }
                )
                // --- Passing params one by one ---
                adapter.setUnavailableIndexes(unavailableIndexes)
                adapter.setUnavailableVariants(unavailableVariants)
                adapter.setOptionValues(dependentOptionValues.toMutableList())
                adapter.notifyDataSetChanged()

            }
        }
    }

    /**
     * Looks up the variants grouped under the chosen value's name and filters the next row's
     * values by comparing them with option2. A next row of index 2 or higher matches nothing
     * through this condition. If the name is not in the map, the next row receives an empty list.
     */
    private fun refreshOptionValues(selectedOptionIndex: Int, selectedValue: OptionValue) {
        optionValuesAdapters.getOrNull(selectedOptionIndex + 1)?.let { nextAdapter ->
            val option = optionsList[selectedOptionIndex + 1]
            val dependentOptionValues = optionsHashMap[selectedValue.name]
                ?.let { variants ->
                    ErrorUtils.filterOptionValues(
                        optionValues = option.optionValues,
                        variants = variants,
                        condition = { optionString, variant ->
                            when (selectedOptionIndex + 1) {
                                0 -> variant.option1?.let { optionString == (it) }
                                    ?: false

                                1 -> variant.option2?.let { optionString == (it) }
                                    ?: false

                                else -> false
                            }
                        }
                    )
                }

            // Only a change in the first row rebuilds the stock lists, and it uses the class-level
            // variants, not the looked-up subset.
            if (selectedOptionIndex == 0) {
                updateUnavailable(variants)
            }

            // --- Passing params one by one ---
            nextAdapter.setUnavailableIndexes(unavailableIndexes)
            nextAdapter.setUnavailableVariants(unavailableVariants)
            nextAdapter.setOptionValues((dependentOptionValues ?: emptyList()).toMutableList())

            nextAdapter.notifyDataSetChanged()
        }

        // After row 0 changes, this keeps row 1 consistent with its re-filtered list. If row 1 had
        // no choice, its first value is taken. If it had one, the highlight moves to that value's
        // new index, and nothing happens when the value is no longer present.
        if (selectedOptionIndex == 0 && optionsList.size > 2) {
            val currentSelectedInOption2 = selectedValues[1]

            val option2Adapter = optionValuesAdapters.getOrNull(1)

            if (currentSelectedInOption2 == null) {
                val firstAvailableInOption2 =
                    option2Adapter?.optionValues?.firstOrNull()

                if (firstAvailableInOption2 != null) {
                    option2Adapter.setSelectedPosition(0)
                    selectedValues[1] = firstAvailableInOption2
                    refreshNextOption(1, firstAvailableInOption2)
                }
            } else {
                val newIndex = option2Adapter?.optionValues?.indexOf(currentSelectedInOption2) ?: -1

                if (newIndex != -1) {
                    option2Adapter?.setSelectedPosition(newIndex)
                    refreshNextOption(1, currentSelectedInOption2)
                }
            }
        }

        refreshNextOption(selectedOptionIndex, selectedValue)
    }

    /**
     * Order matters here: the choice is stored before the refresh, because refreshNextOption reads
     * selectedValues.
     */
    override fun onOptionValueSelected(optionValue: OptionValue, position: Int) {
        selectedValues[position] = optionValue
        refreshOptionValues(position, optionValue)
        // Choosing in row 1 makes sure row 0 also has a choice, defaulting to its first value. Row
        // 0 is then refreshed, which re-filters row 1.
        if (position == 1) {
            val option1Adapter = optionValuesAdapters[0]
            val currentSelected = selectedValues[0]

            if (currentSelected == null) {
                val firstAvailable = option1Adapter.optionValues.firstOrNull()
                if (firstAvailable != null) {
                    option1Adapter.setSelectedPosition(0)
                    selectedValues[0] = firstAvailable
                    refreshOptionValues(0, firstAvailable)
                }
            } else {
                // Still selected → ensure UI sync
                val index = option1Adapter.optionValues.indexOf(currentSelected)
                if (index != -1) {
                    option1Adapter.setSelectedPosition(index)
                    refreshOptionValues(0, currentSelected)
                }
            }

            if (optionsList.size > 2) {
                optionValuesAdapters[2].notifyDataSetChanged()
            }


        }
        // Every later row has its stored choice removed while its highlight goes to index 0.
        // getSelectedVariant therefore ignores those rows until they are picked. This also undoes
        // any row-1 choice made above by a row-0 refresh.
        val startIndex = position + 1
        for (i in startIndex until optionsList.size) {
            val adapter = optionValuesAdapters[i]
            adapter.clearSelection()
            selectedValues.remove(i)  // Clear from selection tracking
            adapter.setSelectedPosition(0)
        }

        variantListener?.onSelectionChanged()

    }

    /**
     * Needs a non-empty optionsList and built adapters. For each row it picks the first value that
     * has an in-stock variant in that option slot, judged on that slot alone. Example: sizes [S,
     * M] with only (M, Red) in stock picks S first, then M. Rows past index 2 are never picked.
     */
    fun autoSelect() {
        val firstOptionValues = optionsList[0].optionValues
        val firstValue = firstOptionValues.getOrNull(0)

        if (firstValue != null) {
            selectedValues[0] = firstValue
            optionValuesAdapters[0].setSelectedPosition(0)
            refreshOptionValues(0, firstValue)
        }

        for (optionIndex in optionsList.indices) {
            val adapter = optionValuesAdapters[optionIndex]
            val availableValue = adapter.optionValues.firstOrNull { optionValue ->
                variants.any { variant ->
                    val isMatch = when (optionIndex) {
                        0 -> variant.option1 == optionValue.name
                        1 -> variant.option2 == optionValue.name
                        2 -> variant.option3 == optionValue.name
                        else -> false
                    }
                    isMatch && variant.isStockAvailable
                }
            }

            if (availableValue != null) {
                val valueIndex = adapter.optionValues.indexOf(availableValue)
                adapter.setSelectedPosition(valueIndex)
                selectedValues[optionIndex] = availableValue
                refreshOptionValues(optionIndex, availableValue)
            }
        }

        variantListener?.onSelectionChanged()
    }

    /**
     * Starts from all variants and keeps those that match each stored choice, skipping rows with
     * no choice. Example: choice {0: M} with [(S,Red), (M,Red), (M,Blue)] leaves two and returns
     * (M,Red), the first in list order. It returns null when nothing matches and does not check
     * stock.
     */
    fun getSelectedVariant(): Variant? {
        var filteredVariants = variants.toList()

        for (optionIndex in optionsList.indices) {
            val selectedValue = selectedValues[optionIndex]
            if (selectedValue != null) {
                filteredVariants = filteredVariants.filter { variant ->
                    when (optionIndex) {
                        0 -> variant.option1 == selectedValue.name
                        1 -> variant.option2 == selectedValue.name
                        2 -> variant.option3 == selectedValue.name
                        else -> false
                    }
                }
            }
        }
        return filteredVariants.firstOrNull()
    }

    /**
     * Only one listener is kept, and a new call replaces it. Before it is set, notifications are
     * dropped.
     */
    fun setVariantSelectedListener(listener: VariantSelectedListener) {
        this.variantListener = listener
    }

    /**
     * Has no arguments, so the receiver reads the result back through getSelectedVariant.
     */
    interface VariantSelectedListener {
        fun onSelectionChanged()
    }

}
