/*
 * A hit-test strategy that forwards to a delegate chosen by the delegating flag. When not
 * delegating, the delegate is a DefaultHitTester set up with the keep-order, include-nodes and
 * include-edges flags. When delegating, it is a HostHitTester bound to the owner. With
 * hit-test-visible on, each iterator request wraps the delegate in a ChainedIterator that takes
 * the include-edges flag. The setters keep the flags and the current delegate in step.
 */
package app.table;

import java.util.Iterator;

final class SwitchingHitTester implements HitTestStrategy {
    boolean keepOrder;
    boolean delegating;
    boolean includeNodes;
    boolean includeEdges;
    boolean hitTestVisible;
    private HitTestStrategy delegate;
    private final HitTesterHost owner;

    /**
     * Starts with nodes included, edges and keep-order off, and a DefaultHitTester as delegate.
     */
    SwitchingHitTester(HitTesterHost owner) {
        this.owner = owner;
        this.includeNodes = true;
        DefaultHitTester tester = new DefaultHitTester();
        tester.setKeepOrder(this.keepOrder);
        tester.setIncludeNodes(this.includeNodes);
        tester.setIncludeEdges(this.includeEdges);
        this.delegate = tester;
    }

    public Iterator edgeIterator(EditSession session, int mode) {
        HitTestStrategy strategy;
        // The flag is read on every request, so a change takes effect on the next iterator.
        if (this.isHitTestVisible()) {
            strategy = new ChainedIterator(this.delegate, this.isIncludingEdges());
        } else {
            strategy = this.delegate;
        }

        return strategy.edgeIterator(session, mode);
    }

    public Iterator nodeIterator(EditSession session, int mode) {
        HitTestStrategy strategy;
        if (this.isHitTestVisible()) {
            strategy = new ChainedIterator(this.delegate, this.isIncludingEdges());
        } else {
            strategy = this.delegate;
        }

        return strategy.nodeIterator(session, mode);
    }

    boolean isDelegating() {
        return this.delegating;
    }

    /**
     * Only a real change replaces the delegate. The new delegate copies keepOrder, and a
     * DefaultHitTester also copies the node and edge flags. When Graph.flag is false the method
     * returns after installing the HostHitTester.
     */
    void setDelegating(boolean delegating) {
        if (this.delegating != delegating) {
            this.delegating = delegating;
            if (this.delegating) {
                HostHitTester hostTester = new HostHitTester(this.owner, null);
                hostTester.keepOrder = this.keepOrder;
                this.delegate = hostTester;
                if (!Graph.flag) {
                    return;
                }
            }

            DefaultHitTester tester = new DefaultHitTester();
            tester.setKeepOrder(this.keepOrder);
            tester.setIncludeNodes(this.includeNodes);
            tester.setIncludeEdges(this.includeEdges);
            this.delegate = tester;
        }

    }

    boolean isIncludingNodes() {
        return this.includeNodes;
    }

    /**
     * The cast relies on the delegate being a DefaultHitTester whenever delegating is false. While
     * delegating, the flag is only stored, and it is applied when a DefaultHitTester is next
     * created.
     */
    void setIncludeNodes(boolean includeNodes) {
        this.includeNodes = includeNodes;
        if (!this.delegating) {
            ((DefaultHitTester)this.delegate).setIncludeNodes(includeNodes);
        }

    }

    boolean isIncludingEdges() {
        return this.includeEdges;
    }

    void setIncludeEdges(boolean includeEdges) {
        this.includeEdges = includeEdges;
        if (!this.delegating) {
            ((DefaultHitTester)this.delegate).setIncludeEdges(includeEdges);
        }

    }

    boolean isKeepingOrder() {
        return this.keepOrder;
    }

    /**
     * Forwards to whichever delegate is current: the DefaultHitTester setter when not delegating,
     * and the HostHitTester field otherwise.
     */
    void setKeepOrder(boolean keepOrder) {
        this.keepOrder = keepOrder;
        if (!this.delegating) {
            ((DefaultHitTester)this.delegate).setKeepOrder(keepOrder);
            if (!Graph.flag) {
                return;
            }
        }

        ((HostHitTester)this.delegate).keepOrder = keepOrder;
    }

    public boolean isHitTestVisible() {
        return this.hitTestVisible;
    }

    public void setHitTestVisible(boolean hitTestVisible) {
        this.hitTestVisible = hitTestVisible;
    }
}
