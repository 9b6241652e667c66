/*
 * Builds display adapters by type; any type value, the default constant included, yields a
 * DisplayAdapterImpl bound to the given context.
 */
package com.mitanor.base.utils.display

import android.content.Context

object DisplayAdapterFactory {
    private fun createDisplayAdapter(context: Context?, displayAdapterType: Int): IDisplayAdapter {
        return when (displayAdapterType) {
            IDisplayAdapter.DEFAULT_DISPLAY_ADAPTER -> DisplayAdapterImpl(context)
            else -> DisplayAdapterImpl(context)
        }
    }

    @JvmStatic
    fun getDefaultDisplayAdapter(context: Context?): IDisplayAdapter? {
        // The result is never null despite the nullable return type.
        return createDisplayAdapter(context, IDisplayAdapter.DEFAULT_DISPLAY_ADAPTER)
    }
}
