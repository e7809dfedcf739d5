/*
 * Plays a numbered sequence of asset images as a frame animation on a transparent TextureView
 * inside this FrameLayout. play starts two workers that share frameQueue and playInfo: an IO
 * coroutine decodes assets in order into the concurrent queue and pauses once ten are buffered,
 * and a dedicated HandlerThread that calls playNextFrame every frameDuration to draw the frame
 * whose index matches nextIndex. When the loader falls behind, the player waits and lengthens
 * frameDuration, and the loader jumps forward to the playing index. stop ends both workers,
 * recycles the buffered bitmaps and hides the view; a destroyed surface, or hiding the view
 * mid-play, also calls stop.
 */
package com.galmetia.network.ui.animation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import app.animation.FrameRunnable
import app.log.NetLog
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SequenceImgTextureView : FrameLayout, TextureView.SurfaceTextureListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }


    /**
     * Runs on the handler thread. If the queue is empty it blocks for up to 5 × 100 ms waiting for
     * the loader, adds 10 ms to frameDuration (1000 becomes 1010), and replaces the callback
     * already posted by playNextFrame with one using the longer delay.
     */
    private val frameFromBuffer: Frame?
        get() {
            if (frameQueue.isEmpty()) {
                handler?.removeCallbacksAndMessages(null)
                // 計數器
                var count = 5
                // hasPendingFrame is false while nextIndex is 0, so the first frame never waits
                // here.
                while (frameQueue.size < 1 && playInfo.hasPendingFrame() && count > 0) {
                    Thread.sleep(100)
                    count--
                }
                // extend duration
                playInfo.apply { frameDuration += 10 }
                NetLog.instance.logDebug("SequenceImgTextureView", "extend duration to ${playInfo.frameDuration}")

                handler?.postDelayed({
                    playNextFrame()
                }, playInfo.frameDuration)

            }
            // 丟棄 index 小於 nextIndex 的幀，直到取得要播放的幀
            var frame = frameQueue.poll()
            while (frame != null && frame.index != playInfo.nextIndex) {
                if (frame.index < playInfo.nextIndex) {
                    frame.bitmap?.recycle()
                    frame = frameQueue.poll()
                } else {
                    // 當前要播放的大於需要輸出的幀數，幀數進位
                    playInfo.nextIndex = frame.index
                }
            }

            return frame
        }

    private var onFinishListener: OnFinishListener? = null
    private val scope = CoroutineScope(SupervisorJob())
    private var playJob: Job? = null
    private val frameQueue: Queue<Frame> = ConcurrentLinkedQueue()
    private lateinit var textureView: TextureView
    private var handler: Handler? = null
    var playInfo = PlayInfo()
    var isPlaying = false
    private var scaleMatrix: Matrix? = null

    /**
     * bitmap is null when BitmapFactory cannot decode the asset.
     */
    data class Frame(
        val index: Int,
        val bitmap: Bitmap?
    )

    /**
     * lastIndex is the final asset index; nextIndex is the frame being shown, -1 before the first;
     * usedBitmap is the last drawn bitmap, recycled before the next draw.
     */
    data class PlayInfo(
        var frameDuration: Long = 1_000L,
        var lastIndex: Int = -1,
        var nextIndex: Int = -1,
        var usedBitmap: WeakReference<Bitmap> = WeakReference(null)
    ) {
        /**
         * True only once playback is past frame 0; stop resets nextIndex to -1, which turns it
         * false again.
         */
        fun hasPendingFrame(): Boolean {
            return nextIndex > 0
        }
    }

    /**
     * Constructor
     *
     * @param context   Context
     * @param attrs AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The view starts GONE and becomes visible only in play.
        textureView = TextureView(context)
        textureView.id = generateViewId()
        textureView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        textureView.isOpaque = false
        addView(textureView)
        textureView.surfaceTextureListener = this

        visibility = GONE
    }

    /**
     * Shows the view and plays the asset frames in order on a handler thread of its own (stop()
     * quits its looper), while a coroutine loads them into the buffer.
     */
    fun play(assetPathList: Array<String>) {
        // Thirty assets give lastIndex 29; an empty array gives -1, so the first playNextFrame
        // stops at once.
        playInfo.apply {
            lastIndex = assetPathList.size - 1
            nextIndex = -1
        }
        isPlaying = true
        visibility = VISIBLE
        // A new HandlerThread is made on each play; stop quits its looper.
        handler = Handler(HandlerThread("SequenceImgTextureView").apply { start() }.looper)
        playJob = scope.launch(Dispatchers.IO) { loadImageToBuffer(assetPathList) }
        handler?.post(FrameRunnable(this))
    }

    suspend fun loadImageToBuffer(assetPathList: Array<String>) {
        NetLog.instance.logDebug("SequenceImgTextureView", "Start load image.")
        var index = 0
        while (index < assetPathList.size) {
            // Playback has reached or passed the loader, so the buffer is cleared and loading
            // resumes at the playing index: with index 4 and nextIndex 6, loading restarts at 6.
            if (index <= playInfo.nextIndex) {
                // 如果正在讀取的 index 小於等於正在播放的 index 代表 buffer 執行太慢被重置
                NetLog.instance.logDebug("SequenceImgTextureView", "Loading image is delay, renew loading index.")
                clearBuffer()
                index = playInfo.nextIndex
            }
            // A failed decode is only logged, and that index never gets a frame; the player skips
            // it through the discard loop or waits for it.
            try {
                val bitmap = context.assets.open(assetPathList[index]).use { BitmapFactory.decodeStream(it) }
                frameQueue.add(Frame(index, bitmap))
            } catch (e: Exception) {
                NetLog.instance.logError("SequenceImgTextureView", "load assets image exception.")
            }
            waitBufferConsume()
            index++
        }
        NetLog.instance.logDebug("SequenceImgTextureView", "Finish load image.")
    }

    internal fun playNextFrame() {
        playInfo.apply {
            // Pre-increment: the first call moves nextIndex from -1 to 0, and playback stops once
            // it passes lastIndex.
            if (++nextIndex > lastIndex) { // done
                stop()

            } else { // do next frame
                // The next tick is scheduled before drawing, so draw time does not lengthen the
                // frame period.
                handler?.postDelayed({
                    playNextFrame()
                }, frameDuration)

                val oldFrame = usedBitmap.get()
                oldFrame?.recycle()
                val bitmap = frameFromBuffer?.bitmap

                bitmap?.also {
                    // The scale is worked out once from the first bitmap and the measured view,
                    // then cached. It covers the view from the top-left corner: a 200×100 bitmap
                    // in a 300×300 view gives 200·300 > 100·300, so the scale is 300/100 = 3 and
                    // the image is drawn 600×300, with the excess cropped.
                    val scaleMatrix = scaleMatrix ?: kotlin.run {
                        val viewWidth = textureView.measuredWidth
                        val viewHeight = textureView.measuredHeight
                        val scale = if (it.width * viewHeight > it.height * viewWidth) {
                            viewHeight / it.height.toFloat()
                        } else {
                            viewWidth / it.width.toFloat()
                        }
                        Matrix().apply {
                            setScale(scale, scale)
                            this@SequenceImgTextureView.scaleMatrix = this
                        }
                    }
                    // lockCanvas gives null when no surface is available, and the frame is then
                    // not drawn.
                    textureView.lockCanvas()?.apply {
                        drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        drawBitmap(it, scaleMatrix, null)
                        textureView.unlockCanvasAndPost(this)
                    }
                    usedBitmap = WeakReference(it)
                }
            }
        }
    }

    /**
     * Called from the loader coroutine and from stop, so bitmaps are recycled from either thread.
     */
    fun clearBuffer() {
        while (frameQueue.isNotEmpty()) {
            frameQueue.poll()?.bitmap?.recycle()
        }
        frameQueue.clear()
        System.gc()
    }

    /**
     * Can run on the handler thread, so the visibility change is posted to the main dispatcher.
     * Because nextIndex has been reset first, the GONE set through setVisibility does not call
     * stop again.
     */
    fun stop() {
        NetLog.instance.logDebug("SequenceImgTextureView", "finish play frame")
        isPlaying = false
        onFinishListener?.onFinish()
        handler?.removeCallbacksAndMessages(null)
        handler?.looper?.quit()

        playInfo.apply {
            lastIndex = -1
            nextIndex = -1
        }
        playInfo.usedBitmap.get()?.recycle()
        if (visibility != GONE) {
            scope.launch(Dispatchers.Main) {
                visibility = GONE
            }
        }

        playJob?.cancel()
        clearBuffer()
    }

    /**
     * Waits in steps of frameDuration while ten or more frames are queued, giving up after five
     * steps (5 s at 1000 ms), then loads on anyway.
     */
    suspend fun waitBufferConsume() {
        // 當 Buffer 達到 10 張, 等待 Buffer 消耗後持續載入
        var count = 5
        while (frameQueue.size >= 10 && playInfo.hasPendingFrame() && count > 0) {
            delay(playInfo.frameDuration)
            count--
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        NetLog.instance.logDebug("SequenceImgTextureView", "onSurfaceTextureAvailable: width:${textureView.width}, height:${textureView.height}")
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once it is destroyed.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        stop()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * Hiding the view after the first frame stops playback.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (playInfo.hasPendingFrame() && (visibility == GONE || visibility == INVISIBLE)) {
            stop()
        }
    }
}
