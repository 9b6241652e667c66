/*
 * Supplies the fixed content for the membership screen: six privilege entries, each an icon
 * resource with a title and description, and five notice lines. Both are getters, so each access
 * builds a new list, and callers can change their copy without affecting later reads.
 */
package com.mitanor.qiye.main.member

import com.mitanor.qiye.R

object MemberPrivilege {

    /**
     * Entries are added in display order, which is the order an adapter such as
     * MemberPrivilegeAdapter shows them.
     */
    val privilege3: List<PrivilegeBean> get() {
        val list = mutableListOf<PrivilegeBean>()
        list.add(PrivilegeBean(R.mipmap.member_center_selected, "330+好书精读免费听","均价3.9元/本，总价值近千元，会期内免费畅听。"))
        list.add(PrivilegeBean(R.mipmap.member_center_actual_combat, "140+专享课程免费学","均价99元/门，总价值超万元，会期内免费畅学。"))
        list.add(PrivilegeBean(R.mipmap.member_center_elites, "会员专属课程折扣","60+付费课程，会员专享折扣，最高可享8折。"))
        list.add(PrivilegeBean(R.mipmap.member_center_recommend, "推荐会员奖励","通过分享推荐，有机会获得500金币（价值50元）奖励。"))
        list.add(PrivilegeBean(R.mipmap.member_center_knowledge, "学习可视化","专为VIP打造的学习统计服务，展示您在APP内的学习时长和学习效果。"))
        list.add(PrivilegeBean(R.mipmap.member_center_exclusive, "专属会员称号","VIP专属精英会员称号，菁英知识分子的荣誉勋章。"))
        return list
    }

    /**
     * The notice lines are returned as a fresh ArrayList in the order they should be read.
     */
    val memberNotice3: List<String> get() = arrayListOf(
        "在您的会期内，可免费畅听330+精解好书及140+会员专属职场大课，且定期更新；",
        "会员专属权益均在会期内有效，到期后，会员权益将全部关闭，您可选择提前续费保留权益；",
        "本产品为虚拟内容服务，一经付费购买，不可退款，敬请谅解；",
        "严禁任何形式的翻录或转载，严禁在第三方平台传播，违者将追究法律责任；",
        "最终解释权归一书一课所有，如有疑问请咨询客服。"
    )
}
