package com.mitanor.qiye.campaign.widget

/**
 * 描述: 广告事件
 */
class CampaignEvent
