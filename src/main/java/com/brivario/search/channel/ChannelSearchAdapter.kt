/*
 * Enterprise-book list adapter for channel search results; tapping an item calls AppComponent's
 * channel action with that item's content id and lock status.
 */
package com.brivario.search.channel

import com.billy.cc.core.component.CC
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukeui.adapter.AbstractEnterpriseBookAdapter

class ChannelSearchAdapter(layoutId: Int) :
    AbstractEnterpriseBookAdapter(layoutId, false) {


    override fun onClick(item: ContentsItemBean) {
        CC.obtainBuilder("AppComponent").apply {
            setContext(mContext)
            setActionName("app_action_channel")
            addParam("contentId", item.contentId)
            addParam("lockStatus", item.lockStatus)
        }.build().call()
    }

}
