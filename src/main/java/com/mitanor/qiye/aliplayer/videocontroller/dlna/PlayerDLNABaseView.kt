/*
 * Base casting (DLNA) controller. Subclasses supply a layout and bind widgets into the protected
 * fields, and their setters attach click and seek handlers when assigned. The view registers with
 * DLNAManager for state codes through the one-Int callback and for progress pairs through the
 * two-Int callback. It renders these as status text, a play toggle, a seek bar and time labels.
 * Seeks go to the manager only on release while playing, and progress pushes are dropped during a
 * drag.
 */
package com.mitanor.qiye.aliplayer.videocontroller.dlna

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.mitanor.base.utils.CommonUtil
import com.mitanor.dlna.DLNACallback1
import com.mitanor.dlna.DLNACallback2
import com.mitanor.dlna.DLNAManager
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.videocontroller.ImpVideoController
import com.mitanor.shukeui.utils.clickNoRepeat

abstract class PlayerDLNABaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    SeekBar.OnSeekBarChangeListener, DLNACallback2<Int, Int>, DLNACallback1<Int> {
    /**
     * Assigning a manager registers this view for both its state and its progress callbacks.
     */
    @set:JvmName("assignDlnaManager")
    var dlnaManager: DLNAManager? = null
        set(value) {
            field = value
            value?.addStateChangeListener(this)
            value?.addProgressChangeListener(this)
        }
    /**
     * JvmName keeps the generated setters from clashing with the explicit setX functions below,
     * which have identical JVM signatures.
     */
    @set:JvmName("assignImpDLNAController")
    var impDLNAController: ImpDLNAController? = null
    @set:JvmName("assignImpVideoController")
    var impVideoController: ImpVideoController? = null

    fun setDlnaManager(manager: DLNAManager?) {
        dlnaManager = manager
    }

    fun setImpDLNAController(controller: ImpDLNAController?) {
        impDLNAController = controller
    }

    fun setImpVideoController(controller: ImpVideoController?) {
        impVideoController = controller
    }

    protected var dlnaName: TextView? = null
    protected var dlnaState: TextView? = null
    /**
     * A tap pauses when the state code is 5, the code shown as playing, and otherwise resumes
     * through goon. With no manager the tap does nothing.
     */
    protected var play: View? = null
        set(value) {
            field = value
            field?.clickNoRepeat {
                val state = dlnaManager?.getConnectState() ?: return@clickNoRepeat
                when (state) {
                    5 -> {
                        dlnaManager?.pause()
                    }
                    else -> {
                        dlnaManager?.goon(null)
                    }
                }
            }
        }

    protected var current: TextView? = null
    protected var seekBar: SeekBar? = null
        set(value) {
            field = value
            field?.setOnSeekBarChangeListener(this)
        }
    protected var total: TextView? = null
    protected var dlnaChange: TextView? = null
        set(value) {
            field = value
            field?.clickNoRepeat {
                // Requires vm, which is initialized only when the context is an AliPlayerActivity.
                // The dialog code is 12, while the portrait view's resolution tap posts 11.
                vm.dialogType.value = 12
            }
        }
    protected var dlnaExit: TextView? = null
        set(value) {
            field = value
            field?.clickNoRepeat {
                // The manager is destroyed and cleared, then the UI is reset, and only then are
                // the casting and video controllers told to leave and hide this view.
                dlnaManager?.destroy()
                dlnaManager?.clear()
                reset()
                impDLNAController?.exitDLNA()
                impVideoController?.showDLNA(false)
            }
        }

    private lateinit var vm: PlayerVM

    /**
     * Runs during base construction, so the subclass overrides execute before any subclass
     * property initializers. A non-positive layout id skips inflation and all binding.
     */
    init {
        val layoutRes = getLayoutId()
        if (layoutRes > 0) {
            inflate(context, layoutRes, this)
            if (context is AliPlayerActivity) {
                vm = context.getActivityViewModel(PlayerVM::class.java)
            }
            initBaseView()
            initView()
            initListener()
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initBaseView()
    abstract fun initView()
    abstract fun initListener()

    /**
     * True while the user drags the thumb.
     */
    private var inSeek = false

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        inSeek = true
    }

    /**
     * Seeks only when play is selected, meaning the last state code was 5. The progress value uses
     * the manager's own units.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        inSeek = false
        if (play?.isSelected == true) {
            dlnaManager?.seek(seekBar.progress.toLong())
        }
    }


    /**
     * Registers with the manager again each time the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dlnaManager?.addStateChangeListener(this)
        dlnaManager?.addProgressChangeListener(this)
    }


    /**
     * The first value is the total and the second is the current position. Skipping them mid-drag
     * keeps the thumb under the finger.
     */
    override fun onDLNAResult(result: Int, result1: Int) {
        if (inSeek) return
        freshProgressDes(result, result1)
    }


    /**
     * Play is selected only for code 5. Codes 3, 9, 10 and 11 turn the text red. Code 7 and any
     * unlisted code keep the previous text but reset the colour to white.
     */
    override fun onDLNAResult(result: Int) {
        play?.isSelected = (result == 5)
        var colorRes: Int = R.color.white
        when (result) {
            0 -> {
                setStateDes("")
            }
            1 -> setStateDes("连接中")
            2 -> setStateDes("已连接")
            3 -> {
                colorRes = R.color.dlna_error_red
                setStateDes("连接异常")
            }
            4 -> setStateDes("已连接")
            5 -> setStateDes("正在播放")
            6 -> setStateDes("已连接")
            8 -> setStateDes("已连接")
            9 -> {
                colorRes = R.color.dlna_error_red
                setStateDes("播放异常")
            }
            10 -> {
                colorRes = R.color.dlna_error_red
                setStateDes("未知错误")
            }
            11 -> {
                colorRes = R.color.dlna_error_red
                setStateDes("连接已断开")
            }
            else -> {
            }
        }
        dlnaState?.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    private fun setStateDes(des: String) {
        dlnaState?.text = des
    }

    /**
     * For example, total 125 and current 0 set max to 125 and format 125000 for the end label.
     * Progress becomes 0 and the current label is left as it was. A total of 0 or less keeps the
     * old max.
     */
    private fun freshProgressDes(total: Int, current: Int) {
        if (total > 0) {
            this.seekBar?.max = total
            this.total?.text = CommonUtil.stringForTime(total * 1000)
        }
        this.seekBar?.progress = (current)
        if (current > 0) {
            this.current?.text = CommonUtil.stringForTime(current * 1000)
        }
    }

    fun setDeviceName(deviceName: String) {
        this.dlnaName?.text = deviceName
    }

    /**
     * Leaves the end label and seek bar max untouched; subclasses may extend this.
     */
    open fun reset() {
        this.dlnaName?.text = ""
        this.dlnaState?.text = ""
        this.play?.isSelected = false
        this.seekBar?.progress = 0
        this.current?.text = "00:00"
    }

}
