/*
 * Fetches the certificate data from the repository and flattens its groups into one list of header
 * and item sections for LiveData observers. It also publishes the total certificate count.
 */
package com.mitanor.qiye.common.activity.certificate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class CertificateListVM : BaseViewModel() {

    private val repo = CertificateListRepo()
    val certificateList = MutableLiveData<List<Section>>()
    val certificateSize = MutableLiveData<Int>()

    fun getCertificateList() {
        viewModelScope.launch {
            repo.getCertificateList()
                .catch { handleError(it) }
                .collect {
                    // A null emission gives a count of 0 and an empty section list.
                    certificateSize.value = it?.certificateCount ?: 0
                    val source = it?.certificateList ?: mutableListOf()
                    val sections = mutableListOf<Section>()
                    // Each group adds a header with its title (empty if null), then one item per
                    // certificate. For example, groups A with 2 items and B with 0 give A, item,
                    // item, B.
                    for (group in source) {
                        sections.add(Section(group.groupTitle ?: ""))
                        group.customerPackCertificates?.forEach { cate ->
                            sections.add(Section(cate))
                        }
                    }
                    certificateList.value = sections
                }
        }
    }
}
