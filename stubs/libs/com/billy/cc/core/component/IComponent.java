/*
 * Stand-in for CC (com.billy.cc.core.component.IComponent), the component bus library that the Maven
 * registry does not serve. A component answers the CC calls addressed to its name. Implemented by
 * the project's AppComponent, LoginComponent, ComponentFC, ComponentSearch and HomeWordComponent, which the
 * Application registers with CC.registerComponent.
 */
package com.billy.cc.core.component;

public interface IComponent {

    /** The name callers pass to CC.obtainBuilder. */
    String getName();

    /**
     * Handles the call. The component reports its result with CC.sendCCResult(cc.getCallId(), result),
     * and returns false when it has already done so, true when it will do so later.
     */
    boolean onCall(CC cc);
}
