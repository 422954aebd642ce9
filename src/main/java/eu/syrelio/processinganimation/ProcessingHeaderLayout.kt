package eu.syrelio.processinganimation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** The tiles of the style "sommer", used until a style is set. */
val defaultTiles: List<Tile> = tilesOf(
    AnimationDrawables.im_animation_sommer_allee,
    AnimationDrawables.im_animation_sommer_bruecke,
    AnimationDrawables.im_animation_sommer_industrie,
    AnimationDrawables.im_animation_sommer_stadt,
    AnimationDrawables.im_animation_sommer_vorstadt
)

/** The tiles of each style, by the style's name (the first part of the tiles' names). */
private val styleTiles: Map<String, List<Tile>> = mapOf(
    "herbst" to tilesOf(
        AnimationDrawables.im_animation_herbst_allee,
        AnimationDrawables.im_animation_herbst_bruecke,
        AnimationDrawables.im_animation_herbst_industrie,
        AnimationDrawables.im_animation_herbst_stadt,
        AnimationDrawables.im_animation_herbst_vorstadt
    ),
    "regen" to tilesOf(
        AnimationDrawables.im_animation_regen_allee,
        AnimationDrawables.im_animation_regen_bruecke,
        AnimationDrawables.im_animation_regen_industrie,
        AnimationDrawables.im_animation_regen_stadt,
        AnimationDrawables.im_animation_regen_vorstadt
    ),
    "sommer" to defaultTiles,
    "winter" to tilesOf(
        AnimationDrawables.im_animation_winter_allee,
        AnimationDrawables.im_animation_winter_bruecke,
        AnimationDrawables.im_animation_winter_industrie,
        AnimationDrawables.im_animation_winter_stadt,
        AnimationDrawables.im_animation_winter_vorstadt
    )
)

private fun tilesOf(vararg drawables: Int): List<Tile> = drawables.map { Tile(it) }

/**
 * The header shown while the centre looks for a driver: the car drives through a street whose
 * tiles scroll by ([ScrollingTileDrawable]). [show] starts the animation, [hide] stops it.
 */
class ProcessingHeaderLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val tilesDrawable = ScrollingTileDrawable(context)

    val car = ImageView(context).apply { setImageResource(AnimationDrawables.approaching_car) }

    /** The name of the tiles' style (e.g. "winter"); an unknown one keeps the default tiles. */
    var style: String = ""
        set(value) {
            field = value
            tilesDrawable.tiles = styleTiles[value] ?: defaultTiles
        }

    init {
        background = tilesDrawable
        tilesDrawable.setSpeed((SPEED_DP * resources.displayMetrics.density).toInt())
        addView(car, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        visibility = View.VISIBLE
        tilesDrawable.start()
    }

    fun hide() {
        tilesDrawable.stop()
        visibility = View.GONE
    }

    private companion object {
        /** How fast the street scrolls by, in dp per second. */
        const val SPEED_DP = 60
    }
}
