/*
 * Stand-in for CC (com.billy.cc.core.component.IComponentCallback), the component bus library that
 * the Maven registry does not serve. Receives the result of CC.callAsync, on the main thread.
 */
package com.billy.cc.core.component;

public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
