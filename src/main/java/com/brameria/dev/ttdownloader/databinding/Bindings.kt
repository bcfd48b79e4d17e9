package com.brameria.dev.ttdownloader.databinding

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds the view with id under rootView, as the bindings' bind() needs it; a missing one throws
 * NullPointerException naming its id.
 */
internal fun <T : View> findRequired(rootView: View, id: Int): T =
    ViewBindings.findChildViewById<T>(rootView, id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
