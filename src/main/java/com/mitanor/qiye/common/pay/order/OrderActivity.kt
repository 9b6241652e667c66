/*
 * Shows a product order with the user's coin balance and lets them pay with coins or go to
 * recharge. On every onResume the activity asks OrderVM for order info using keyId and orderType.
 * The emitted OrderBean is stored in currentOrderBean, drives the title, prices, cover images and
 * button text, and enables tvPay, which initView disables until then. Tapping tvPay either
 * switches to the paying state and sends getPayParams to orderVM.pay, or opens recharge. The pay
 * and error observers restore the button, show a dialog or toast, and post EventBus events.
 */
package com.mitanor.qiye.common.pay.order

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.log
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.common.pay.dialog.PaySuccessDialog
import com.mitanor.qiye.common.pay.order.bean.OrderBean
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.getImageOption_339_153
import com.mitanor.shukeui.utils.clickNoRepeat
import kotlinx.android.synthetic.main.activity_order.*
import org.greenrobot.eventbus.EventBus

@TaBrowse("page_content_buy")
class OrderActivity : ThemeBaseActivity() {


    /**
     * Assigned in initViewModel; observe, onResume and the pay click all read it, so they must run
     * after it.
     */
    private lateinit var orderVM: OrderVM

    @CyParam
    private var keyId = 0//商品id
    /**
     * [ORDER_TYPE_BOOK]:课程
     * [ORDER_TYPE_BOOKLIST]:微课
     * [ORDER_TYPE_PACK_ENTERPRISE]:组合（企业）
     * [ORDER_TYPE_PACK_PERSONAL]:组合（个人）
     */
    @CyParam
    private var orderType: String? = null

    /**
     * Stays null until the first orderLiveData emission and is replaced on every reload; readers
     * use safe calls.
     */
    private var currentOrderBean: OrderBean? = null

    private val payResult by lazy { PaySuccessDialog() }

    override fun getLayoutId(): Int = R.layout.activity_order
    override fun isStatusTextBlack(): Boolean =false


    override fun initViewModel() {
        orderVM = getActivityViewModel(OrderVM::class.java)
    }

    override fun observe() {
        // Fires after each onResume fetch, so returning from recharge redraws the balance and
        // button text.
        orderVM.orderLiveData.observe(this) {
            log(it.coinsInventoryStr!!)//当前余额
            tvPay.isEnabled = true
            currentOrderBean = it
            setOrderInfo()
            setPatTxt()
        }

        orderVM.payLiveData.observe(this) {
            // Called first so the paying views are hidden on both success and failure.
            payEnd()
            // Both conditions are needed: a flag of 0 with payResult false still takes the failure
            // toast.
            if (it.payRequestFlag == 0 && it.payResult) {
                EventBus.getDefault().post(BuyEvent(false, true, keyId, orderType!!, 1))//购买成功通知

                /** 支付成功弹窗 */
                val dialog = PaySuccessDialog()
                dialog.arguments = Bundle().apply { putInt("type", 100) }
                // Confirming the dialog closes this page.
                dialog.setConfirm { finish() }
                dialog.show(supportFragmentManager, PaySuccessDialog::class.java.name)
            } else {
                UIUtils.showToast("支付失败，请重试")
            }
        }

        // The when and the if both run, so 696 posts ContentStateEvent twice, while 20006 posts
        // once and then only re-enables the button. 697 also stops playback and deletes the pack
        // for keyId, and 20010 hits only the if.
        orderVM.errorLiveData.observe(this){
            when(it.errorCode){
                696, 20006 ->   EventBus.getDefault().post(ContentStateEvent())
                697 ->   {

                    PlayInstance.get().stopForErrorPack(keyId)
                    AppUtils.deleteErrorForPack(keyId)
                    EventBus.getDefault().post(ContentStateEvent())
                }
            }

            if (it.errorCode == 697
                || it.errorCode == 696
                || it.errorCode == 20010) {

                UIUtils.showToast(it.errorMessage)
                payReset()
                EventBus.getDefault().post(ContentStateEvent())
            } else {
                payEnd()
                tvPay.isEnabled = true
            }
        }

      // Uses the same code handling as errorLiveData, but the listed codes post no extra event,
      // and every other code also shows the generic failure toast.
      orderVM.payErrorLiveData.observe(this){
          when(it.errorCode){
              696, 20006 ->   EventBus.getDefault().post(ContentStateEvent())
              697 ->  {
                  PlayInstance.get().stopForErrorPack(keyId)
                  AppUtils.deleteErrorForPack(keyId)
                  EventBus.getDefault().post(ContentStateEvent())
              }
          }
          if (it.errorCode == 697
              || it.errorCode == 696
              || it.errorCode == 20010) {

              UIUtils.showToast(it.errorMessage)
              payReset()
          } else {
              payEnd()
              tvPay.isEnabled = true
              UIUtils.showToast("支付失败，请重试")
          }
      }
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderInfo() {
        tvTitle.text = currentOrderBean?.goods?.title
        tvBalance.text = currentOrderBean?.coinsInventoryStr//C币余额
        tvOriginalPrice.apply {
            // Hidden only when goods exists with flag 0; with no goods the view is shown with null
            // text.
            if (currentOrderBean?.goods != null && currentOrderBean?.goods!!.originAmountShowFlag == 0) {//是否展示原价
                visibility = View.GONE
            } else {
                text = currentOrderBean?.goods?.originAmountStr//展示原价
                visibility = View.VISIBLE
            }
        }

        currentOrderBean?.goods?.let {
            tvRMBPrice.text = it.amountStr
            tvGoldPrice.text = it.coinsAmountStr
        }

        setImgList()
    }

    private fun setImgList() {
        val goods = currentOrderBean?.goods
        // Returns without touching ivTitle2 or ivTitle3 when there are no covers.
        if (goods == null || goods.goodsCoverImageList.isListEmpty()) return

        goods.apply{
            ImageUtils.loadImageRadius(ivTitle1, goodsCoverImageList?.get(0), getImageOption_339_153().apply {
                radius = 4
            })

            // With one cover, slots 2 and 3 are hidden; with two, only slot 3. Nothing here sets
            // them VISIBLE again on a later reload.
            if (goodsCoverImageList!!.size >= 2){
                ImageUtils.loadImageRadius(ivTitle2, goodsCoverImageList!![1], getImageOption_339_153().apply {
                    radius = 4
                })
            }else{
                ivTitle2.visibility = View.GONE
            }

            if (goodsCoverImageList!!.size >= 3){
                ImageUtils.loadImageRadius(ivTitle3, goodsCoverImageList!![2], getImageOption_339_153().apply {
                    radius = 4
                })
            }else{
                ivTitle3.visibility = View.GONE
            }

        }
    }

    private fun setPatTxt() {
        // Only a flag of exactly 1 counts as enough; any other value, or a null bean, shows the
        // recharge text.
        if (currentOrderBean?.coinsInventoryEnoughFlag == 1) {//余额充足
            tvPay.text = "确认购买"
        } else {
            tvPay.text = "余额不足，去充值"
        }
    }

    override fun loadData() {
    }

    override fun initView() {
        if (AppUtils.isQiYeVersion()) {
            vBack.setBackgroundResource(R.drawable.gradient_v_enterprise)

        } else {
            vBack.setBackgroundResource(R.mipmap.personal_gradient)
        }

        payResult.arguments = Bundle().apply { putInt("type", 100) }
        (ivBack.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = AppInfoUtil.getStatusHeight()
        }.also {
            ivBack.layoutParams = it
        }

        // Prevents paying with a null currentOrderBean before the first order arrives.
        tvPay.isEnabled = false//订单信息加载前不可点击
        tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG//添加删除线

    }

    override fun initListener() {
        ivBack.clickNoRepeat { finish() }
        // Branches on the same flag as setPatTxt, so the action matches the button text.
        tvPay.clickNoRepeat {
            if (currentOrderBean?.coinsInventoryEnoughFlag == 1) {//余额充足
                //调起支付
                paying()
                orderVM.pay(getPayParams())
            } else {//余额不足
                IntentUtil.go2Recharge(this)
            }
        }
        // The empty listener makes vSpace clickable, so while it is visible during paying it takes
        // taps itself.
        vSpace.clickNoRepeat { }

    }

    private fun paying() {
        tvPay.visibility = GONE
        llPaying.visibility = VISIBLE
        vSpace.visibility = VISIBLE
    }

    /**
     * Leaves the enabled state alone; payReset also re-enables tvPay.
     */
    private fun payEnd() {
        tvPay.visibility = VISIBLE
        llPaying.visibility = GONE
        vSpace.visibility = GONE
    }

    private fun payReset() {
        tvPay.isEnabled = true
        payEnd()
    }
    override fun onResume() {
        super.onResume()
        // If orderType is null, nothing is requested and tvPay stays disabled.
        orderType?.let { orderVM.getOrderInfo(keyId, it) }
    }

    private fun getPayParams(): MutableMap<String, String> {
        // A LinkedHashMap keeps the parameters in insertion order.
        val param = LinkedHashMap<String, String>()
        // productParam is added only when orderType is set, though its value is keyId.
        if (orderType != null) {
            param["productParam"] = keyId.toString()//商品参数
        }
        // With goods missing, toString on null gives the string "null" for this and goodsId.
        param["shelfProductId"] = currentOrderBean?.goods?.shelfProductId.toString()
        param["goodsId"] = currentOrderBean?.goods?.goodsId.toString()
        val strUUID: String = CommonUtil.getUniquePsudoID()//设备id
        param["uuid"] = strUUID
        param["paymentType"] = "5"//5 c币支付
        return param
    }



    /**
     * These strings are the orderType values passed to getOrderInfo.
     */
    companion object {
        const val ORDER_TYPE_BOOK = "api_goods_content"//课程
        const val ORDER_TYPE_BOOKLIST = "api_goods_booklist"//微课
        const val ORDER_TYPE_PACKLIST = "api_goods_packlist"//组合列表
        const val ORDER_TYPE_PACK_ENTERPRISE = "api_client_pack" //组合（企业）
        const val ORDER_TYPE_PACK_PERSONAL = "api_community_pack"//组合（个人）
    }
}
