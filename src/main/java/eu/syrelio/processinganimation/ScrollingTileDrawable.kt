/*
 * Draws a horizontal strip of randomly picked tile drawables that scrolls left at speed pixels per
 * second. start schedules advance about every 16 ms through scheduleSelf. Each step moves offset
 * by the elapsed time, drops leading tiles that have scrolled fully past, appends new tiles on the
 * right through fillTiles, and invalidates so draw paints the queue shifted by offset. setBounds
 * also resizes and refills the queue, and totalWeight follows the tiles property so weighted picks
 * stay in range.
 */
package eu.syrelio.processinganimation

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import androidx.core.content.ContextCompat
import java.util.LinkedList
import kotlin.random.Random

class ScrollingTileDrawable(private val context: Context, tiles: List<Tile> = defaultTiles) :
    Drawable(),
    Animatable {
    private val frameRunnable = Runnable { advance() }
    private var speed: Int = 0
    var tiles = tiles
        set(value) {
            if (field != value) {
                field = value
                // Recomputed only when the list changes, because pickTile draws its random number
                // below this total.
                totalWeight = value.fold(0, { acc, tile -> acc + tile.weight })
            }
        }
    private val random = Random(System.currentTimeMillis())
    private var totalWeight = tiles.fold(0, { acc, tile -> acc + tile.weight })
    private var currentTiles = LinkedList<Drawable>()
    private var offset = 0f
    private var tilesWidth = 0
    private var lastFrameTime = 0L
    private var running = false

    private fun advance() {
        val now = SystemClock.uptimeMillis()
        val deltaTime = now - lastFrameTime
        lastFrameTime = now
        // Speed times elapsed milliseconds, scaled to seconds; for example, speed 120 over a 16 ms
        // gap moves 1.92 px.
        val movement = speed * deltaTime / 1000.0f
        offset += movement

        while (currentTiles.isNotEmpty()) {
            val tile = currentTiles.first()
            val width = tile.intrinsicWidth
            // Strictly greater, so a tile is kept while offset equals its width exactly.
            if (offset > width) {
                // drop tiles that scrolled out and shift the offset accordingly
                currentTiles.removeFirst()?.let {
                    offset -= width
                    tilesWidth -= width
                }
            } else {
                break
            }
        }

        fillTiles()
        if (running) {
            scheduleSelf(frameRunnable, now + (1000f / 60).toLong())
        }
        invalidateSelf()
    }

    private fun fillTiles() {
        // Keeps the queued widths covering the visible width plus the scrolled-off part; for
        // example, width 300 with offset 20 needs more than 320 px of tiles.
        while (bounds.width() + offset > tilesWidth) {
            val tile = pickTile()
            val drawable = createTile(tile.drawableResId)
            currentTiles.add(drawable)
            tilesWidth += drawable.intrinsicWidth
        }
    }

    private fun createTile(tileId: Int): Drawable {
        val drawable = ContextCompat.getDrawable(context, tileId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, bounds.height())
        return drawable
    }

    // weighted random choice over all tiles
    private fun pickTile(): Tile {
        // nextInt throws if totalWeight is zero or below. With weights 1000 and 3000 and a roll of
        // 2500, the first subtraction leaves 1500 and the second goes negative, so the second tile
        // is picked.
        var rand = random.nextInt(totalWeight)
        tiles.forEach {
            rand -= it.weight
            if (rand < 0) {
                return it
            }
        }
        error("Illegal weights")
    }

    override fun draw(canvas: Canvas) {
        // Each tile is drawn at its own origin, so the canvas moves by one tile width after each
        // draw; it is restored afterwards, so what the view draws next stays in place.
        canvas.save()
        canvas.translate(-offset, 0f)
        currentTiles.forEach { tile ->
            val width = tile.intrinsicWidth
            tile.draw(canvas)
            canvas.translate(width.toFloat(), 0f)
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    override fun isRunning() = running

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        currentTiles.forEach {
            // Existing tiles take the new height but keep their own intrinsic width.
            it.setBounds(0, 0, it.intrinsicWidth, bounds.height())
        }
        fillTiles()
    }

    override fun start() {
        if (running) {
            return
        }
        running = true
        val now = SystemClock.uptimeMillis()
        // Resetting the frame time keeps the first step from counting the time spent stopped.
        lastFrameTime = now
        scheduleSelf(frameRunnable, now + (1000f / 60).toLong())
    }

    override fun stop() {
        if (!running) {
            return
        }
        running = false
        // Clearing running before unscheduling also stops a pending advance from rescheduling
        // itself.
        unscheduleSelf(frameRunnable)
    }
}
