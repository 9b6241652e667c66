/*
 * Bottom-sheet feedback dialog with a text box and a grid of up to three picked images. Sending
 * trims the text and calls commitPhotos, which uploads any image files that exist first. It then
 * passes the returned URLs, or null when there are none, to commitData along with the rootId and
 * parentId read from the arguments. A loading dialog covers both requests. On success the keyboard
 * closes, the optional refresh listener runs and the dialog dismisses; on either error the message
 * is shown as a toast. The picker result replaces selectList, which the adapter, the image preview
 * and the upload all read.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.utils.KeyBoardUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.GridImageAdapter;
import com.mitanor.qiye.common.activity.ImagePagerActivity;
import com.mitanor.qiye.utils.AnimationUtil;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.view.singleview.FullyGridLayoutManager;
import com.mitanor.shukebase.util.picselector.PictureSelectorExtKt;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FeedBackPhotoBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackBottomDialog extends DialogFragment implements View.OnClickListener {
    private View view;
    /**
     * rootId and parentId are read from the arguments in onCreateView and stay 0 when no arguments
     * were set. Both are sent with the feedback.
     */
    private int rootId;
    private int parentId;
    private EditText etContent;
    private final String tag = "BackBottomDialog";
    public onRefreshListener mOnRefreshListener;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty and is replaced by each picker result; the adapter is pointed at the new list
     * each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;

    /**
     * Packs both ids into the fragment arguments so they are restored if the fragment is
     * recreated.
     */
    public static BackBottomDialog newInstance(int rootId, int parentId) {
        Bundle args = new Bundle();
        args.putInt("rootId", rootId);
        args.putInt("parentId", parentId);
        BackBottomDialog childCommentInputDialog = new BackBottomDialog();
        childCommentInputDialog.setArguments(args);
        return childCommentInputDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        /**设置对话框大小**/
        Dialog dialog = getDialog();
        // Layout params are applied in onStart, after the dialog and its window have been created.
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams params = window.getAttributes();
                //底部显示
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(colorDrawable);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before the dialog gets its content, so it is issued
        // here before inflating.
        if (null != getDialog()) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (null != getArguments()) {
            rootId = getArguments().getInt("rootId");
            parentId = getArguments().getInt("parentId");
        }
        view = inflater.inflate(R.layout.back_feed_back, container, false);
        ImageView dismiss = view.findViewById(R.id.dismiss_img);
        TextView send = view.findViewById(R.id.send_comment_text);
        etContent = view.findViewById(R.id.conntent_edit);
        mRecyclerView = view.findViewById(R.id.recycler);
        send.setOnClickListener(this);
        dismiss.setOnClickListener(this);
        AnimationUtil.slideToUp(view);
        // Four columns. The adapter gets the add-picture listener and a cap of three images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(3);
        mRecyclerView.setAdapter(adapter);
        // The preview opens only when images exist. Paths are collected in list order, so the
        // tapped position points at the same image in the pager.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                List<String> paths = new ArrayList<>();
                for (LocalMedia ls : selectList) {
                    paths.add(ls.getPath());
                }
                ImagePagerActivity.Companion.startImagePager(requireContext(), paths, position, null, null);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_img:
                AnimationUtil.slideToDown(view, this);
                break;
            case R.id.send_comment_text:
                // The text is trimmed first, so whitespace-only input gets the prompt toast
                // instead of a request.
                String txt = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(txt)) {
                    commitPhotos(txt);
                } else {
                    UIUtils.showToast("请发表您的意见和建议");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Host callback, run only after a successful submit.
     */
    public interface onRefreshListener {
        void refresh();
    }

    public void setListener(onRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    public void commitData(String commmentContent, int rootId, int parentId, List<String> pictures) {
        // Closes any loader still showing, so the upload loader is replaced rather than stacked.
        DialogUtils.dismiss();
        DialogUtils.showLoading( getActivity(),"正在提交");
        ApiService.commitBackFeedBack(getActivity(), rootId, parentId, commmentContent, pictures, new BaseHttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.dismiss();
                KeyBoardUtil.closeKeyboard(etContent);
                // The listener is optional; it is skipped when the host has not set one.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.refresh();
                }
                // The dialog can close even if the response arrives after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(int code, String err) {
                DialogUtils.dismiss();
                UIUtils.showToast(err);
            }
        });
    }

    public void commitPhotos(String commmentContent) {
        // Replaces any loader still showing before the upload loader appears.
        DialogUtils.dismiss();
        DialogUtils.showLoading(getActivity(),"正在上传");
        List<File> files = new ArrayList<>();
        for (LocalMedia media : selectList) {
            String path;
            // Path order is cropped, then compressed, then original. An image that is both cropped
            // and compressed uploads the cropped file.
            if (media.isCut()) {
                path = media.getCutPath();
            } else if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            File file = new File(path);
            // Missing files are skipped. If every selected image is gone, the feedback is sent as
            // text only with null pictures.
            if (file.exists()) {
                files.add(file);
            }
        }
        if (files.isEmpty()) {
            commitData(commmentContent, rootId, parentId, null);
        } else {
            // The returned URLs become the pictures of the feedback request; the loader stays up
            // until commitData replaces it.
            ApiService.uploadFeedBackPic(this, files, new BaseHttpCallback<FeedBackPhotoBean>() {
                @Override
                public void onSuccess(FeedBackPhotoBean feedBackPhotoBean) {
                    commitData(commmentContent, rootId, parentId, feedBackPhotoBean.getUrls());
                }

                @Override
                public void onError(int code, String err) {
                    DialogUtils.dismiss();
                    UIUtils.showToast(err);
                }
            });
        }
    }


    private final OnResultCallbackListener<LocalMedia> onResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // The result list replaces selectList, and the adapter is handed that same list, so
            // the preview and the next upload see the new picks.
            selectList = result;
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The lambda reads selectList and the result listener at tap time, so the picker always
     * receives the latest selection.
     */
    private final GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorExtKt.pictureSelector(this, 0, 3, false, 0, 0,
            selectList, onResultCallbackListener);
}
