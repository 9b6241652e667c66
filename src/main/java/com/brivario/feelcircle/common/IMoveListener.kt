/*
 * Contract for swapping two picture positions and reading the backing media list.
 */
package com.brivario.feelcircle.common

import com.mitanor.shukebase.bean.FCLocalMedia

interface IMoveListener{
    fun onItemMoved(fromPosition: Int,toPosition: Int)

    fun getLocalMediaList():MutableList<FCLocalMedia>
}
