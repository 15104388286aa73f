package com.cyroren.colour.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyroren.colour.R
import com.cyroren.colour.ad.AdFunc
import com.cyroren.colour.core.GameConfigures
import com.cyroren.colour.utils.AnimUtils
import kotlin.random.Random

class RewardSalesDialog(act: Activity) : CoreDialog<RelativeLayout>(act, R.layout.dlg_reward_sales),
    View.OnClickListener {
    private lateinit var layout1: ViewGroup
    private lateinit var layout2: ViewGroup
    private lateinit var cancelTitle: TextView
    private lateinit var cancelButton: ImageButton

    private val type: Int = Random.nextInt(if (GameConfigures.getInst().propOneClick >= 70000) 2 else 3)

    private fun setText(view: TextView, @StringRes textId: Int, num: Int) {
        view.text = String.format(context.getText(textId).toString(), num)
    }

    private fun userTryExit() {
        AnimUtils.rtlPopupAnim(layout1, 2, 160)
        AnimUtils.rtlPopupAnim(layout2, 1, 160)
        AnimUtils.rtlPopupAnim(cancelButton, 2, 160)
        AnimUtils.rtlPopupAnim(cancelTitle, 1, 160)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dlg_cancel -> userTryExit()
            R.id.dlg_close -> dismiss()
            R.id.dlg_show_video, R.id.dlg_show_video_continue -> {
                dismiss()
                AdFunc.showVideo("UserFinishReward", 1, context) {
                    val inst = GameConfigures.getInst()
                    when (type) {
                        0 -> inst.applyPropBucket(inst.propBucket + 3)
                        1 -> inst.applyPropBomb(inst.propBomb + 3)
                        2 -> {
                            inst.propOneClick += 30000
                            inst.applyPropOneClick()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        val mImageView = `$`(R.id.dlg_reward_image) as ImageView
        val mShowVideoBtn = `$`(R.id.dlg_show_video) as Button
        layout1 = `$`(R.id.dlg_reward_layout)
        layout2 = `$`(R.id.dlg_reward_layout_repeat)
        cancelTitle = `$`(R.id.dlg_reward_close_title)
        cancelButton = `$`(R.id.dlg_cancel)
        mShowVideoBtn.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        `$`<View>(R.id.dlg_close).setOnClickListener(this)
        `$`<View>(R.id.dlg_show_video_continue).setOnClickListener(this)

        when (type) {
            0 -> {
                mImageView.setImageResource(R.drawable.img_treasure_chest_1)
                setText(mShowVideoBtn, R.string.reward_bucket_ads, 3)
            }
            1 -> {
                mImageView.setImageResource(R.drawable.img_treasure_chest_2)
                setText(mShowVideoBtn, R.string.reward_bomb_ads, 3)
            }
            2 -> {
                mImageView.setImageResource(R.drawable.img_treasure_chest_3)
                setText(mShowVideoBtn, R.string.reward_one_click_ads, 30)
            }
        }
    }
}
