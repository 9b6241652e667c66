/*
 * Registers and clears this client's push tags and alias on the Umeng PushAgent. Outside the
 * RELEASE environment, both functions prefix identifiers with "test_". setPushConfig builds the
 * tag list, logs and saves it, then replaces the tags on the service by fetching the current ones,
 * deleting them, and adding the new set from inside the delete callback. It also sets an alias of
 * type "client_customer". deletePush removes every current tag and deletes the alias, which it
 * builds the same way.
 */
package com.mitanor.qiye.utils

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.DebugUtil
import com.mitanor.base.utils.logger.Logger
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.config.EnvironmentType
import com.mitanor.shukehttp.config.NetWorkConfig
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.message.tag.TagManager

object PushUtil {

    fun setPushConfig() {
        val string = if (EnvironmentType.RELEASE == NetWorkConfig.getInstance()
                .netEnvironment
                .getEnvironment()
        )
            ""
        else
            "test_"
        val tags = ArrayList<String>()
        // For example, client id 42 outside release gives "test_client_42".
        tags.add(string + "client_" + AppInfoUtil.getClientId())
        if (AppInfoUtil.isQiYeVersion) {
            tags.add(string + "client")
        } else {
            tags.add(string + "customer")
        }
        // The partner tag is added only for buddy users when isQiYeVersion is false.
        if (AppUtils.isBuddy() && !AppInfoUtil.isQiYeVersion) {
            tags.add(string + "partner")
        }
        val json = Gson().toJson(tags)
        Logger.e("pushTag", json)
        DebugUtil.savePushTag(json)
        val instance = PushAgent.getInstance(BaseApplication.getApp())
        val tagManager = instance.tagManager
        // The new tags are added inside the delete callback, so the add starts only after the
        // delete of the fetched tags has reported back.
        tagManager.getTags { z, list ->
            tagManager.deleteTags(
                TagManager.TCallBack { z, iTagCallResult ->
                    tagManager.addTags(
                        TagManager.TCallBack { z, iTagCallResult -> },
                        *tags.toTypedArray()
                    )
                },
                *list.toTypedArray()
            )
        }
        // The alias is the prefix plus the custom client id. deletePush must rebuild the same
        // string with the same type to remove it.
        val string2 = string + AppInfoUtil.getClientCustomId()
        Logger.e("pushAlias", string2)
        instance.setAlias(string2, "client_customer") { z, s ->
            Logger.e(
                "setAlias",
                "result= $z msg= $s"
            )
        }
        DebugUtil.savePushAlias(string2)
    }

    fun deletePush() {
        val string = AppInfoUtil.getClientCustomId()
        val instance = PushAgent.getInstance(BaseApplication.getApp())
        val tagManager = instance.tagManager
        tagManager.getTags { z, list ->
            tagManager.deleteTags(
                TagManager.TCallBack { z, iTagCallResult -> },
                *list.toTypedArray()
            )
        }
        val string2 = if (EnvironmentType.RELEASE == NetWorkConfig.getInstance()
                .netEnvironment
                .getEnvironment()
        ) {
            ""
        } else {
            "test_"
        }
        // Uses the same prefix rule and alias type as setPushConfig, so it targets the alias that
        // was set there.
        instance.deleteAlias("$string2$string", "client_customer") { z, s ->
            Logger.e(
                "deleteAlias",
                "result=$z msg=$s"
            )
        }
    }

}
