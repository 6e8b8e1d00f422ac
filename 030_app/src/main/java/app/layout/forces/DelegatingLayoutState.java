/*
 * Wraps another LayoutState and forwards every getter and setter except getRandom to it, so
 * temperature, bounds, iterations and the space are shared and a change through either object is
 * seen by both. Only the random source is its own: a SeededRandom seeded from one nextInt of the
 * delegate's generator, giving a separate stream that is reproducible whenever the delegate's is.
 */
package app.layout.forces;

import app.util.ElementList;
import app.util.SeededRandom;

class DelegatingLayoutState extends LayoutState {
    private final LayoutState delegate;
    private SeededRandom random;
    
    DelegatingLayoutState(LayoutState delegate) {
        this.delegate=delegate;
        random=new SeededRandom(delegate.getRandom().nextInt());
    }

    ControlPanel getGraph() {
        return delegate.getGraph();
    }

    public long getTime() {
        return delegate.getTime();
    }

    public double getTemperature() {
        return delegate.getTemperature();
    }

    void setTemperature(double d) {
        delegate.setTemperature(d);
    }

    public ForceGraph getSpace() {
        return delegate.getSpace();
    }

    void setBounds(LayoutBounds rect) {
        delegate.setBounds(rect);
    }

    public int getIterations() {
        return delegate.getIterations();
    }

    void setIterations(int i) {
        delegate.setIterations(i);
    }

    /**
     * Not forwarded; draws made here come from this object's own generator.
     */
    public SeededRandom getRandom() {
        return random;
    }

    public long getTimeMillis() {
        return delegate.getTimeMillis();
    }

    LayoutBounds getRange() {
        return delegate.getRange();
    }

    public double getWidth() {
        return delegate.getWidth();
    }

    public double getHeight() {
        return delegate.getHeight();
    }

    ElementList getEdges() {
        return delegate.getEdges();
    }

    ElementList getNodes() {
        return delegate.getNodes();
    }

    void reset() {
        delegate.reset();
    }
    
}
