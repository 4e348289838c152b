/*
 * Turns keyboard, touch and game controller events into calls on a single ControlListener. Keys,
 * controller buttons and the first two analog axes become integer action codes passed to onAction,
 * and a touch becomes an aim point passed to onAim. Keyboard keys, d-pad keys, the bound
 * controller buttons and the axes share the same codes, so every input source drives the same
 * actions. Until setListener supplies a listener, each handler that uses it returns false.
 * loadKeyBindings supplies the fire and ammo controller buttons, and the binding flags in
 * buttonDown can replace them.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;

public class InputHandler implements ControllerListener, InputProcessor
{
    private ControlListener listener = null;
    /**
     * Set true on any connect and false on any disconnect. setListener recomputes it from the
     * current controller count.
     */
    private boolean controllerLinked = false;
    private int fireButton = 0;
    private int ammoButton = 0;
    private boolean binding = false;
    private boolean bindingFire = false;
    private boolean bindingAmmo = false;

    @Override
    public void connected(Controller controller)
    {
        controllerLinked = true;
    }

    public final void setListener(ControlListener controlListener)
    {
        listener = controlListener;
        controllerLinked = Controllers.getControllers().size > 0;
    }

    public final boolean isControllerLinked()
    {
        return controllerLinked;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // Returning false leaves the key unhandled, so other input processors may still receive
        // it.
        if (listener == null)
            return false;
        int action;

        switch (keycode)
        {
            // BACK sends 2. O and F send 103 and 106, the same codes as the bound fire and ammo
            // buttons.
            case Input.Keys.BACK:
                action = 2;
                break;
            case Input.Keys.F:
                action = 106;
                break;
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.O:
                action = 103;
                break;
            case Input.Keys.DPAD_DOWN:
            case Input.Keys.S:
                action = 105;
                break;
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.A:
                action = 102;
                break;
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.D:
                action = 101;
                break;
            case Input.Keys.DPAD_UP:
            case Input.Keys.W:
            case Input.Keys.SPACE:
                action = 100;
                break;
            // Unmapped keys are consumed without sending any action.
            default:
                return true;
        }
        listener.onAction(action);
        return true;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        // Releases are consumed and send nothing, so each action is sent once per press.
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        if (listener == null)
            return false;
        // Converts screen pixels to game units and flips y, since the division runs before the
        // subtraction. With scale 2 and screenHeight 480, a touch at (100, 200) gives (50, 380).
        int x = (int) (screenX / GameAssets.scale);
        int y = (int) (GameAssets.screenHeight - screenY / GameAssets.scale);
        listener.onAim(x, y);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    /**
     * When binding is off, the bound fire and ammo buttons send 103 and 106. Any other button
     * sends 1 once a fire button is bound, and 0 before that.
     */
    @Override
    public boolean buttonDown(Controller controller, int buttonCode)
    {
        if (listener == null)
            return false;

        int action = 0;
        if (binding)
        {
            // In binding mode, the press is recorded instead of acted on and 1000 is sent.
            // bindingFire records the fire button; bindingAmmo records the ammo button, but never
            // the fire button itself.
            action = 1000;
            // When both flags are set, bindingFire takes precedence. A press that fits neither
            // branch returns without calling the listener.
            if (bindingFire)
                fireButton = buttonCode;
            else if (bindingAmmo && buttonCode != fireButton)
                ammoButton = buttonCode;
            else
                return true;
        } else if (fireButton == buttonCode)
        {
            action = 103;
        } else if (ammoButton == buttonCode)
        {
            action = 106;
        } else if (fireButton != 0)
        {
            action = 1;
        }

        listener.onAction(action);
        return true;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode)
    {
        return true;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value)
    {
        if (listener == null)
            return false;

        int action;

        // Axis 0 mirrors the left and right keys with a 0.6 dead zone, so a value of -0.7 sends
        // 102. Axis 1 needs at least 0.99 in either direction, so -0.7 sends nothing there. Every
        // event past a threshold sends the action again, because nothing is latched.
        if (axisCode == 0)
        {
            if (value < -0.6f)
                action = 102;
            else if (value > 0.6f)
                action = 101;
            else
                return true;
        } else if (axisCode == 1)
        {
            if (value <= -0.99f)
                action = 100;
            else if (value >= 0.99f)
                action = 105;
            else
                return true;
        } else
        {
            return true;
        }

        listener.onAction(action);
        return true;
    }

    public final void loadKeyBindings()
    {
        // A stored 0 leaves the button unbound for the any-other-button case, which requires
        // fireButton other than 0.
        Preferences prefs = Gdx.app.getPreferences("RedNinja");
        // A missing key also reads as 0.
        fireButton = prefs.getInteger("Fire", 0);
        ammoButton = prefs.getInteger("Ammo", 0);
    }

    @Override
    public void disconnected(Controller controller)
    {
        controllerLinked = false;
    }
}
