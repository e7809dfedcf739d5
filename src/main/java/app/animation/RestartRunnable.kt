package app.animation

import com.galmetia.network.ui.animation.SequenceImgTextureView

/**
 * A Runnable for playing animation frames.
 */
internal class RestartRunnable(private val view: SequenceImgTextureView) : Runnable {
    /**
     * Each run advances one frame, the same as FrameRunnable; nothing here resets playback.
     */
    override fun run() {
        view.playNextFrame()
    }
}
