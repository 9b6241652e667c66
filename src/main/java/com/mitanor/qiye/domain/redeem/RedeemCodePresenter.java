/*
 * Works out which flag a code is sent with and forwards redeem and history requests to
 * RedeemCodeRepository, passing each answer on to the attached IRedeemCodeView. The flag comes
 * from RedeemCodeUtil, configured once in the constructor with SORT_CODE before any code is
 * checked. After onDestroy both the repository and the view are null, so later calls are ignored
 * and late answers are dropped.
 */
package com.mitanor.qiye.domain.redeem;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.RedeemCodeRepository;
import com.mitanor.qiye.utils.RedeemCodeUtil;
import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;
import com.mitanor.shukehttp.bean.RedeemRecords;

import java.util.ArrayList;

/**
 * Redeems a code ("/redeemcode") and loads the redeem history ("/redeemcode/record").
 * A code that passes the local check of generated one-time codes is sent with flag "0"; any
 * other text is taken for a general-purpose code (flag "1") and left to the server to judge.
 */
public class RedeemCodePresenter extends BasePresenter<IRedeemCodeView> {

    /** Seed characters of generated codes, one per position of the check digits. */
    static final String SORT_CODE = "QYMTNR";
    /** Generated codes carry 12 seed characters (16 characters in all). */
    static final int NUM_CHAR_COUNT = 12;
    static final String FLAG_UNIQUE = "0";
    static final String FLAG_GENERAL = "1";

    /**
     * Not final, because onDestroy sets it to null to stop further requests.
     */
    private RedeemCodeRepository repository;
    private final RedeemCodeUtil codeUtil = new RedeemCodeUtil();

    public RedeemCodePresenter(Context context) {
        repository = new RedeemCodeRepository(context);
        // Set here, before redeem can call flagOf, since codeUtil checks codes with it.
        codeUtil.setSortCode(SORT_CODE);
    }

    /**
     * Example: a code that validateRedeemCode accepts for NUM_CHAR_COUNT returns "0"; any rejected
     * text returns "1" and is still sent.
     */
    String flagOf(String code) {
        return codeUtil.validateRedeemCode(code, NUM_CHAR_COUNT) ? FLAG_UNIQUE : FLAG_GENERAL;
    }

    public void redeem(String code) {
        if (repository == null) {
            return;
        }
        // The flag is derived from the same string that is sent, so the two always travel
        // together.
        repository.redeemcodeValidateCode(code, flagOf(code), new HttpCallListener<RedeemCodeInfoBean>() {
            @Override
            public void onHttpCallSuccess(RedeemCodeInfoBean data) {
                // mView is null after onDestroy, so an answer that arrives after the screen closed
                // is dropped.
                if (mView != null) {
                    mView.onRedeemSuccess(data);
                }
            }

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (mView != null) {
                    mView.onRedeemFailed(code, msg);
                }
            }
        });
    }

    public void loadRecords() {
        if (repository == null) {
            return;
        }
        repository.redeemcodeRecord(new HttpCallListener<RedeemRecords>() {
            @Override
            public void onHttpCallSuccess(RedeemRecords data) {
                if (mView != null) {
                    // A missing body or a missing records list becomes an empty list, so the view
                    // never receives null.
                    mView.onRecordsSuccess(data == null || data.getRecords() == null
                            ? new ArrayList<>() : data.getRecords());
                }
            }

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (mView != null) {
                    mView.onRecordsFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending callbacks now find a null view, and new requests stop at the repository check.
        repository = null;
        mView = null;
    }
}
