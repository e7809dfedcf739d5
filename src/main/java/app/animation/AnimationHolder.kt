package app.animation

/**
 * Stateless singleton.
 */
object AnimationHolder
