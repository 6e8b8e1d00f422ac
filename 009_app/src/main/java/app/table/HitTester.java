/*
 * Finds what lies at a point in the view. The base hit test builds a candidate iterator from the
 * view's strategy and wraps it in a HitResult. Unless a view client property asks otherwise, the
 * iterator is filtered to visible elements. The public method can then replace that result with a
 * finer one for detailed queries with bit 16 set on an unlocked hit. Bit 1 allows an edge item as
 * the result and bit 64 allows a binding; with both set, the binding is checked first.
 */
package app.table;

import java.util.Iterator;

import app.graph.Edge;
import app.util.FilteredIterator;

public class HitTester implements HitTestProvider {
    private ActionContext view;
    private static final long SERIAL_KEY;

    public HitTester(ActionContext view) {
        this.view = view;
    }

    /**
     * Example with mode 81 (bits 1, 16 and 64): a bound binding that contains the point wins, then
     * a graph item that contains it; otherwise the original result is returned. With mode 17 only
     * the item is checked, and with mode 80 only the binding.
     */
    public HitResult hitTest(double x, double y, int mode, boolean detailed) {
        HitResult result = this.hitTest(this.getView(), this.getEditSession(), x, y, mode, detailed);
        if (detailed && (mode & 16) != 0 && result.isHit() && !result.getAttribute().isLocked()) {
            if ((mode & 1) != 0 && (mode & 64) != 0) {
                Attribute attribute = result.getAttribute();
                Graph graph = attribute.getGraph();
                if (graph != null) {
                    if (attribute.getKind() instanceof BindingKind) {
                        Binding binding = BindingKind.find(graph, attribute.getKey());
                        if (binding != null && binding.isBound() && binding.contains(x, y)) {
                            return hitBinding(binding);
                        }

                        if (graph.getItem() != null && graph.contains(x, y)) {
                            return hitItem(graph.getItem());
                        }
                    } else if (graph.getItem() != null && graph.contains(x, y)) {
                        return hitItem(graph.getItem());
                    }
                }
            } else if ((mode & 1) != 0) {
                Graph graph = result.getAttribute().getGraph();
                if (graph != null && graph.getItem() != null && graph.contains(x, y)) {
                    return hitItem(graph.getItem());
                }
            } else if ((mode & 64) != 0) {
                Attribute attribute = result.getAttribute();
                Graph graph = attribute.getGraph();
                if (graph != null && attribute.getKind() instanceof BindingKind) {
                    Binding binding = BindingKind.find(graph, attribute.getKey());
                    if (binding != null && binding.isBound() && binding.contains(x, y)) {
                        return hitBinding(binding);
                    }
                }
            }
        }

        return result;
    }

    /**
     * The candidate iterator is handed to HitResult, together with the session and the point, to
     * produce the result.
     */
    protected HitResult hitTest(ActionContext view, EditSession session, double x, double y, int mode, boolean detailed) {
        Iterator iterator = createIterator(view, session, mode);
        return new HitResult(session, iterator, x, y, detailed);
    }

    protected ActionContext getView() {
        return this.view;
    }

    protected EditSession getEditSession() {
        return this.getView().getEditSession();
    }

    /**
     * If the view's strategies are a StrategySource, zoom picks between them: at or above the
     * minimum it uses primary, below it uses secondary. Zoom 0.5 with a minimum of 1.0 picks
     * secondary. A new DefaultHitTester is used when Graph.flag is set or the strategies are of
     * another type.
     */
    private static Iterator createIterator(ActionContext view, EditSession session, int mode) {
        long key = SERIAL_KEY ^ 0x5d80b2caefa4L;
        HitTestStrategy strategy;
        select: {
            if (view.getStrategies() instanceof StrategySource) {
                StrategySource source = (StrategySource)view.getStrategies();
                strategy = view.getZoom() >= view.getMinZoom() ? source.primary() : source.secondary();
                if (!Graph.flag) {
                    break select;
                }
            }

            strategy = new DefaultHitTester();
        }

        // Boolean.TRUE.equals treats null and any non-Boolean value as false, so filtering is the
        // default.
        if (!Boolean.TRUE.equals(view.getClientProperty("Graph2DView.hitTestInvisibleElements"))) {
            int all = 1;
            return new FilteredIterator(strategy.nodeIterator(session, mode), new HitFilter(session, all, all, all, all));
        }

        return strategy.nodeIterator(session, mode);
    }

    /**
     * Builds a fresh result that carries only the item.
     */
    private static HitResult hitItem(Edge item) {
        HitResult result = new HitResult();
        result.setItem(item);
        return result;
    }

    private static HitResult hitBinding(Binding binding) {
        HitResult result = new HitResult();
        result.setBinding(binding);
        return result;
    }

    static {
        SERIAL_KEY = CodeTable.combine(6047176672374791829L, 8358995317053632059L, null).advance(134347419802869L);
    }
}
