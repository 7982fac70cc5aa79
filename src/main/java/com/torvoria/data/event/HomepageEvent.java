/*
 * Carries one mutable boolean that records whether a homepage-related step succeeded. It has no
 * other state or behavior.
 */
package com.torvoria.data.event;

public class HomepageEvent {
    private boolean isSuccessfull;

    public HomepageEvent(boolean isSuccessfull) {
        this.isSuccessfull = isSuccessfull;
    }

    public boolean isSuccessfull() {
        return isSuccessfull;
    }

    public void setSuccessfull(boolean successfull) {
        isSuccessfull = successfull;
    }
}
