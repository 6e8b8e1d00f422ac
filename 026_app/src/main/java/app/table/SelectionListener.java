package app.table;

import java.util.EventListener;

/**
 * Classes which listen for Selection Events must implement this interface.
 */
public interface SelectionListener extends EventListener {
    /**
    * Invoked when a Selection event occurs.
    *
    * @param event The event to be processed.
    */
    public void onGraph2DSelectionEvent( Graph2DSelectionEvent event );

}
