/*
 * Builds a share bottom sheet for a list of order images and an HTML description. Once the view
 * exists, initUI labels and colours the controls and creates one share intent. The image-mode
 * radio group fills that intent asynchronously, and the share button later sends it through a
 * chooser. Picking single or multiple mode downloads the images on the IO dispatcher, saves them
 * through CommonUtils, and sets the intent's action and stream extras. The copy-description
 * checkbox puts the formatted description on the clipboard, or empties the clipboard when
 * unticked.
 */
package com.qualaro.robin.kotlin.integration.sharebottomsheet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualaro.model.AppConstants
import com.qualaro.model.OrderItem
import databinding.ShareBottomSheetBinding
import app.util.DimensionUtils
import app.util.JsonNameUtils
import helpers.PriceFormatter
import `in`.innersense.R
import app.auth2.ColorUtil
import utils.CommonUtils
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet that shares product images through one share intent, optionally with a
 * selling-price text, and can copy the formatted description to the clipboard.
 */
class ShareBottomSheet(
    private val imageArray: ArrayList<OrderItem.ExtraImage>,
    private val finalDescriptionHTML: String
) : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; every handler below reads it, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: ShareBottomSheetBinding
    private var priceEditVisible = false
    /**
     * Holds the latest formatted description put on the clipboard; overwritten each time the copy
     * checkbox is ticked.
     */
    private var copiedDescription: String = ""

    /**
     * Downloads the images in order, each on the IO dispatcher, and saves each bitmap back on the
     * coroutine's own context. The intent changes only when the coroutine finishes, after this
     * method has returned. If any download or save throws, the catch skips the rest, so no stream
     * list is written and the extras the intent already had stay.
     */
    private fun attachMultipleImages(shareIntent: Intent) {
        lifecycleScope.launch {
            try {
                val imageUris = mutableListOf<Uri>()
                imageArray.forEach { image ->
                    val bitmap = withContext(Dispatchers.IO) {
                        URL(image.url).openStream().use { BitmapFactory.decodeStream(it) }
                    }
                    // With no attached context nothing is saved, and that image is left out of the
                    // list.
                    val uriToSave = context?.let { CommonUtils.saveBitmapToUri(it, bitmap) }
                    uriToSave?.let { imageUris.add(it) }
                }

                CommonUtils.deleteTempImages()

                // a list of streams needs ACTION_SEND_MULTIPLE, or receivers get none
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                // Replaces a single Uri put earlier by attachSingleImage, since both use the same
                // key.
                shareIntent.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM,
                    ArrayList(imageUris)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shares only the first image. An empty imageArray throws on the index, the catch absorbs it,
     * and the intent is left unchanged. As in the multi-image path, the intent is updated after
     * this method returns.
     */
    private fun attachSingleImage(shareIntent: Intent) {
        lifecycleScope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    URL(imageArray[0].url).openStream().use { BitmapFactory.decodeStream(it) }
                }
                // Null when no context is attached; that null is still put as the stream extra
                // below.
                val uriToSave = context?.let { CommonUtils.saveBitmapToUri(it, bitmap) }

                CommonUtils.deleteTempImages()

                shareIntent.action = Intent.ACTION_SEND
                // Overwrites a list put earlier in multiple mode, so switching modes swaps the
                // attachment.
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToSave)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Completes the shared intent at share time. The price field is read whether or not its
     * checkbox is ticked, and once the text extra is put it stays on this intent object.
     */
    private fun shareTextWithPrice(shareIntent: Intent) {
        var shareTextWithPrice: String = AppConstants.EMPTY_STRING
        // Price text is attached only for an entry that reads as a number, for example "499"
        // becomes "Selling price " followed by formatPrice(499.0f).
        if (binding.tiChangePrice.text.toString().toFloatOrNull() != null) {
            shareTextWithPrice = JsonNameUtils.fetchTranslation("share_selling_price", "Selling price") + " "
            shareTextWithPrice += PriceFormatter.formatPrice(binding.tiChangePrice.text.toString().toFloat())
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareTextWithPrice
            )
        }
        // Attached images keep the image type; only a text-only share is plain text.
        if (!shareIntent.hasExtra(Intent.EXTRA_STREAM)) shareIntent.type = "text/plain"
        // The chooser is built before the check below but started only in the else branch.
        val chooser = Intent.createChooser(shareIntent, resources.getString(R.string.share_via_text))
        val showSellingPrice = requireView().findViewById<CheckBox>(R.id.cbChangePrice)
        // Blocks the share when the price box is ticked but the entry is not a number. For
        // example, an empty field or "12a" leaves the text empty, so the alert shows and the sheet
        // stays open.
        if (showSellingPrice.isChecked && shareTextWithPrice.isEmpty()) {
            DimensionUtils.showAlert(
                context,
                JsonNameUtils.fetchTranslation(
                    "generic_alert_share_price_description",
                    "please enter the share price"
                )
            )
        } else {
            startActivity(chooser)
            dismiss()
        }
    }

    /**
     * Sets each label from JsonNameUtils by key, passing either a literal or a resource string as
     * the second argument.
     */
    private fun setTranslatedTexts() {
        val shareButtonText = JsonNameUtils.fetchTranslation("share_button_text", "Share")
        // The title reuses the share button's key, shown in upper case.
        binding.tvTitle.text = shareButtonText.uppercase()

        binding.btnShare.text = JsonNameUtils.fetchTranslation("share_button_text", "Share")
        context?.let {
            // Sets white text by default; initUI may replace it afterwards to match a custom
            // button colour.
            binding.btnShare.setTextColor(ContextCompat.getColor(it, R.color.white));
        }
        binding.tvSendPhotos.text = JsonNameUtils.fetchTranslation("share_send_photos", "Send Photos")
        binding.cbChangePrice.text = JsonNameUtils.fetchTranslation(
            "share_change_selling_price",
            getString(R.string.change_selling_price)
        )
        binding.cbCopyDescription.text = JsonNameUtils.fetchTranslation(
            "share_copy_description",
            getString(R.string.copy_description)
        )
        binding.rbSingle.text= JsonNameUtils.fetchTranslation("share_label_single", "Single")
        binding.rbMultiple.text= JsonNameUtils.fetchTranslation("share_label_multiple", "Multiple")

        binding.tiChangePrice.hint = JsonNameUtils.fetchTranslation("share_enter_share_price", "Enter Share Price")
        binding.tiChangePrice.typeface = AppConstants.TYPEFACE_DEFAULT
    }

    private fun initUI() {
        // Called first, so that the colour rules below override the white text it sets.
        setTranslatedTexts()
        binding.cbChangePrice.setOnCheckedChangeListener(::onPriceToggle)
        // A valid BUY_BUTTON_COLOR tints the button background, which the cast requires to be a
        // GradientDrawable. A light colour gets dark text, and any other colour gets white.
        if(ColorUtil.isValidColor(AppConstants.BUY_BUTTON_COLOR)) {
            (binding.btnShare.background as GradientDrawable).setColor(Color.parseColor(AppConstants.BUY_BUTTON_COLOR))
            if(CommonUtils.isLightColor(AppConstants.BUY_BUTTON_COLOR)){
                context?.let {
                    binding.btnShare.setTextColor(ContextCompat.getColor(it, R.color.primary_text_color));
                }
            }else{
                context?.let {
                    binding.btnShare.setTextColor(ContextCompat.getColor(it, R.color.white));
                }
            }
        }
        // Without an activity no listeners are attached, so the sheet's controls do nothing.
        activity?.let { activityNotNull ->
            val shareIntent = Intent()
            // One intent serves the whole sheet: the radio listener fills its attachments and the
            // share button sends it.
            try {
                shareIntent.action = Intent.ACTION_SEND
                // Lets the receiving app read the content Uris placed in EXTRA_STREAM.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.type = "image/*"

                binding.rgImageType.setOnCheckedChangeListener { group, checkedId ->
                    onImageModeChanged(
                        activityNotNull,
                        shareIntent,
                        group,
                        checkedId
                    )
                }

                // Set after the listener is registered, so this change reaches it and the first
                // image begins loading when the sheet opens.
                binding.rbSingle.isChecked = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.cbCopyDescription.setOnCheckedChangeListener { buttonView, isChecked ->
                onCopyDescriptionChanged(activityNotNull, isChecked)
            }

            binding.btnShare.setOnClickListener {
                onShareClick(shareIntent, it)
            }

            binding.ivClose.setOnClickListener {
                onCloseClick(it)
            }
        }
    }


    private fun onPriceToggle(buttonView: CompoundButton, isChecked: Boolean) {
        // Shows the price field only while the box is ticked; the text typed into the field is
        // kept while it is hidden.
        binding.tiChangePrice.visibility = if (isChecked) View.VISIBLE else View.GONE
        priceEditVisible = isChecked
    }

    private fun onCopyDescriptionChanged(activity: FragmentActivity, isChecked: Boolean) {
        val clipboardManager =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (isChecked) {
            val loadingMessage = JsonNameUtils.fetchTranslation("generic_loading_message", resources.getString(R.string.loading))
            CommonUtils.showLoading(loadingMessage, activity)
            copiedDescription = CommonUtils.formatDescription(finalDescriptionHTML)
            // Two line breaks are put in front of the description inside the clip.
            val clip = ClipData.newPlainText("text", "\n \n" +copiedDescription)

            // Runs deleteTempImages one second later on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                CommonUtils.deleteTempImages()
            }, 1000)

            clipboardManager.setPrimaryClip(clip)
        } else {
            // Unticking replaces the primary clip with an empty one, whatever the clipboard held
            // before.
            val clip = ClipData.newPlainText(AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING)
            clipboardManager.setPrimaryClip(clip)
        }

    }

    private fun onShareClick(shareIntent: Intent, view: View) {
        // Disabled for one second to swallow repeated taps. The delayed task re-enables the button
        // even when the alert blocked the share.
        binding.btnShare.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
            enableShareButton()
        }, 1000)
        shareTextWithPrice(shareIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareBottomSheetBinding.inflate(inflater, container, false)
        // Arabic ("ar") gets a right-to-left root; every other language is laid out left-to-right.
        if (JsonNameUtils.getselectedLanguage() == "ar") {
            binding.root.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring happens only here, once the view and binding exist.
        initUI()
    }

    private fun onImageModeChanged(
        activity: FragmentActivity,
        shareIntent: Intent,
        group: RadioGroup,
        checkedId: Int
    ) {
        // The launched coroutine only starts the attach coroutines and then returns; the intent
        // changes later.
        lifecycleScope.launch {
            when (checkedId) {
                R.id.rbMultiple -> {
                    val loadingMessage = JsonNameUtils.fetchTranslation("generic_loading_message", resources.getString(R.string.loading))
                    CommonUtils.showLoading(loadingMessage, activity)

                    // Multiple mode needs more than one image. With exactly one image it falls
                    // back to the single path, so the intent gets ACTION_SEND and one Uri.
                    if (imageArray.size > 1)
                        attachMultipleImages(shareIntent)
                    else
                        attachSingleImage(shareIntent)
                }

                R.id.rbSingle -> {
                    val loadingMessage = JsonNameUtils.fetchTranslation("generic_loading_message", resources.getString(R.string.loading))
                    CommonUtils.showLoading(loadingMessage, activity)

                    attachSingleImage(shareIntent)
                }
            }
        }
    }

    private fun enableShareButton() {
        // Called from the delayed task posted in onShareClick.
        binding.btnShare.isEnabled = true
    }


    private fun onCloseClick(view: View) {
        dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
