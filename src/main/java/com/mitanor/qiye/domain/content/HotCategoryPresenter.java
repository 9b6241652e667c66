/*
 * Loads the category tag list for IHotCategoryView. getCategoryTitle sends the request through
 * ApiService.getContentTag and reports back on the attached view. A null body, a null list or an
 * empty list is sent to hotCategoryTitleFiles with the shared error message, and only a non-empty
 * list reaches hotCategoryTitleSuccess. onDestroy asks the repository to cancel the requests named
 * in its tag list.
 */
package com.mitanor.qiye.domain.content;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.base.BaseRepository;
import com.mitanor.shukebase.constant.Constants;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.ContentTagBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:HotCategoryPresenter
 */
public class HotCategoryPresenter extends BasePresenter<IHotCategoryView>
        implements IHotCategoryPresenter {

    private BaseRepository repository = new BaseRepository();

    /**
     * 请求集合
     */
    private List<String> tags = new ArrayList<>();

    public void getCategoryTitle() {

        ApiService.getContentTag(this,
                new BaseHttpCallback<ContentTagBean>() {
                    @Override
                    public void onSuccess(ContentTagBean bean) {

                        // The view may already be detached when the reply arrives; then the result
                        // is dropped.
                        if (mView != null) {
                            if (bean == null || bean.getContentTags() == null) {
                                mView.hotCategoryTitleFiles(Constants.ERROR_DATA_MESSAGE);
                                return;
                            }

                            if (bean.getContentTags().isEmpty()) {
                                mView.hotCategoryTitleFiles(Constants.ERROR_DATA_MESSAGE);
                                return;
                            }
                            mView.hotCategoryTitleSuccess(bean.getContentTags());
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                        if (mView != null) {
                            // Passes the server's error text straight to the view for display.
                            mView.hotCategoryTitleFiles(errorMsg);
                        }

                    }
                });

    }


    @Override
    public void onDestroy() {
        if (repository != null) {
            repository.cancel(tags);
        }
    }
}
