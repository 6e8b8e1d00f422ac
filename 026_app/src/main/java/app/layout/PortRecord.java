/*
 * Copies a PortInfo: the private constructor takes the predecessor's owner and count and starts
 * the mutable index at that same count. ownerOf gives package code direct access to the owner
 * field.
 */
package app.layout;

final class PortRecord implements PortInfo {
    private final PortOwner owner;
    private final int count;
    int index;

    private PortRecord(PortInfo predecessor) {
        owner = predecessor.getOwner();
        index = predecessor.getCount();
        count = predecessor.getCount();
    }
    public int getCount() {
        return count;
    }

    public PortOwner getOwner() {
        return owner;
    }

    PortRecord(PortInfo predecessor, OverrideLookup tag) {
        this(predecessor);
    }

    static PortOwner ownerOf(PortRecord port) {
        return port.owner;
    }
}
