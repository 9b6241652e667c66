/*
 * Exposes the tag list and pack list as LiveData for the screen, and passes requests to a
 * repository that is created on first use.
 */
package com.mitanor.qiye.enterprise.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.EnterprisePack
import com.mitanor.qiye.enterprise.bean.EnterprisePackListBean
import com.mitanor.shukehttp.bean.TagBean

class EnterprisePackCategoryVM : BaseViewModel() {

    /**
     * The repository is built with viewModelScope, so its requests are cancelled when the
     * ViewModel is cleared, and with the shared error LiveData.
     */
    private val repo by lazy {
        EnterprisePackCategoryRepo(
            viewModelScope,
            errorLiveData
        )
    }

    val labelMutableLiveData = MutableLiveData<List<TagBean>>()
    val packMutableLiveData =
        MutableLiveData<MutableList<EnterprisePack<EnterprisePackListBean>>>()

    fun getLabelByCategory(categoryId: Int) {
        repo.getLabels(categoryId = categoryId, labelMutableLiveData)
    }

    fun getPackByLabel(isRefresh: Boolean, categoryId: Int, tagId: Int) {
        repo.getPackByLabel(isRefresh, categoryId, tagId, packMutableLiveData, result)
    }
}
