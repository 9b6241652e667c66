/*
 * Three player binding states: none, binding and bound.
 */
package com.mitanor.qiye.aliplayer.player

enum class PlayerBinderStateEnum {
    BINDER_STATE_NONE,
    BINDER_STATE_BINDING,
    BINDER_STATE_BOUND
}
