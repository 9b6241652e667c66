/*
 * Callback that receives the clicked view and its row position.
 */
package com.mitanor.qiye.enterprise.classroom.adapter;

import android.view.View;

public interface ClassHourItemClickListener {

    /**条目点击*/
    void onItemClick(View view,int position);
}
