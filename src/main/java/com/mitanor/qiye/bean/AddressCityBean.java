/*
 * Plain holder for the province list. It is Serializable so it can be put in an Intent or Bundle,
 * and the getter hands back the stored list itself.
 */
package com.mitanor.qiye.bean;

import com.mitanor.shukehttp.bean.AddressesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the province/city list: the addresses are the provinces, each with its cities.
 * The list is null when the server sends none.
 */
public class AddressCityBean implements Serializable {
    private List<AddressesBean> addresses;

    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressesBean> addresses) {
        this.addresses = addresses;
    }
}
