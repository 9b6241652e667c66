/*
 * Fetches the member products through BaseRepo.launch, calling PersonalApi over Retrofit and
 * putting the response data into the LiveData the caller passes in.
 */
package com.mitanor.qiye.personal.member

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.bean.ProductsResult
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class MemberRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {


    fun getProducts(productsResult: MutableLiveData<ProductsResult>) {
        launch(
            {
                // The first block runs the request and returns only its data field, and the second
                // block receives that value.
                RetrofitManager.getApiService(PersonalApi::class.java).getMemberProduct().data
            }, {
                productsResult.value = it
            }
        )
    }

}
