/*
 * Renders a list of books with cover, title, summary, reader count and author. Each book also
 * shows a price, a limited-free tag or a bookshelf button, depending on its lock status and flags.
 * Tapping a row opens the book detail for locked books and the player otherwise. The bookshelf
 * button adds the book through ApiService and posts a BookshelfRefreshEvent carrying its id, and
 * notifyBookshelfStatus applies such events to the rows' bookshelf flags and redraws the list.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukebase.event.BookshelfRefreshEvent;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.ContentsItemBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityHomeNewBookListAdapter extends BaseQuickAdapter<ContentsItemBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Context passed in by the caller, used for the add-to-bookshelf dialog and for navigation on
     * row taps. The inherited mContext is used for resources and the bookshelf screen instead.
     */
    private Context context;
    public CommunityHomeNewBookListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        // The adapter is its own row click listener, so onItemClick below handles every row tap.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentsItemBean item) {
        ImageView ivBookImg = helper.getView(R.id.book_img);
        TextView tvBookCount = helper.getView(R.id.book_count);
        TextView tvLimitFree = helper.getView(R.id.tvLimitFree);
        TextView tvProgress = helper.getView(com.brivario.search.R.id.tvProgress);
        TextView tvBuyText = helper.getView(R.id.buy_status_text);
        TextView tvBookshelf = helper.getView(com.brivario.search.R.id.tvBookshelf);
        RelativeLayout rlBookshelf = helper.getView(R.id.rlBookshelf);
        TextView bookTitleText = helper.getView(R.id.book_tilte_text);
        TextView bookIntroText = helper.getView(R.id.book_intro_text);
        TextView bookAuthorText = helper.getView(R.id.book_author_text);

        ImageUtils.loadImageFitCenter(ivBookImg, item.getContentCover(), new ImageOptions(R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130));
        bookTitleText.setText(item.getContentTitle());
        bookIntroText.setText(item.getSummary());
        tvBookCount.setText(item.getReaderTotalLabel());
        // Appends the 著 author marker after three spaces, e.g. "Name   著".
        bookAuthorText.setText(String.format("%s", item.getAuthor() + "   著"));
        // Lock status "0" is the paid case: only the price is shown and the play progress is
        // cleared. Any other status shows progress and then either the limited-free tag or the
        // bookshelf button.
        if ("0".equals(item.getLockStatus())) {
            //付费
            tvBuyText.setText(item.getRmbPrice());
            tvBuyText.setVisibility(View.VISIBLE);
            tvBookshelf.setVisibility(View.GONE);
            tvLimitFree.setVisibility(View.GONE);
            tvProgress.setText("");
        } else {
            tvProgress.setText(item.getPlayPercent());
            if (item.getTrialFlag() == 1) {
                //limit free
                tvBuyText.setVisibility(View.GONE);
                tvBookshelf.setVisibility(View.GONE);
                tvLimitFree.setVisibility(View.VISIBLE);
            } else {
                tvLimitFree.setVisibility(View.GONE);
                tvBuyText.setVisibility(View.GONE);
                Resources resources = mContext.getResources();
                tvBookshelf.setVisibility(View.VISIBLE);
                // Flag 0 offers adding the book to the shelf, and flag 1 shows it as already
                // added.
                if (item.getBookshelfFlag() == 0) {
                    tvBookshelf.setText("加入书架");
                    tvBookshelf.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.mipmap.brivario_ui_bookshelf_added, null), null, null, null);
                    tvBookshelf.setTextColor(UIUtils.getColor(R.color.brivario_ui_added_bookshelf));
                } else if (item.getBookshelfFlag() == 1) {
                    tvBookshelf.setText("已加入书架");
                    tvBookshelf.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.mipmap.brivario_ui_bookshelf_not_added, null), null, null, null);
                    tvBookshelf.setTextColor(UIUtils.getColor(R.color.brivario_ui_not_added_bookshelf));
                }
            }
        }
        // The flag is read when clicked, not when bound: flag 0 sends an add request for the row's
        // current position, flag 1 opens the bookshelf screen, and other values do nothing.
        rlBookshelf.setOnClickListener(v -> {
            if (item.getBookshelfFlag() == 0) {
                addBook(helper.getAdapterPosition());
            } else if (item.getBookshelfFlag() == 1) {
                //go to bookshelf
                IntentUtil.INSTANCE.go2Bookshelf(mContext);
            }
        });
    }
    private void addBook(int position) {
        // getAdapterPosition returns a negative value (NO_POSITION) when the row is no longer laid
        // out, so the request is skipped then.
        if (position < 0) {
            return;
        }
        ContentsItemBean bean = getData().get(position);
        // Checks the flag again on the item fetched by position, so a book already marked as on
        // the shelf is not added twice.
        if (bean.getBookshelfFlag() == 0) {
            ApiService.addBookToBookshelf(this, bean.getContentId(), new BaseHttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The row's own flag is not changed here. The posted event carries the id, and
                    // notifyBookshelfStatus sets the flag to 1 when it is called with that event.
                    UIUtils.showToast("已放入书架中");
                    BookshelfRefreshEvent bookshelfRefreshEvent = new BookshelfRefreshEvent();
                    bookshelfRefreshEvent.setAddBookId(String.valueOf(bean.getContentId()));
                    EventBus.getDefault().post(bookshelfRefreshEvent);
                    DialogUtils.firstAddBookshelf(context);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // Failures only show the server message, and the row keeps its add state.
                    UIUtils.showToast(msg);
                }
            });

        }
    }
    /**
     * 刷新书架状态
     *
     * @param bookshelfRefreshEvent event
     */
    public void notifyBookshelfStatus(BookshelfRefreshEvent bookshelfRefreshEvent) {
        List<String> deleteBookIds = bookshelfRefreshEvent.getDeleteBookIds();
        String addBookId = bookshelfRefreshEvent.getAddBookId();
        // Flags change only when the event has delete ids or a non-empty add id, but the list is
        // redrawn in every case.
        if (deleteBookIds != null || !TextUtils.isEmpty(addBookId)) {
            List<ContentsItemBean> data = getData();
            for (ContentsItemBean item : data) {
                if (deleteBookIds != null) {
                    for (String bookId : deleteBookIds) {
                        // Ids are compared as strings, so content id 42 matches "42" in either
                        // list. A book named in both lists ends with flag 1, because the add check
                        // runs after the delete check.
                        if (String.valueOf(item.getContentId()).equals(bookId)) {
                            item.setBookshelfFlag(0);
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(addBookId) && String.valueOf(item.getContentId()).equals(addBookId)) {
                    item.setBookshelfFlag(1);
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentsItemBean contentsItemBean = (ContentsItemBean) adapter.getData().get(position);
        // Locked books (status "0") go to the detail page, and all others open the player for that
        // content id.
        if ("0".equals(contentsItemBean.getLockStatus())) {
            IntentUtil.INSTANCE.go2BookDetail(context, contentsItemBean.getContentId());
        } else {
            PlayerParameter playerParameter = new PlayerParameter(contentsItemBean.getContentId(), 4);
            IntentUtil.INSTANCE.go2Player(context,playerParameter);
        }
    }
}
