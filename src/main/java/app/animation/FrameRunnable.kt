package app.animation

import com.galmetia.network.ui.animation.SequenceImgTextureView

/**
 * A Runnable for playing animation frames.
 */
internal class FrameRunnable(private val view: SequenceImgTextureView) : Runnable {
    /**
     * Each run advances the view by exactly one frame.
     */
    override fun run() {
        view.playNextFrame()
    }
}
