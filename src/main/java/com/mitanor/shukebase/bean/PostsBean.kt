package com.mitanor.shukebase.bean

class PostsBean {
    var clientCustomerId = 0
    var commentBody: String? = null //详细评论
    var commentId = 0 //评论单元ID
    var commentObjectId = 0 //帖子来源ID
    var commentObjectType = 0 //帖子来源类型
    /**
     * Only 1 allows commenting; any other value, including the default 0, does not.
     */
    var contentEnableFlag = 0 //是否能评论 1 表示能
    var contentTitle: String? = null //评论的标题
    var createdAt: String? = null //评论时间
    var customerAvatar: String? = null
    var customerId = 0
    var customerName: String? = null
    var customerType = 0 //用户类型
    /**
     * 1 marks the post as anonymous; 0 is the default.
     */
    var isAnonymous = 0 //匿名标识 1 表示匿名
    var likeId = 0 //点赞单元ID
    var likeList: MutableList<LikeBean>? = null //评论点赞用户数据列表
    var likesTotal = 0 //评论被点赞总数
    var lockStatus = 0
    var packTitle: String? = null
    var photoList: List<PhotoBean>? = null //图片列表
    /**
     * Non-null with an empty default, unlike the other text fields here, so it can be read without
     * a null check.
     */
    var commentTypeTile: String = ""

    var reviewList: MutableList<ReviewBean>? = null //回复评论列表
    /**
     * 1 pins the post; any other value leaves it unpinned.
     */
    var topFlag: Int = 0 //置顶标识：  1 -- 置顶
    var myReview = false //评论 用户 是否本人
    var myLike = false //评论 点赞 是否有自己
    var myPost=false//帖子 是否本人发布
}
