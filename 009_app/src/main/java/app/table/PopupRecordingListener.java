/*
 * When the popup menu is about to hide, removes the owner's recorder from the owner's canvas. It
 * is removed as a motion listener, a mouse listener, or both, according to the two flags. Cancel
 * and show events do nothing.
 */
package app.table;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Removes the recording mouse listeners once the popup closes.
 */
class PopupRecordingListener
    implements PopupMenuListener
{

    PopupRecordingListener(ActionContext owner, JPopupMenu c, boolean recordMotion, boolean recordButtons)
    {
        this.popup = c;
        this.recordMotion = recordMotion;
        this.recordMouse = recordButtons;
        this.owner = owner;
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    { };

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        // The listener removes itself, so it reacts to one closing only. It must be added again
        // for each later opening.
        popup.removePopupMenuListener(PopupRecordingListener.this);
        if(recordMotion)
            ActionContext.canvasOf(owner).removeMouseMotionListener(ActionContext.recorder(owner));
        if(recordMouse)
            ActionContext.canvasOf(owner).removeMouseListener(ActionContext.recorder(owner));
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    { };

    private final JPopupMenu popup;
    private final ActionContext owner;
    private final boolean recordMotion;
    private final boolean recordMouse;
}
