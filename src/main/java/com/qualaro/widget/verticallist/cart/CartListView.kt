package com.qualaro.widget.verticallist.cart

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The cart's line list; its owner sizes it through its layout params. */
class CartListView(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs)
