/*
 * Loads certificate groups from the common API as a coroutine flow.
 */
package com.mitanor.qiye.common.activity.certificate

import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukehttp.bean.CertificateGroupData
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CertificateListRepo{

    /**
     * Each collection makes one request on the IO dispatcher and emits the response data, which
     * may be null. Exceptions from the call reach the collector.
     */
    fun getCertificateList(): Flow<CertificateGroupData?> =
        flow{
            val api = RetrofitManager.getApiService(CommonApi::class.java)
            val result = api.getCertificateList()
            emit(result.data)
        }.flowOn(Dispatchers.IO)
}
