/*
 * Builds the new-feedback form in init: a type grid, a description field with a live character
 * counter, and a picture grid with preview. choosePictures opens the selector with the current
 * pictures and replaces the whole selection with the result. submit checks the text, disables the
 * button and sends the existing picture files, the text and the selected type to the presenter.
 * submitResult or error turns the button back on. The presenter is created lazily by getPresenter,
 * and submit calls getPresenter before it uses the field.
 */
package com.mitanor.qiye.domain.newfeedback;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.KeyBoardUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.FeedBackGridImageAdapter;
import com.mitanor.qiye.common.activity.ImagePagerActivity;
import com.mitanor.qiye.domain.newfeedback.adapter.TypeAdapter;
import com.mitanor.qiye.domain.newfeedback.contract.AddFeedbackContract;
import com.mitanor.qiye.domain.newfeedback.presenter.AddFeedbackPresenter;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.statistics.StaticsProfile;
import com.mitanor.shukebase.util.picselector.PictureSelectorExtKt;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建反馈：选择问题类型，填写描述（最多 {@link #MAX_LENGTH} 字），可附最多 {@link #MAX_PICTURES} 张图片。
 */
public class AddFeedbackActivity extends BaseActivity implements AddFeedbackContract.AddFeedbackView, View.OnClickListener {

    /**
     * The denominator of the counter; for example, 12 typed characters show "12/200".
     */
    private static final int MAX_LENGTH = 200;
    /**
     * Passed both to the picture adapter and to the selector, so the two limits always match.
     */
    private static final int MAX_PICTURES = 3;

    private ImageView imgBack;
    private RecyclerView rvType;
    private EditText etContent;
    private TextView tvCount;
    private RecyclerView rvPic;
    private TextView tvSubmit;

    private AddFeedbackPresenter presenter;
    private TypeAdapter typeAdapter;
    private FeedBackGridImageAdapter picAdapter;
    /**
     * Each selector result replaces this list with a new one, which is then handed to the adapter.
     * submit and the preview read the pictures from picAdapter.getList(), not from this field.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Created on the first call; every later call returns the same instance.
     */
    @Override
    public IBasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AddFeedbackPresenter(this);
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_feedback;
    }

    @Override
    public void init() {
        imgBack = findViewById(R.id.imgBack);
        rvType = findViewById(R.id.rvType);
        etContent = findViewById(R.id.etContent);
        tvCount = findViewById(R.id.tvCount);
        rvPic = findViewById(R.id.rvPic);
        tvSubmit = findViewById(R.id.tvSubmit);

        imgBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        rvType.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new TypeAdapter(this, R.layout.item_feedback_type);
        rvType.setAdapter(typeAdapter);

        // The counter counts the raw length, spaces included, while submit trims. For example, "
        // ab " shows 5/200 but sends "ab".
        tvCount.setText("0/" + MAX_LENGTH);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });

        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        // choosePictures is handed to the adapter as its callback for adding pictures.
        picAdapter = new FeedBackGridImageAdapter(this, this::choosePictures);
        picAdapter.setSelectMax(MAX_PICTURES);
        picAdapter.setList(selectList);
        // The preview opens at the tapped position, using the paths of the whole current list.
        // Nothing opens when the list is empty.
        picAdapter.setOnItemClickListener((position, v) -> {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : picAdapter.getList()) {
                // The preview uses the original path, while pictureFiles prefers the cropped or
                // compressed file.
                paths.add(media.getPath());
            }
            if (!paths.isEmpty()) {
                ImagePagerActivity.Companion.startImagePager(this, paths, position, null, null);
            }
        });
        rvPic.setAdapter(picAdapter);
    }

    private void choosePictures() {
        // A copy of the current selection is passed in so that the selector starts with those
        // pictures already chosen.
        PictureSelectorExtKt.pictureSelector(this, 0, MAX_PICTURES, false, 0, 0, new ArrayList<>(picAdapter.getList()),
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The result replaces the whole selection, so a picture removed in the
                        // selector is removed here as well.
                        selectList = new ArrayList<>(result);
                        picAdapter.setList(selectList);
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tvSubmit) {
            submit();
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Because the text is trimmed first, a description made only of spaces is refused like an
        // empty one.
        if (TextUtils.isEmpty(content)) {
            UIUtils.showToast("请描述您遇到的问题");
            return;
        }
        SkStaticsUtil.INSTANCE.trackEvent(StaticsProfile.FEEDBACK);
        KeyBoardUtil.closeKeyboard(etContent);
        // The button stays disabled until submitResult or error turns it back on, so repeated taps
        // cannot send duplicates.
        tvSubmit.setEnabled(false);
        getPresenter();
        presenter.submit(pictureFiles(), content, typeAdapter.getSelectBean().getType());
    }

    /**
     * The cropped file wins over the compressed one, and that over the original; paths that no
     * longer exist are left out.
     */
    private List<File> pictureFiles() {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : picAdapter.getList()) {
            String path;
            if (media.isCut()) {
                path = media.getCutPath();
            } else if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            // A missing path or a file that no longer exists is skipped without notice, so the
            // request can carry fewer pictures than the grid shows.
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this, "正在提交");
    }

    @Override
    public void submitResult(boolean sure) {
        // The button is turned back on for either outcome. When sure is false the screen stays
        // open and no toast is shown here.
        tvSubmit.setEnabled(true);
        if (sure) {
            UIUtils.showToast("提交成功，感谢您的反馈");
            finish();
        }
    }

    @Override
    public void error(String error) {
        tvSubmit.setEnabled(true);
        UIUtils.showToast(error);
    }

    @Override
    public void dismiss() {
        // Closes the dialog opened by showLoading.
        DialogUtils.dismiss();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
