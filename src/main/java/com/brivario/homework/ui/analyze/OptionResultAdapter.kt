/*
 * Binds one option row of an analysed question and styles it from resultFlag. Flag 0 gets the dark
 * text colour and the gray-stroked white background, and passes false to setGone for the icon.
 * Flags 1 and 2 get white text, the correct or wrong background, and the matching icon image.
 */
package com.brivario.homework.ui.analyze

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.UIUtils
import com.brivario.homework.R
import com.brivario.homework.bean.OptionResultBean

class OptionResultAdapter : BaseQuickAdapter<OptionResultBean, BaseViewHolder>(R.layout.hw_item_option_result) {
    override fun convert(helper: BaseViewHolder, item: OptionResultBean) {
        helper.setText(R.id.tvOptionTitle,item.resultTitle)

        // No other flag value has a branch. In that case only the title changes, so a recycled row
        // keeps the previous item's colour, background and icon.
        when(item.resultFlag){

            0->{
                helper.setTextColor(R.id.tvOptionTitle,UIUtils.getColor(R.color.brivario_ui_text_1))
                helper.setGone(R.id.ivResultIcon,false)
                helper.setBackgroundRes(R.id.root,R.drawable.radius_10_solid_white_stroke_gray)
            }

            1->{
                helper.setTextColor(R.id.tvOptionTitle,UIUtils.getColor(R.color.white))
                helper.setBackgroundRes(R.id.root,R.drawable.hw_radius_10_solid_correct)
                helper.setGone(R.id.ivResultIcon,true)
                helper.setImageResource(R.id.ivResultIcon,R.mipmap.hw_correct)
            }
            2->{
                helper.setTextColor(R.id.tvOptionTitle,UIUtils.getColor(R.color.white))
                helper.setBackgroundRes(R.id.root,R.drawable.hw_radius_10_solid_wrong)
                helper.setGone(R.id.ivResultIcon,true)
                helper.setImageResource(R.id.ivResultIcon,R.mipmap.hw_error)

            }

        }
    }

}
