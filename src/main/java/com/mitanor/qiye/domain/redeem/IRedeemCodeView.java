/*
 * Callbacks a redeem screen receives from RedeemCodePresenter: one pair answers a code that was
 * sent, the other answers a history load, each with either the parsed result or the server's code
 * and message.
 */
package com.mitanor.qiye.domain.redeem;

import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;
import com.mitanor.shukehttp.bean.RedeemRecordsListBean;

import java.util.List;

/**
 * View of the redeem-code screens (enterprise and community editions).
 */
public interface IRedeemCodeView {

    void onRedeemSuccess(RedeemCodeInfoBean bean);

    /** The repository has already shown the server's message as a toast. */
    void onRedeemFailed(int code, String msg);

    void onRecordsSuccess(List<RedeemRecordsListBean> records);

    void onRecordsFailed(int code, String msg);
}
