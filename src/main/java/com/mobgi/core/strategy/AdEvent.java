/*
 * Carries an event type code and extra values to an AdEventListener.
 */
package com.mobgi.core.strategy;

public class AdEvent {
    private final int type;
    private final Object[] extras;

    public AdEvent(int type, Object... extras) {
        this.type = type;
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored varargs array itself, so changes made through it are seen by every
     * holder.
     */
    public Object[] getExtras() {
        return extras;
    }
}
