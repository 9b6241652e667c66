/*
 * Carries only an int action. A message whose type is never set carries 0, which is the saved
 * action.
 */
package com.mitanor.qiye.bean;

/**
 * EventBus message between the invite screens. Action type 0 means a poster was saved, and the
 * edit screens close on it.
 */
public class InviteEventMessage {
    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
