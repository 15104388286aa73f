package com.cyroren.colour.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyroren.colour.R
import com.cyroren.colour.activity.vip.VipController
import com.cyroren.colour.ad.AdFunc
import com.cyroren.colour.adapter.BackgroundMusicAdapter
import com.cyroren.colour.utils.BackgroundMusic
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.Ads
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UnlockBgmDialog(
    act: Activity,
    private val index: Int,
    private val bgm: BackgroundMusic,
    private val callback: () -> Unit,
    private val dismissParent: ()->Unit
) : CoreDialog<RelativeLayout>(act,R.layout.dlg_unlock_bgm), View.OnClickListener {
    private lateinit var unlockButton: Button
    private var disposable: Disposable? = null

    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dlg_cancel -> dismiss()
            R.id.dlg_goto_vip -> {
                dismissParent()
                dismiss()
                VipController.gotoVip(activity, "解锁音乐")
            }
            R.id.dlg_unlock -> {
                dismiss()
                AdFunc.showVideo("UnlockBGM", 1, context) {
                    bgm.unlockMusic(index)
                    callback()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        `$`<View>(R.id.dlg_cancel).setOnClickListener(this)
        `$`<View>(R.id.dlg_goto_vip).setOnClickListener(this)
        (`$`(R.id.dlg_music_image) as ImageView).setImageResource(BackgroundMusicAdapter.I_R_ID[index])
        unlockButton = `$`(R.id.dlg_unlock) as Button
        unlockButton.setOnClickListener(this)
        val proxy = Ads.VIDEO("UnlockBGM")
        if (!proxy.hasAd(activity)) {
            //没有Ad则启动定时器，每秒查一次是否有广告。
            unlockButton.isEnabled = false
            disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (AdManager.hasVideo() == true) {
                        unlockButton.isEnabled = true
                        disposable?.dispose()
                    }
                }, Throwable::printStackTrace)

        }
    }
}
