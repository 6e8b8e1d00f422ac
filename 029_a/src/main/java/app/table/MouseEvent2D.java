/*
 * Carries a mouse event whose position is held in double coordinates, along with the id,
 * timestamp, modifiers, button, click count and popup flag of a Swing/AWT mouse event. Two
 * constructors take each field directly; the other two copy these fields from a
 * java.awt.event.MouseEvent while the caller supplies x and y. The optional component is null in
 * the forms that leave it out, and toString prints all fields with the id given as a name.
 */
package app.table;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class MouseEvent2D extends EventObject
{

    private final double x;
    private final double y;
    private final int id;
    private final long when;
    private final int modifiers;
    private final int button;
    private final int clickCount;
    private final boolean popupTrigger;
    private final Object component;
    /**
     * The id constants use the same numbers as the java.awt.event.MouseEvent MOUSE_* ids, so an id
     * copied from an AWT event matches them directly.
     */
    public static final int PRESSED = 501;
    public static final int DRAGGED = 506;
    public static final int RELEASED = 502;
    public static final int CLICKED = 500;
    public static final int ENTERED = 504;
    public static final int EXITED = 505;
    public static final int MOVED = 503;

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public int getId()
    {
        return id;
    }

    public long getWhen()
    {
        return when;
    }

    /**
     * When built from a MouseEvent this holds getModifiersEx, the extended modifier mask, not the
     * older getModifiers value.
     */
    public int getModifiers()
    {
        return modifiers;
    }

    public int getButton()
    {
        return button;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public boolean isPopupTrigger()
    {
        return popupTrigger;
    }

    public Object getComponent()
    {
        return component;
    }

    public MouseEvent2D(Object source, int id, long when, int modifiers, double x, double y, int button, int clickCount, boolean popupTrigger)
    {
        this(source, null, id, when, modifiers, x, y, button, clickCount, popupTrigger);
    }

    public MouseEvent2D(Object source, Object component, int id, long when, int modifiers, double x, double y, int button, int clickCount, boolean popupTrigger)
    {
        super(source);
        this.component = component;
        this.y = y;
        this.x = x;
        this.id = id;
        this.when = when;
        this.modifiers = modifiers;
        this.button = button;
        this.clickCount = clickCount;
        this.popupTrigger = popupTrigger;
    }

    public MouseEvent2D(Object source, double x, double y, MouseEvent event)
    {
        this(source, null, x, y, event);
    }

    /**
     * Only the id, timing, modifier, button, click and popup values come from the AWT event; its
     * own x and y are ignored in favour of the given coordinates.
     */
    public MouseEvent2D(Object source, Object component, double x, double y, MouseEvent event)
    {
        this(source, component, event.getID(), event.getWhen(), event.getModifiersEx(), x, y, event.getButton(), event.getClickCount(), event.isPopupTrigger());
    }

    public String toString()
    {
        String s;
        // Any id outside 500 to 506 prints as "unknown" rather than failing.
        switch(id)
        {
        case 505:
            s = "MOUSE_EXITED";
            break;

        case 501:
            s = "MOUSE_PRESSED";
            break;

        case 502:
            s = "MOUSE_RELEASED";
            break;

        case 500:
            s = "MOUSE_CLICKED";
            break;

        case 504:
            s = "MOUSE_ENTERED";
            break;

        case 506:
            s = "MOUSE_DRAGGED";
            break;

        case 503:
            s = "MOUSE_MOVED";
            break;

        default:
            s = "unknown";
            break;
        }
        return (new StringBuffer()).append("Mouse2DEvent[x=").append(x).append(", y=").append(y).append(", id=").append(s).append(", when=").append(when).append(", modifiers=").append(modifiers).append(", button=").append(button).append(", clickCount=").append(clickCount).append(", popupTrigger=").append(popupTrigger).append("]").toString();
    }
}
