package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.lang.reflect.Method;

/**
 * Base for drop handlers that work on the transferable of a drag or
 * drop event.
 */
abstract class TransferableHandler implements DropHandler {
    
    
    
    /**
     * The drag event's transferable is read reflectively; the result may be null and
     * handleTransferable must accept that.
     */
    public Object handleDragEvent (DropTargetDragEvent e) {
        return handleTransferable(extractTransferable(e));
    }
    
    
    
    public Object handleDropEvent (DropTargetDropEvent e) {
        return handleTransferable(e.getTransferable());
    }
    
    
    
    protected abstract Object handleTransferable (Transferable t);
    
    
    
    
    /**
     * Tries to extract a transferable from the drag event if it was possible to
     * resolve the DropTargetDragEvent.getTransferable() method. If the reflective 
     * call to the method was not possible, or it threw an exception, a null is 
     * returned.
     *
     * <p>
     * The method resolution is performed at class load time.
     */
    Transferable extractTransferable(DropTargetDragEvent event) {
        // Any failure of the reflective call, including one thrown inside getTransferable, is
        // swallowed and reported as null.
        if (transferableMethod != null)
            try {
                return (Transferable) transferableMethod.invoke(event);
            } catch (Throwable t) { }
        return null;
    }
    
    /**
     * Resolved reflectively; null if it could not be found.
     */
    static final Method transferableMethod;

    private static Method lookupTransferableMethod() {
        try {
            // Looked up by name so that a missing class or method leaves the field null instead of
            // failing class initialisation.
            return (ClassHelper.dragEventClass != null ? ClassHelper.dragEventClass : (ClassHelper.dragEventClass = ClassHelper.load("java.awt.dnd.DropTargetDragEvent"))).getMethod("getTransferable");
        } catch (Throwable t) {
            return null;
        }
    }
    
    static {
        transferableMethod = lookupTransferableMethod();
    }


}
