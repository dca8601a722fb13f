/*
 * ImageView whose drawable switches between two images by press state.
 */
package com.mobgi.adx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * An image button that shows another image while pressed.
 */
public class StateView extends ImageView {
    public StateView(Context context) {
        super(context);
    }

    public void setViewStates(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // Order matters: StateListDrawable uses the first matching entry, and the empty state set
        // matches every state, so it must come after the pressed one.
        states.addState(new int[]{}, normal);
        setImageDrawable(states);
    }
}
