/*
 * Orders sweep events first by coordinate and breaks ties by event kind. At one coordinate, start
 * markers come first, then node events, then edge events, then end markers. compare picks one of
 * three static helpers by the kind of the first event. The helpers must give mirror-image answers
 * to each other so that swapping the arguments flips the sign.
 */
package app.layout;

import app.util.Sorter;

import java.util.Comparator;

class EventOrdering implements Comparator {
    private EventOrdering() {
    }

    public int compare(Object a, Object b) {
        SweepEvent ae = (SweepEvent) a;
        SweepEvent be = (SweepEvent) b;
        int result;
        try {
            result = Sorter.compare(ae.coordinate, be.coordinate);
        } catch (IllegalArgumentException e) {
            throw e;
        }

        if(result != 0) {
            return result;
        } else {
            try {
                if(ae instanceof EdgeEvent) {
                    return compareAsEdge((EdgeEvent)ae, be);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                if(ae instanceof NodeEvent) {
                    return compareAsNode((NodeEvent)ae, be);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                if(ae instanceof MarkerEvent) {
                    return compareAsMarker((MarkerEvent)ae, be);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            throw new IllegalArgumentException("Unknown event type: " + ae.getClass().getName());
        }
    }

    /**
     * Two node events compare by element index, then primary key, then secondary key. Each value
     * is passed as (other, this), which is the reverse of the (a, b) order used for coordinates.
     */
    private static int compareAsNode(NodeEvent ns, SweepEvent other) {
        int result = 0;
        if(other instanceof NodeEvent) {
            NodeEvent no = (NodeEvent)other;
            result = Sorter.compare(NodeEvent.elementOf(no).index(), NodeEvent.elementOf(ns).index());
            if(result == 0) {
                try {
                    result = Sorter.compare(NodeEvent.primaryKeyOf(no), NodeEvent.primaryKeyOf(ns));
                    if(result == 0) {
                        result = Sorter.compare(NodeEvent.secondaryKeyOf(no), NodeEvent.secondaryKeyOf(ns));
                    }

                    return result;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            } else {
                return result;
            }
        } else {
            try {
                // A non-marker event such as an edge sorts after this node; compareAsEdge answers
                // 1 against nodes to match.
                if(!(other instanceof MarkerEvent)) {
                    return -1;
                } else {
                    boolean m = ((MarkerEvent)other).start;

                    try {
                        // A start marker sorts before this node (1) and an end marker after it
                        // (-1), mirroring compareAsMarker.
                        return m?1:-1;
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }

    /**
     * Between two edge events, a start event comes before an end event; for example, es.start true
     * and eo.start false gives -1. When the flags are equal, the events compare by element index
     * with arguments reversed, as in compareAsNode.
     */
    private static int compareAsEdge(EdgeEvent es, SweepEvent other) {
        if(other instanceof EdgeEvent) {
            EdgeEvent eo = (EdgeEvent)other;

            try {
                if(eo.start != es.start) {
                    try {
                        return es.start?-1:1;
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                } else {
                    return Sorter.compare(eo.element.index(), es.element.index());
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } else {
            try {
                if(!(other instanceof MarkerEvent)) {
                    // Non-marker events such as node events come first, which agrees with the -1
                    // compareAsNode returns against edges.
                    return 1;
                } else {
                    boolean m = ((MarkerEvent)other).start;

                    try {
                        return m?1:-1;
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
    }

    /**
     * Markers with the same start flag are equal. Otherwise a start marker sorts before any other
     * event and an end marker after it, so at one coordinate start markers are met first and end
     * markers last.
     */
    private static int compareAsMarker(MarkerEvent ms, SweepEvent other) {
        try {
            if(other instanceof MarkerEvent && ((MarkerEvent)other).start == ms.start) {
                return 0;
            } else {
                try {
                    return ms.start?-1:1;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    EventOrdering(KeyComparator tag) {
        this();
    }
}
