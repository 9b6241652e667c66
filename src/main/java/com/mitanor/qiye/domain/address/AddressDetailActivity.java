/*
 * Form for creating or editing one receiver address. An address passed under "AddressData"
 * switches it to edit mode: processLogic prefills the fields and codes, and initPresenter builds
 * AddressDetailPresenter in revise mode with that address's id; otherwise the form creates a new
 * address. Province and city come from a two-level picker fed by AddressCityPresenter, which
 * initPresenter starts and which fills dataList and the parallel option lists. Tapping the title
 * bar's right-hand text runs createAddress, which checks the form and passes it to the presenter;
 * both create and revise results arrive in onCreateAddressSuccess or onCreateAddressfailed.
 */
package com.mitanor.qiye.domain.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mitanor.base.utils.KeyBoardUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.shukehttp.bean.AddressesBean;
import com.mitanor.shukehttp.bean.CityListBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.bean.ReceiverAddressesBean;
import com.mitanor.shukeui.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailActivity extends BaseActivity<IAddressDetailView, AddressDetailPresenter> implements IAddressCityView, IAddressDetailView {

    @BindView(R.id.name_edit)
    ClearEditText nameEdit;
    @BindView(R.id.phone_edit)
    ClearEditText phoneEdit;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.detail_edit)
    ClearEditText detailEdit;
    @BindView(R.id.youbian_edit)
    ClearEditText youbianEdit;


    /**
     * Loads the province and city list; this activity is its view, so replies land in
     * onHttpDataSuccess and onHttpDataFailed.
     */
    private AddressCityPresenter addressCityPresenter;

    private ReceiverAddressesBean addressesBean;

    private List<AddressesBean> dataList = new ArrayList<>();

    /**
     * options1Items[i] is the name of dataList[i] and options2Items[i] holds its city names in
     * order, so picker indexes map straight back to dataList.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();


    private CustomActionBar mTitleBar;
    /**
     * Codes sent on save; set by the prefill in edit mode or by a picker choice.
     */
    private String provinceCode;
    private String cityCode;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        addressesBean = (ReceiverAddressesBean) intent.getSerializableExtra("AddressData");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);

        mTitleBar.setOnBackClick(view -> finish());
        mTitleBar.setRightText("完成", view -> createAddress());
    }

    @Override
    public void onHttpDataSuccess(List<AddressesBean> data) {
        // Both option lists are cleared and rebuilt so that a repeated fetch does not append
        // duplicates.
        dataList = data;
        options1Items.clear();
        options2Items.clear();
        for (AddressesBean addressesBean : dataList) {
            options1Items.add(addressesBean.getProvinceName());
            List<String> citys = new ArrayList<>();
            for (CityListBean cityListBean : addressesBean.getCityList()) {
                citys.add(cityListBean.getCityName());
            }
            options2Items.add(citys);
        }
    }


    @OnClick(R.id.address_text)
    public void addressOnClick() {
        KeyBoardUtil.closeKeyboard(this.getCurrentFocus());
        // An empty list means the data has not arrived (failed, pending or empty), so it is
        // requested again; the reply only fills the lists, so the picker opens on a later tap.
        if (options1Items.isEmpty()) {
            addressCityPresenter.getAddressCityList();
        } else {
            showPickerView();
        }
    }

    private void showPickerView() {
        PickerOptions pickerOptions = new PickerOptions(1);
        pickerOptions.textContentTitle = "城市选择";
        pickerOptions.dividerColor = Color.BLACK;
        pickerOptions.textColorCenter = Color.BLACK; //设置选中项文字颜色
        pickerOptions.textSizeContent = 20;
        // Maps the chosen positions back into dataList: choosing (0, 1) takes the code of the
        // first province and of its second city and shows "province-city". The third position is
        // unused because only two levels are set.
        pickerOptions.optionsSelectListener = (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            AddressesBean provinceModel = dataList.get(options1);
            provinceCode = provinceModel.getProvinceCode();

            CityListBean cityListBean = provinceModel.getCityList().get(option2);
            cityCode = cityListBean.getCityCode();


            addressText.setText(String.format("%s-%s", provinceModel.getProvinceName(), cityListBean.getCityName()));
        };
        pickerOptions.context = this;
        OptionsPickerView<String> pvOptions1 = new OptionsPickerView<>(pickerOptions);

        // Preselects the second province and its second city.
        pvOptions1.setSelectOptions(1, 1);
        pvOptions1.setPicker(options1Items, options2Items);
        pvOptions1.show();
    }


    @Override
    public void onHttpDataFailed(int errCode, String errMsg) {
        UIUtils.showToast(errMsg);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (addressesBean != null) {
            // A null field leaves the box empty.
            nameEdit.setText(addressesBean.getReceiver());
            phoneEdit.setText(addressesBean.getReceiverPhone());
            addressText.setText(addressesBean.getProvinceName() + "-" + addressesBean.getCityName());
            detailEdit.setText(addressesBean.getAddressDetail());
            youbianEdit.setText(addressesBean.getZipCode());

            // Keeping the existing codes lets a save pass validation without reopening the picker.
            provinceCode = addressesBean.getProvinceCode();
            cityCode = addressesBean.getCityCode();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handle_addresss;
    }

    @Override
    public AddressDetailPresenter initPresenter() {
        addressCityPresenter = new AddressCityPresenter(this, this);
        addressCityPresenter.getAddressCityList();
        // Mode 2 revises the address with this id; mode 1 creates a new one, with 0 as the id.
        if (addressesBean != null) {
            return new AddressDetailPresenter(this, 2, addressesBean.getAddressId());
        } else {
            return new AddressDetailPresenter(this, 1, 0);
        }
    }

    @Override
    public void onCreateAddressSuccess(EmptyBean o) {
        showToast("创建地址成功");
        finish();
    }

    @Override
    public void onCreateAddressfailed(int errCode, String errMsg) {
        showToast(errMsg);
    }

    public void createAddress() {
        String receiver = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String area = addressText.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        String zipCode = youbianEdit.getText().toString().trim();

        // Postal code is the only optional field; the area text is checked but not sent, since the
        // codes carry the choice.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(receiver) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(area) || TextUtils.isEmpty(detail)) {
            showToast("请完善地址信息哦");
        } else {
            presenter.setAddress(zipCode, receiver, provinceCode + "", cityCode + "", detail, phone);
        }


    }
}
