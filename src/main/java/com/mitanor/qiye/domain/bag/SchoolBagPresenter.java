/*
 * Fetches the whole school bag from SchoolBagRepository and passes one part of it to the attached
 * view: type 1 delivers the contents list, and any other type delivers the packs list. A missing
 * or empty part is reported as a failure with code -888 and an empty message, so views receive
 * only non-empty lists on success. Repository failures pass their code and message through
 * unchanged. Each callback checks mView first, because onDestroy clears it.
 */
package com.mitanor.qiye.domain.bag;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.SchoolBagRepository;
import com.mitanor.shukehttp.bean.SchoolBagBean;

public class SchoolBagPresenter extends BasePresenter<ISchoolBagListView> implements ISchoolBagPresenter {

    private SchoolBagRepository schoolBagRepository;

    public SchoolBagPresenter(Context context) {
        schoolBagRepository = new SchoolBagRepository(context);
    }

    @Override
    public void getSchoolBagRepository( int type) {
        schoolBagRepository.getSchoolBagRepository(new HttpCallListener<SchoolBagBean>() {
            @Override
            public void onHttpCallFailed(int errorCode, String error) {
                if (mView != null) {
                    mView.onHttpDataFailed(errorCode, error);
                }
            }

            @Override
            public void onHttpCallSuccess(SchoolBagBean bean) {
                if (mView != null) {
                    // Example: a reply with three contents and no packs gives type 1 a three-item
                    // list and type 2 a -888 failure.
                    if (type == 1) {
                        if (bean.getContents() != null && bean.getContents().size() > 0) {
                            mView.onHttpContentDataSuccess(bean.getContents());
                        } else {
                            mView.onHttpDataFailed(-888, "");
                        }

                    } else {
                        if (bean.getPacks() != null && bean.getPacks().size() > 0) {
                            mView.onHttpPacksDataSuccess(bean.getPacks());
                        } else {
                            mView.onHttpDataFailed(-888, "");
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // With mView cleared, any reply still in flight is dropped by the null checks above.
        mView = null;
        schoolBagRepository = null;
    }
}
