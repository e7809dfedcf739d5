/*
 * Loops a CircleLoadingView's animation: each time its animator set ends, both angles are reset to
 * -90 and, while the view still reports looping, the set restarts after a 300 ms delay.
 */
package app.dialog

import android.animation.Animator
import com.galmetia.network.ui.control.CircleLoadingView

/**
 * 圓形動畫結束時顯示通知
 *
 * 等待動畫結束後延遲 300 ms 再重新啟動動畫
 *
 * @param mainView  循環動畫管理人
 */
internal class CircleAnimatorListener(private val mainView: CircleLoadingView) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // 設定起始角度
        mainView.startAngle = -90f
        mainView.endAngle = -90f

        // 有繼續則持續執行
        if (mainView.isLooping) {
            // 延時 300 ms
            mainView.animatorSet?.startDelay = 300
            // When animatorSet is null both calls do nothing and the loop ends.
            mainView.animatorSet?.start()
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
