package app.ui.theme

import `in`.innersense.R

/** The view ids the code looks up by name. */
object ViewIds {
    val cbChangePrice = R.id.cbChangePrice
    val cvLayout = R.id.cvLayout
    val eventAnalyticsKeyTextView = R.id.eventAnalyticsKeyTextView
    val eventAnalyticsValueTextView = R.id.eventAnalyticsValueTextView
    val horizontalRecyclerView = R.id.horizontalRecyclerView
    val imgLeftNavigation = R.id.imgLeftNavigation
    val imgRightNavigation = R.id.imgRightNavigation
    val ivPlayIcon = R.id.ivPlayIcon
    val ivReviewImage = R.id.ivReviewImage
    val ivVerifiedBuyer = R.id.ivVerifiedBuyer
    val llComment = R.id.llComment
    val llDownVote = R.id.llDownVote
    val llUpVote = R.id.llUpVote
    val llVotes = R.id.llVotes
    val productAnalyticsCountTextView = R.id.productAnalyticsCountTextView
    val productAnalyticsLabelTextView = R.id.productAnalyticsLabelTextView
    val pushNotificationAnalyticsBodyTextView = R.id.pushNotificationAnalyticsBodyTextView
    val pushNotificationAnalyticsCTRTextView = R.id.pushNotificationAnalyticsCTRTextView
    val pushNotificationAnalyticsCampaignTextView = R.id.pushNotificationAnalyticsCampaignTextView
    val pushNotificationAnalyticsCampaignTextimage = R.id.pushNotificationAnalyticsCampaignTextimage
    val pushNotificationAnalyticsDateTimeTextView = R.id.pushNotificationAnalyticsDateTimeTextView
    val pushNotificationAnalyticsOpenTextView = R.id.pushNotificationAnalyticsOpenTextView
    val pushNotificationAnalyticsTitleTextView = R.id.pushNotificationAnalyticsTitleTextView
    val pushNotificationAnalyticsTotalDeviceTextView = R.id.pushNotificationAnalyticsTotalDeviceTextView
    val pushnotificationitemlistloader = R.id.pushnotificationitemlistloader
    val ratingBar = R.id.ratingBar
    val reviewListLoader = R.id.reviewListLoader
    val rlLayout = R.id.rlLayout
    val tvCommentContent = R.id.tvCommentContent
    val tvCommentCustomerName = R.id.tvCommentCustomerName
    val tvCommentViewMore = R.id.tvCommentViewMore
    val tvContent = R.id.tvContent
    val tvCustomerName = R.id.tvCustomerName
    val tvDate = R.id.tvDate
    val tvDownVotes = R.id.tvDownVotes
    val tvImageCount = R.id.tvImageCount
    val tvLocation = R.id.tvLocation
    val tvUpVotes = R.id.tvUpVotes
    val tvViewMore = R.id.tvViewMore
}
