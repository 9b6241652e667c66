/*
 * Search screen for books inside one channel: it supplies the hint text, the search history key
 * and a ChannelSearchFragment that gets the channel id through its arguments bundle.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list.search

import android.os.Bundle

import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.common.base.BaseSearchVmActivity

class ChannelSearchActivity : BaseSearchVmActivity() {
    override fun getHint(): String {
        return "在频道内搜索书籍名称/作者"
    }

    @CyParam
    private var channelId: Int = 0

    override fun getFragment(): ChannelSearchFragment {
        return ChannelSearchFragment().apply {
            arguments = Bundle().apply {
                // The key matches the channelId field that the fragment declares, so the id
                // reaches its search calls.
                putInt("channelId", channelId)
            }
        }
    }

    override fun getRecordKey(): String {
        return "enterprise_channel_search_key"
    }

}
