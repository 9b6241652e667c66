package com.mitanor.qiye.aliplayer.ui

import android.Manifest
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.util.NetWatchdog
import com.mitanor.qiye.aliplayer.widget.PlayIconTypeView
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.domain.download.AudioDownloadCallback
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.db.helper.PackWithContentDaoHelper
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.event.HomeWorkEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.util.SkDownloadUtil
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.comment.CommentListFragment
import com.mitanor.shukeui.utils.clickNoRepeat
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask
import com.tbruyelle.rxpermissions3.RxPermissions

import java.io.File

import kotlinx.android.synthetic.main.fragment_player_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlayerDetailFragment :BaseVmFragment(), ImpPlayerStateChange {

    /**
     * Assigned in initViewModel. observe() and initListener read it, so it must be set before
     * either of them runs.
     */
    lateinit var vm: PlayerVM
    private lateinit var shareInfoVm: ShareInfoVM
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Created on the first freshUi call whose contentType is not 3. Later calls reuse it and only
     * pass it a new ThemeContent.
     */
    private var commentListFragment: CommentListFragment? = null
    /**
     * The fragment keeps this adapter's selectContentId, currentPlay and isAudio in step with the
     * view models and the player.
     */
    private val playerPackAdapter = PlayerPackAdapter()


    companion object {
        // Takes no arguments, because all state is read from the view models shared with the
        // activity.
        fun get(): PlayerDetailFragment {
            return PlayerDetailFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_player_detail
    }

    override fun initViewModel() {
        // Both view models are taken from the activity scope, so this fragment shares the same
        // instances as the activity.
        vm = getActivityViewModel(PlayerVM::class.java)
        shareInfoVm = getActivityViewModel(ShareInfoVM::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and removing in onDetach means onPlayerStateChange is only delivered
        // while the fragment is attached.
        PlayInstance.get().addPlayerStateChange(this)
    }

    override fun onDetach() {
        super.onDetach()
        PlayInstance.get().removePlayerStateChange(this)
    }

    override fun observe() {
        // Each new PlayInfo rebuilds the whole detail UI.
        vm.playInfo.observe(this) {
            freshUi(it)
        }
        vm.collectResult.observe(this) {
            // Acts only when the result differs from the button's current state, so a repeated
            // result does not toast or post ContentStateEvent twice. It also writes favoriteFlag
            // back into the cached PlayInfo so the next freshUi call keeps the same state.
            if (tvCollect.isSelected != it) {
                tvCollect.isSelected = it
                vm.playInfo.value?.favoriteFlag = if (tvCollect.isSelected) 1 else 0
                tvCollect.text = if (tvCollect.isSelected) "已收藏" else "收藏"
                UIUtils.showToast(if (tvCollect.isSelected) "收藏成功" else "取消收藏成功")
                EventBus.getDefault().post(ContentStateEvent())
            }
        }
        vm.packItemList.observe(this){
            // The pack row shows only for pack content. The label shows the item count; with 12
            // items it reads 全部（12）.
            llPack.visibility = if(vm.playInfo.value?.isPack == true) View.VISIBLE else View.GONE
            tvTotal.text = "全部（${it.size}）"
            playerPackAdapter.setNewData(it)
        }
        shareInfoVm.shareInfo.observe(this){
            // Every shareInfo value opens a new share dialog. Channels 1, 2, 3 and 5 are enabled,
            // and the two toShareWxType slots are set to 3 and 5. Pack content uses
            // SHARE_TYPE_PACK_CONTENT with a false flag; other content uses SHARE_TYPE_BOOK with
            // true.
            val beanShare = BeanShare()
            beanShare.title = it.title
            beanShare.des = it.contentDescription
            beanShare.linkUrl = it.url
            beanShare.linkIcon = it.image
            beanShare.toShareEnable.add(1)
            beanShare.toShareEnable.add(2)
            beanShare.toShareEnable.add(3)
            beanShare.toShareEnable.add(5)
            beanShare.toShareWxType[0] = 3
            beanShare.toShareWxType[1] = 5
            beanShare.previewEnable = true
            val shareBean = getShareBean()
            beanShare.shareStaticsData = shareBean
            beanShare.shareInfo = it
            if(vm.playInfo.value?.isPack == true){
                val shareBottomDialog = ShareBottomDialog(beanShare, Constants.SHARE_TYPE_PACK_CONTENT,false)
                shareBottomDialog.show(childFragmentManager, "ShareBottomDialog1")
            }else {
                val shareBottomDialog = ShareBottomDialog(beanShare, Constants.SHARE_TYPE_BOOK,true)
                shareBottomDialog.show(childFragmentManager, "ShareBottomDialog1")
            }
        }
        vm.isAudio.observe(this){
            // freshVisible runs again because whether the download button shows depends on
            // isAudio.
            playerPackAdapter.isAudio = it
            vm.playInfo.value?.let { it1 -> freshVisible(it1) }
        }
    }

    /**
     * Returns null when there is no PlayInfo. For a pack, packId comes first, contentId fourth and
     * packContentTitle fifth. For other content, contentId comes first and the last two fields are
     * empty. Any missing id or title becomes an empty string.
     */
    private fun getShareBean(): ShareStaticsData? {
        return vm.playInfo.value?.let {
            if(it.isPack){
                ShareStaticsData(it.packId?.toString() ?: "", it.title ?: "", "course_play", (it.contentId?.toString() ?: ""), it.packContentTitle?:"")
            }else{
                ShareStaticsData(it.contentId?.toString() ?: "", it.title ?: "", "course_play", "", "")
            }
        }
    }

    override fun loadData() {
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        tvCollect.isSelected = false
        // The layout manager is kept in a field so freshUi can check visible positions and scroll
        // to the selected item.
        layoutManager = LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
        rvPack.layoutManager = layoutManager
        rvPack.adapter = playerPackAdapter
    }

    override fun initListener() {
        tvTotal.clickNoRepeat {
            // This fragment only sets the dialog code; it does not open the dialog itself.
            vm.dialogType.value = 5
        }
        tvShare.clickNoRepeat {
            vm.playInfo.value?.let {
                // A pack asks for share info by packId with type 4; other content asks by
                // contentId (0 when null) with type 1.
                if(it.isPack){
                    shareInfoVm.getShareInfo(it.packId!!,4)
                }else{
                    shareInfoVm.getShareInfo(it.contentId?:0,1)
                }
            }
        }
        llTitles.clickNoRepeat {
            vm.dialogType.value = 13
        }
        tvCollect.clickNoRepeat {
            vm.toStatic("tap_content_play_collect")
            // The button's selected state decides which call is made. The label and toast change
            // only when collectResult reports back.
            if(it.isSelected){
                vm.unCollectContent()
            }else{
                vm.collectContent()
            }
        }
        tvInput.clickNoRepeat {
            vm.toStatic("tap_content_play_comment")
            vm.playInfo.value?.run {
                // Same mapping as in freshUi: a pack is content type 2, anything else is 1.
                val type = if(isPack) 2 else 1
                val content = ThemeContent()
                content.contentType = type
                content.id = this.contentId ?: 0
                content.title = this.title ?: ""
                content.subTitle = this.packContentTitle ?: ""
                CC.obtainBuilder("FeelCircleComponent")
                    .setActionName("fc_action_SEND_FC")
                    .setContext(requireContext())
                    .setParamWithNoKey(content)
                    .build().call()
            }
        }
        tvDownload.clickNoRepeat {
            vm.toStatic("tap_content_play_download")
            vm.playInfo.value?.run {
                // State 0 opens dialog 2, the same code used for locked content. State 1 asks for
                // storage permission and then downloads. States 2 and 3 only show a toast. Any
                // other value does nothing.
                when(downloadState){
                    0 ->{
                        vm.dialogType.value = 2
                    }
                   1->{
                       RxPermissions(this@PlayerDetailFragment)
                           .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                           .subscribe { aBoolean ->
                               if (aBoolean) {
                                   val mobileConnect = NetWatchdog.isMobileConnected(requireContext())
                                   val s = if(mobileConnect == true){
                                       "已开始下载，当前为运营商网络，请注意流量消耗"
                                   }else if(mobileConnect == false){
                                       "已开始下载..."
                                   }else{
                                       "当前无网络，请连接网络后再次尝试"
                                   }
                                   UIUtils.showToast(s)
                                   toDownload()
                               } else {
                                   UIUtils.showToastPermission("存储空间权限")
                               }
                           }
                   }
                    2->{
                        UIUtils.showToast("当前内容正在下载中，请稍后...")
                    }
                    3->{
                        UIUtils.showToast("当前内容已下载，请至我的下载中查看")
                    }
                }
            }
        }
        playerPackAdapter.setOnItemClickListener { adapter, view, position ->
            val item = playerPackAdapter.getItem(position)
            item?.run {
                // A locked item (lockStatus 0) opens dialog 2. An unlocked item loads new play
                // info only when it is not already the selected content, so tapping the current
                // item does nothing.
                if(this.lockStatus == 0){
                   vm.dialogType.value  = 2
                }else{
                    val contentId = this.contentId
                    if(contentId != playerPackAdapter.selectContentId){
                        vm.getPlayInfo(this.contentId)
                    }
                }
            }
        }
    }

    fun toDownload() {
        vm.playInfo.value?.run {
            // Returns with no action when there is no PlayInfo or no playUrlBean.
            val url = (playUrlBean ?: return).audioUrl
            val dataByUrlFromAll = MusicBeanDaoHelper.getInstance().getDataByUrlFromAll(url)
            val n: MusicBean? = if (dataByUrlFromAll != null) {
                // Walks the stored rows from the end and keeps the last one whose song_uri file
                // still exists. For rows [A with a deleted file, B with a present file], B is
                // chosen.
                val iterator = dataByUrlFromAll.listIterator(dataByUrlFromAll.size)
                var music: MusicBean? = null
                while (iterator.hasPrevious()) {
                    val previous = iterator.previous()
                    if (File(previous.song_uri).exists()) {
                        music = previous
                        break
                    }
                }
                music
            } else {
                null
            }
            if (n != null) {
                // A file found on disk is reused: the row is saved again with a null id and the
                // current client id, and no network download starts.
                n.setId(null)
                n.setClientCustomId(AppInfoUtil.getClientCustomId())
                MusicBeanDaoHelper.getInstance().insertOrReplace(n)
                return
            }
            // Set before the task is looked up. It is cleared only when no task is returned, by
            // the failure callback, or by the next freshUi call.
            downloadLock = true
            val downloadTask = getDownloadTask(url)
            if (downloadTask != null) {
                val status = downloadTask.progress.status
                // Only statuses 0, 3 and 4 start the task and switch the button to the downloading
                // state. Any other status returns with the UI unchanged.
                if (status == 0 || status == 3 || status == 4) {
                    downloadTask.start()
                    vm.playInfo.value?.downloadState = 2
                    freshDownload(2)
                    UIUtils.showToast("正在下载,请稍候")
                    return
                }
                return
            }
            downloadLock = false
        }
    }

    /**
     * The task key is url + "&userId=" + client id, so each user has one record per URL. For a
     * restored task, status 0 builds a new task; 1, 2 and 3 return the restored one; 4 and 5
     * remove it and build a new one; any other status returns the restored task.
     */
    private fun getDownloadTask(url: String): DownloadTask? {
        var createDownloadTask: DownloadTask?
        if (DownloadManager.getInstance()
                .get(url + "&userId=" + AppInfoUtil.getClientCustomId()) != null
        ) {
            val restore = OkDownload.restore(
                DownloadManager.getInstance().get(url + "&userId=" + AppInfoUtil.getClientCustomId())
            )
            when (restore.progress?.status) {
                0 -> {
                    return createDownloadTask(url)
                }
                1, 2, 3 -> {
                    return restore
                }
                5, 4 -> {
                    OkDownload.getInstance()
                        .removeTask(url + "&userId=" + AppInfoUtil.getClientCustomId())
                    return createDownloadTask(url)
                }
                else -> return restore
            }
        } else {
            createDownloadTask = createDownloadTask(url)
        }
        return createDownloadTask
    }

    /**
     * Uses the row that getDataByUrlForUser(url, 1) returns if there is one; otherwise it converts
     * the current PlayInfo and sets the client id and URL. It saves that row, and for a pack saves
     * a pack row when none exists for packId. It then starts an OkGo GET under the same
     * user-scoped key. It returns null only when there is no PlayInfo.
     */
    private fun createDownloadTask(url: String): DownloadTask? {
        var music: MusicBean? = null
        vm.playInfo.value?.run {
            val dataByUrlForUser = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(url, 1)
            if (dataByUrlForUser != null) {
                music = dataByUrlForUser
            } else {
                val musicBean = convertMusicBean()
                musicBean.setClientCustomId(AppInfoUtil.getClientCustomId())
                musicBean.url = url
                music = musicBean
            }
            MusicBeanDaoHelper.getInstance().insertOrReplace(music)
            if(isPack){
                val currentPeroidByPackId =
                    PackWithContentDaoHelper.getInstance().getPackCurrentPeroidByPackId(packId?:0)
                if (currentPeroidByPackId == null) {
                    val bean = convertPackBean()
                    PackWithContentDaoHelper.getInstance().insertOrReplacePackBean(bean)
                }
            }

            val request = OkGo.get<File>(url)
            return SkDownloadUtil.downloadAudio(
                url + "&userId=" + AppInfoUtil.getClientCustomId(),
                request,
                AudioDownloadCallback(url, {
                    UIUtils.showToast("下载失败了")
                    downloadLock = false
                })
            )
        }
        return null
    }

    private var downloadLock = false

    private fun freshUi(list: PlayInfo) {
        downloadLock = false
        tvTitle.text = list.title
        tvSubTitle.text = list.authorInfo
        // The parameter is a single PlayInfo; l holds its icon entries. llPis has a fixed set of
        // children, each cast to PlayIconTypeView. The first size children show entries and the
        // rest become INVISIBLE, so they keep their space. With 4 children and 2 entries, 2 show
        // and 2 are hidden.
        val l = list.list
        val size = l?.size?:0
        if (size == 0) {
            llPis.visibility = View.GONE
        } else {
            llPis.visibility = View.VISIBLE
            val childCount = llPis.childCount
            for (index in 0 until childCount) {
                val childAt = llPis.getChildAt(index) as PlayIconTypeView
                if (size > index) {
                    childAt.visibility = View.VISIBLE
                    val playTitleBean = l?.get(index)!!
                    with(childAt) {
                        setIconText(playTitleBean.iconUrl, playTitleBean.name)
                        clickNoRepeat {
                            // The click handler captures this PlayInfo. Locked content always
                            // opens dialog 2 before the icon type is checked.
                            if (list.lockStatus == 0) {
                                vm.dialogType.value = 2
                            } else {
                                // Types 1, 2 and 3 open dialogs 6, 8 and 7. Type 4 opens the
                                // homework component. Any other type does nothing.
                                when (playTitleBean.type) {
                                    1 -> {
                                        vm.dialogType.value = 6
                                    }
                                    2 -> {
                                        vm.dialogType.value = 8
                                    }
                                    3 ->{
                                        vm.dialogType.value = 7
                                    }
                                    4 -> {
                                        vm.toStatic("tap_content_play_homework")
                                        // "notDid" starts the questions; any other non-empty
                                        // status opens the result. A null or empty status does
                                        // nothing. getHomeWorkState later overwrites this status.
                                        if (list.assignmentStatus?.isNotEmpty() == true) {
                                            val homeWorkAction = if ("notDid" == list.assignmentStatus) {
                                                "home_work_action_start_make_question"
                                            } else {
                                                "home_work_action_result"
                                            }
                                            CC.obtainBuilder("HomeWorkComponent")
                                                .setActionName(homeWorkAction)
                                                .setContext(requireContext())
                                                .addParam("assignmentId", list.assignmentId).build().call()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    childAt.visibility = View.INVISIBLE
                }
            }
        }
        val themeContent = ThemeContent().apply {
            // contentId and, further down, downloadState must not be null here, or the !! throws.
            id = list.contentId!!
            contentType = if(list.isPack) 2 else 1
        }
        // Content type 3 gets no comment list. For other types the comment fragment is added once
        // and then reused.
        if(list.contentType != 3) {
            if (commentListFragment == null) {
                commentListFragment = CommentListFragment.get(themeContent)
                childFragmentManager.beginTransaction()
                    .replace(R.id.flc, commentListFragment!!)
                    .commitAllowingStateLoss()
                // A total of 0 shows the plain label; a total of 7 shows 讨论(7).
                commentListFragment?.onCommentTotalCallback = {
                    tvComment.text = if (it == 0) "讨论" else "讨论($it)"
                }
            } else {
                commentListFragment?.resetThemeContent(themeContent)
            }
        }
        freshDownload(list.downloadState!!)
        tvCollect.isSelected = list.favoriteFlag!=null && list.favoriteFlag == 1
        tvCollect.text = if (tvCollect.isSelected) "已收藏" else "收藏"
        // The adapter is refreshed with the new selection and the current player item before the
        // selected position is looked up.
        playerPackAdapter.selectContentId = list.contentId
        playerPackAdapter.currentPlay = PlayInstance.get().playInfo
        playerPackAdapter.notifyDataSetChanged()
        val selectPosition = playerPackAdapter.getSelectPosition()
        // Scrolls only when the selected item lies outside the range from the first visible to the
        // last fully visible position. The item is then placed at the left edge. With positions 0
        // to 3 visible and 7 selected, the list scrolls to 7.
        if(selectPosition >= 0){
            val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if(selectPosition >= findFirstVisibleItemPosition && selectPosition <= findLastCompletelyVisibleItemPosition){
            }else{
                layoutManager.scrollToPositionWithOffset(selectPosition,0)
            }
        }
        freshVisible(list)
    }

    /**
     * The VIP tip shows only in the QiYe build, without the customerClientVipFlag pref, for locked
     * content whose type is not 3. Type 3 hides download, comments and the bottom bar. Type 4
     * hides share and download. Type 2 also hides collect. Otherwise, locked content hides
     * download.
     */
    private fun freshVisible(list: PlayInfo) {
        if (AppUtils.isQiYeVersion() && !PrefUtils.getBoolean("customerClientVipFlag",false)
            && list.lockStatus == 0 && list.contentType != 3) {
            tvVipTip.visibility = View.VISIBLE
        } else {
            tvVipTip.visibility = View.GONE
        }
        if(list.contentType == 3){
            tvDownload.visibility = View.GONE
            llComment.visibility = View.GONE
            llBottom.visibility = View.GONE
            tvVipTip.visibility = View.GONE
        }else {
            llBottom.visibility = View.VISIBLE
            tvShare.visibility = View.VISIBLE
            tvInput.visibility = View.VISIBLE
            tvDownload.visibility = View.VISIBLE
            tvCollect.visibility = View.VISIBLE
            if (list.contentType == 4) {
                tvShare.visibility = View.GONE
                tvDownload.visibility = View.GONE
            } else if (list.contentType == 2) {
                tvShare.visibility = View.GONE
                tvDownload.visibility = View.GONE
                tvCollect.visibility = View.GONE
            }else if(list.lockStatus == 0){
                tvDownload.visibility = View.GONE
            }
        }
        // When isAudio is false the download button is always hidden. When it is null the earlier
        // choice stays.
        vm.isAudio.value?.run {
            if(!this){
                tvDownload.visibility = View.GONE
            }
        }
    }

    private fun freshDownload(downloadState: Int) {
        // The when block returns the icon resource, which is set as the top drawable. State 2
        // shows downloading, 3 shows downloaded and selected, and any other state shows the plain
        // download look.
        tvDownload.isSelected = downloadState == 3

        when(downloadState){
            2 -> {
                tvDownload.text = "下载中"
                R.mipmap.ic_play_downloading
            }
            3->{
                tvDownload.text = "已下载"
                R.mipmap.ic_play_downloaded
            }
            else ->{
                tvDownload.text = "下载"
                R.mipmap.ic_play_download
            }
        }.let {
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(0,it,0,0)
        }

    }


    //刷新作业答题状态
    @Subscribe
    fun getHomeWorkState(event: HomeWorkEvent){
        // Only the cached status changes; no view is refreshed. The next homework click reads the
        // new value.
        if(vm.playInfo.value?.assignmentId == event.assignmentId){
           vm.playInfo.value?.assignmentStatus = if(event.isPassed) "passed" else "notPassed"
        }
    }
    @Subscribe
    fun event(event: DownloadEvent) {
        vm.playInfo.value?.run {
            // Ignored for content type 3 or when the event's contentId, converted to Int, is not
            // the current content. Otherwise the item is marked downloaded.
            if(this.contentType == 3 || this.contentId != event.contentId.toInt())return@run
            this.downloadState = 3
            freshDownload(this.downloadState!!)
        }
    }


    override fun onPlayerStateChange(state: Int, playInfo: PlayInfo) {
        // Only state 9 is handled. It tells the adapter which item is now playing and redraws the
        // list.
        if(state == 9){
            playerPackAdapter.currentPlay = playInfo
            playerPackAdapter.notifyDataSetChanged()
        }
    }
}
