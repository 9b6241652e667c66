/*
 * Abstract presenter that keeps the Context it is given; BaseFragment calls its onDestroy to
 * release it.
 */
package com.mitanor.qiye.base;

import android.content.Context;

@Deprecated
public abstract class Presenter{

    protected Context context;

    public Presenter(Context context){
        this.context = context;
    }

    public abstract void onDestroy();
}
