/*
 * Turns lists of StudyRecord into flat, indexed key-value maps and sends them through the
 * CommonApi service obtained from RetrofitManager. Each public method builds its map with one
 * private helper, calls one upload endpoint and emits the response's data field. The returned
 * flows are cold, so nothing is built or sent until a collector starts them.
 */
package com.mitanor.qiye.enterprise.main.learn

import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukebase.db.StudyRecord
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StudyRepo {

    /**
     * flowOn moves both the map building and the network call onto Dispatchers.IO, while the
     * collector keeps its own context. A failing call reaches the collector as an exception, not
     * as an emitted value.
     */
    fun uploadMaterial(list: MutableList<StudyRecord>): Flow<Any?> {
        return flow {
            val reqData = getMaterialRecords(list)
            val netService = RetrofitManager.getApiService(CommonApi::class.java)
            emit(netService.uploadMaterialRecord(reqData).data)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * This works the same way as uploadMaterial, but it uses the contentReadingRecordForms key
     * layout and the uploadRecord endpoint.
     */
    fun upload(list: MutableList<StudyRecord>): Flow<Any?> {
        return flow {
            val reqData = commitNormalRecords(list)
            val netService = RetrofitManager.getApiService(CommonApi::class.java)
            emit(netService.uploadRecord(reqData).data)
        }.flowOn(Dispatchers.IO)
    }


    /**
     * Keys carry the list position, so two records give records[0].* and records[1].*, with 13
     * entries each and 26 in total. An empty list gives an empty map. contentId fills both
     * materialId and clientCourseMaterialId, and readingDuration fills both materialDuration and
     * readingDuration.
     */
    private fun getMaterialRecords(dataList: MutableList<StudyRecord>): Map<String, String> {
        val param = HashMap<String, String>()
        for (i in dataList.indices) {
            val data = dataList[i]
            param["records[$i].materialId"] = data.contentId
            param["records[$i].clientCourseMaterialId"] = data.contentId
            param["records[$i].materialDuration"] = data.readingDuration
            // recordTime is sent as readingDate here, while commitNormalRecords sends the same
            // field as readingEndTime.
            param["records[$i].readingDate"] = data.recordTime
            param["records[$i].contentType"] = data.contentType.toString() + ""
            param["records[$i].readingTime"] = data.readingTime
            param["records[$i].trackId"] = data.trackId
            param["records[$i].startTime"] = data.startTime
            param["records[$i].endTime"] = data.endTime
            param["records[$i].readingDuration"] = data.readingDuration
            param["records[$i].readingComplete"] = data.readingComplete
            param["records[$i].isDownload"] = data.isDownload.toString() + ""
            param["records[$i].clientCustomerExtraData"] = data.clientCustomerExtraData
        }
        return param
    }


    /**
     * Each record gives eleven entries under contentReadingRecordForms[i]. Unlike the material
     * map, this one adds contentTotalTime and leaves out isDownload and the material id keys.
     */
    private fun commitNormalRecords(dataList: List<StudyRecord>): Map<String, String> {
        val param = HashMap<String, String>()
        for (i in dataList.indices) {
            val data = dataList[i]
            param["contentReadingRecordForms[$i].contentId"] = data.contentId
            param["contentReadingRecordForms[$i].contentType"] = data.contentType.toString() + ""
            param["contentReadingRecordForms[$i].trackId"] = data.trackId
            param["contentReadingRecordForms[$i].readingComplete"] = data.readingComplete
            param["contentReadingRecordForms[$i].startTime"] = data.startTime
            param["contentReadingRecordForms[$i].endTime"] = data.endTime

            param["contentReadingRecordForms[$i].readingDuration"] = data.readingDuration
            param["contentReadingRecordForms[$i].contentTotalTime"] = data.contentTotalTime

            // readingTime and recordTime go out under the names readingStartTime and
            // readingEndTime.
            param["contentReadingRecordForms[$i].readingStartTime"] = data.readingTime
            param["contentReadingRecordForms[$i].readingEndTime"] = data.recordTime

            param["contentReadingRecordForms[$i].clientCustomerExtraData"] = data.clientCustomerExtraData
        }
        return param
    }

}
