/*
 * Binds each receiver-address bean into a row showing name, phone, and one line made of province,
 * city and detail joined by single spaces.
 */
package com.mitanor.qiye.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.ReceiverAddressesBean;

public class MyAddressAdapter extends BaseQuickAdapter<ReceiverAddressesBean, BaseViewHolder> {

    public MyAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiverAddressesBean item) {

        TextView tvName = helper.getView(R.id.name_text);
        TextView tvPhone = helper.getView(R.id.phone_text);
        TextView tvAddress = helper.getView(R.id.address_text);

        // Concatenation turns a null receiver or phone into the text "null" instead of clearing
        // the view.
        tvName.setText(item.getReceiver() + "");
        tvPhone.setText(item.getReceiverPhone() + "");
        // For example, province A, city B and detail C display as "A B C".
        tvAddress.setText(item.getProvinceName() + " " + item.getCityName() + " " + item.getAddressDetail());
    }

}
