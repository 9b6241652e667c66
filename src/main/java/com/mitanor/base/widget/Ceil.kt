/*
 * Immutable value holding start and end coordinates on both axes.
 */
package com.mitanor.base.widget

data class Ceil(
    val startX: Float,
    val endX: Float,
    val startY: Float,
    val endY: Float
)
