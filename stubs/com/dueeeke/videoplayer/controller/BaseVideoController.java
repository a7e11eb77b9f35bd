package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the dueeeke video player's BaseVideoController (not served): keeps the control
 * components and passes each play state on to them. A private component's view is not added here.
 */
public abstract class BaseVideoController extends FrameLayout {
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.put(component, isPrivate);
        if (!isPrivate) {
            addView(component.getView());
        }
    }

    public void removeAllPrivateComponents() {
        components.values().removeIf(isPrivate -> isPrivate);
    }

    public void setPlayState(int playState) {
        for (IControlComponent c : components.keySet()) {
            c.onPlayStateChanged(playState);
        }
    }
}
