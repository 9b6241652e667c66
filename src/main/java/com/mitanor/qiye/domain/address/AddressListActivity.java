/*
 * Lists the user's receiver addresses and opens AddressDetailActivity for changes. processLogic
 * asks the presenter for the list, and onHttpDataSuccess puts it into MyAddressAdapter. Tapping a
 * row opens the form with that address, and tapping the footer opens an empty form. Every return
 * from the form reloads the list through onActivityResult.
 */
package com.mitanor.qiye.domain.address;

import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.MyAddressAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.shukehttp.bean.ReceiverAddressesBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class AddressListActivity extends BaseActivity<IAddressListView, AddressListPresenter> implements IAddressListView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;


    private CustomActionBar mTitleBar;


    private MyAddressAdapter adapter;

    /**
     * Footer row that opens the empty form; it is hidden once the list holds an address.
     */
    private View footView;


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);

        mTitleBar.setOnBackClick(view -> finish());

        initRecycle();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        presenter.getAddressList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myadresss;
    }

    @Override
    public AddressListPresenter initPresenter() {
        return new AddressListPresenter(this);
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(UIUtils.getContext());
        recyclerList.setLayoutManager(manager);
        // setHasFixedSize tells RecyclerView that item changes do not change its own size.
        recyclerList.setHasFixedSize(true);

        //设置虚线
        Paint p = new Paint();
        // Dashed 1dp divider: DashPathEffect takes pixel intervals, so each dash and each gap is
        // 25px long.
        p.setStrokeWidth(DensityUtil.dip2px(1));
        p.setColor(UIUtils.getColor(R.color.brivario_ui_line));//线的颜色
        p.setAntiAlias(true);
        p.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this).paint(p).build();
        recyclerList.addItemDecoration(dividerItemDecoration);


        adapter = new MyAddressAdapter(R.layout.item_my_adress);

        adapter.setOnItemClickListener(this);
        recyclerList.setAdapter(adapter);

        footView = UIUtils.inflate(R.layout.adress_footer);
        adapter.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UIUtils.getContext(), AddressDetailActivity.class);
                // The form picks create or edit from whether "AddressData" is present, so this
                // opens it empty.
                intent.putExtra("action", 1);
                startActivityForResult(intent, 10);
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        Intent intent = new Intent(UIUtils.getContext(), AddressDetailActivity.class);
        intent.putExtra("action", 2);
        // The row's bean goes through the intent as Serializable and is read back with
        // getSerializableExtra; position indexes this activity's adapter.
        intent.putExtra("AddressData", (Serializable) adapter.getData().get(position));
        startActivityForResult(intent, 10);
    }

    @Override
    public void onHttpDataSuccess(List<ReceiverAddressesBean> data) {
        // With one or more addresses the footer hides; an empty list leaves its visibility as it
        // was.
        if(data.size()>=1){
            footView.setVisibility(View.GONE);
        }
        adapter.setNewData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled form.
        presenter.getAddressList();
    }

    /**
     * Failures are ignored, so the list keeps its previous content.
     */
    @Override
    public void onHttpDataFailed(int errCode, String errMsg) {

    }
}
