/*
 * Serializable invite record for one department of a client, holding its share link, QR code link,
 * the check type a joiner must pass and the matching check password.
 */
package com.mitanor.qiye.enterprise.bean

import java.io.Serializable

data class InviteInfo(
        val id: Int,
        /**
         * 客户端ID
         */
        val clientId: Int,

        /**
         * 部门id
         */
        val departmentId: Int,
        /**
         * 部门名称
         */
        val departmentTitle: String,
        /**
         * 客户端名称
         */
        val clientTitle: String,
        /**
         * 分享链接url
         */
        val shareUrl: String,

        /**
         * 链接 二维码
         */
        val qrCodeUrl: String,
        /**
         * 验证方式
         */
        val checkType: Int,
        /**
         * 验证口令
         */
        val checkPassword: String) : Serializable
