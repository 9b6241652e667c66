/*
 * Serializable routing message whose loosely typed fields are converted through Gson. parse()
 * fills actionToParamTemp from actionToParam, and each read of extraParamTemp rebuilds extraParam
 * as an org.json JSONObject.
 */
package com.mitanor.base.bean

import com.google.gson.Gson
import org.json.JSONObject
import org.json.JSONTokener
import java.io.Serializable

class RouterMsg : Serializable {
    var actionType: String = ""

    var actionToParam: Any? = null

    var actionTo: String = ""

    var actionUrl: String = ""

    var extraParam: Any? = null


    var actionToParamTemp: MsgParam? = null

    /**
     * A String is read as JSON text, while any other object is serialized and read back as
     * MsgParam; a null actionToParam leaves actionToParamTemp unchanged.
     */
    fun parse() {
        val gson = Gson()

        actionToParam?.run {
            actionToParamTemp = if (this is String) {
                gson.fromJson(this.toString(), MsgParam::class.java)
            } else {
                gson.fromJson(gson.toJson(actionToParam), MsgParam::class.java)
            }
        }

    }

    /**
     * A non-string value must serialize to a JSON object, otherwise asJsonObject throws; each
     * member is re-read through JSONTokener, so nested objects and arrays become org.json types.
     */
    val extraParamTemp: JSONObject?
        get() {
            val gson = Gson()
            return extraParam?.run {
                if (this is String) {
                    JSONObject(this.toString())
                } else {
                    val jsonObject = gson.toJsonTree(this).asJsonObject
                    val keys = jsonObject.keySet()
                    JSONObject().apply {
                        keys?.iterator()?.apply {
                            while (hasNext()) {
                                next().apply {
                                    put(this, JSONTokener(jsonObject.get(this).toString()).nextValue())
                                }
                            }
                        }
                    }
                }
            }
        }


}
