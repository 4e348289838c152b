// Stand-in for gdx-controllers' Android manager (not served): it keeps the listeners and the
// connected controllers, and hands a controller's connection, buttons and axes to the listeners.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.AbstractControllerManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.utils.Array;

public class AndroidControllers extends AbstractControllerManager {
    private final Array<ControllerListener> listeners = new Array<>();

    @Override
    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener) {
        listeners.removeValue(listener, true);
    }

    @Override
    public Array<ControllerListener> getListeners() {
        return listeners;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Controllers join here only through this call; the real Android manager finds connected
     * devices itself and has no such method.
     */
    public void connect(Controller controller) {
        controllers.add(controller);
        for (ControllerListener listener : listeners) {
            listener.connected(controller);
        }
    }

    public void buttonDown(Controller controller, int buttonCode) {
        for (ControllerListener listener : listeners) {
            listener.buttonDown(controller, buttonCode);
        }
    }

    public void axisMoved(Controller controller, int axisCode, float value) {
        for (ControllerListener listener : listeners) {
            listener.axisMoved(controller, axisCode, value);
        }
    }
}
