/*
 * Dialog that shows a QR image, passed as a Base64 string in its arguments, with an optional name
 * caption and a close button. The binding is created in onCreateView and only read from
 * onViewCreated on, so it must not be touched before the view exists.
 */
package com.qualaro.robin.kotlin.customWidget

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import binding.QrDialogBinding
import com.bumptech.glide.Glide
import com.qualaro.model.AppConstants

class QRDialogFragment : DialogFragment() {

    lateinit var binding: QrDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = QrDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismiss dialog on close button click
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Both arguments are optional; without "qrCode" the image view is left empty.
        val qrCode = arguments?.getString("qrCode")
        val name = arguments?.getString("name", AppConstants.EMPTY_STRING)

        // Show the name only when it is not null or empty
        val nameText = binding.nameText
        nameText.visibility =
            if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        nameText.text = name ?: ""

        if (qrCode != null) {
            // The string is decoded with Base64.DEFAULT, and Glide then decodes the raw bytes into
            // the image.
            val decodedBytes = Base64.decode(qrCode, Base64.DEFAULT)
            binding.qrImage.apply { Glide.with(context).load(decodedBytes).into(this) }
        }
    }
}
