package com.mitanor.qiye.domain.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.msg.currency.CurrencyActivity;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukehttp.bean.CustomerMessageCategoryVOSBean;
import com.mitanor.shukehttp.bean.MessageBeans;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements MessageContract.MessageView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ImageView imgFooter;

    private MessageAdapter msgAdapter;
    private List<CustomerMessageCategoryVOSBean> beanList;
    private MessagePresenter msgPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        msgPresenter.loadMessage(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_message;
    }

    @Override
    public IBasePresenter getPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void init() {
        msgPresenter = (MessagePresenter) getPresenter();

        beanList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void showMessage(MessageBeans beans) {
        beanList.clear();
        if (beans.getCustomerMessageCategoryVOS() != null) {
            beanList.addAll(beans.getCustomerMessageCategoryVOS());
        }
        if (msgAdapter == null) {
            msgAdapter = new MessageAdapter(R.layout.item_message, beanList);
            msgAdapter.setOnItemClickListener(this);
            msgAdapter.addFooterView(getFooterView());
            recyclerView.setAdapter(msgAdapter);
        } else {
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showLoading(this, msg);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public void error(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void showPicture() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CustomerMessageCategoryVOSBean vosBean = beanList.get(position);
        if (position == 0) {
            IntentUtil.INSTANCE.go2FeelRecordList(this);
        } else {
            Intent intent = new Intent(this, CurrencyActivity.class);
            intent.putExtra("categoryCode", vosBean.getCategoryCode());
            intent.putExtra("title", vosBean.getCategoryTitle());
            startActivity(intent);
        }


    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }


    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_message_footer, null);
        imgFooter = view.findViewById(R.id.imgFooter);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public Context getContext() {
        return this;
    }
}
