/*
 * Wraps the Java 2D work behind cached painting: a convolution that falls back to a plain copy,
 * translucent screen-compatible images sized from a rectangle, and rendering a painter so that its
 * bounds start at 0,0. The CachedPainter factories pair a painter with an unpainted or painted
 * image and the same bounds. Two visitors walk the edge cursor of a session's element, calling
 * begin or end on each edge renderer.
 */
package app.table;

import app.graph.EdgeCursor;
import app.util.ValueListener;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

/**
 * Image-related helpers.
 */
final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * ConvolveOp throws ImagingOpException when it cannot process the two images; in that case the
     * caller gets an unfiltered copy into dst instead.
     */
    static BufferedImage filterImage(ConvolveOp op, BufferedImage src, BufferedImage dst) {
        try {
            return op.filter(src, dst);
        } catch (ImagingOpException e) {
            // the filter failed; fall back to a plain copy
        }
        return copyImage(src, dst);
    }

    private static BufferedImage copyImage(BufferedImage src, BufferedImage dst) {
        // With no destination, one is built from the source's colour model at the source's width
        // and height, so the copy keeps its pixel layout and alpha premultiplication.
        if (dst == null) {
            ColorModel cm = src.getColorModel();
            dst = new BufferedImage(cm,
                    cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight()),
                    cm.isAlphaPremultiplied(), null);
        }
        Graphics2D gg = dst.createGraphics();
        try {
            gg.drawImage(src, 0, 0, null);
        } finally {
            gg.dispose();
        }
        return dst;
    }

    /**
     * Calls begin on the renderer of each edge in the session element's edge cursor, in cursor
     * order, and advances that cursor to its end; with DebugFlags.ENABLED set it stops after the
     * first edge.
     */
    private static void visitSelectedNodes(DebugFlags session, AnimationListener visitor) {
        boolean debug
                = DebugFlags.ENABLED;
        Graph graph = session.getGraph();
        EdgeCursor selectedEdges
                = session.getElement().edges();
        while (selectedEdges.ok()) {
            visitor.begin(graph.getEdgeRenderer(selectedEdges.edge()));
            selectedEdges.next();
            if (debug) break;
        }
    }

    /**
     * Same walk as visitSelectedNodes, but calls end instead of begin on each edge renderer.
     */
    private static void visitSelectedEdges(DebugFlags session, AnimationListener visitor) {
        boolean b = DebugFlags.ENABLED;
        Graph graph = session.getGraph();
        EdgeCursor selectedEdges
                = session.getElement().edges();
        while (selectedEdges.ok()) {
            visitor.end(graph.getEdgeRenderer(selectedEdges.edge()));
            selectedEdges.next();
            if (b) break;
        }
    }

    // Multiplication factor for image bounds; 2 gives twice as large images.
    static final double UNIT_SCALE = 1.0;

    static BufferedImage createScreenImage(Rectangle bounds) {
        // Scales the caller's rectangle in place and truncates to int: with UNIT_SCALE 1.0 a 15 by
        // 7 rectangle stays 15 by 7, while 2.0 would make it 30 by 14.
        bounds.width = (int) (bounds.width * UNIT_SCALE);
        bounds.height = (int) (bounds.height * UNIT_SCALE);
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().createCompatibleImage
                (bounds.width, bounds.height, Transparency.TRANSLUCENT);
    }

    static BufferedImage renderToImage(BoundedPainter painter, Rectangle zoomedBounds, GraphView display) {
        BufferedImage image = createScreenImage(zoomedBounds);
        final Graphics2D gg = image.createGraphics();
        try {
            // A view's own antialiasing flag decides the two antialias hints; its rendering hints
            // are added afterwards, so they win on shared keys. Without a view, both hints are on.
            if (display != null) {
                if (display.isAntialiasing()) {
                    gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                gg.addRenderingHints(display.getRenderingHints());
            } else {
                gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            // make sure that the upper left corner of the bounding
            // box of the image to be created is at 0,0.
            gg.scale(UNIT_SCALE, UNIT_SCALE);
            // Scale first, then translate by the unscaled origin, so for bounds at x 40, y 10 a
            // painter point at (40, 10) lands on pixel (0, 0).
            gg.translate(-(int) zoomedBounds.x, -(int) zoomedBounds.y);
            painter.paint(gg);
        } finally {
            gg.dispose();
        }
        return image;
    }

    /**
     * Wraps a new, unpainted screen image for the given bounds together with
     * the painter.
     */
    static CachedPainter wrapRender(BoundedPainter painter, Rectangle bounds) {
        return new CachedPainter(painter, createScreenImage(bounds), bounds);
    }

    /**
     * Wraps an image painted by {@link #renderToImage} with the hints of the
     * given view together with the painter.
     */
    static CachedPainter renderWrapped(BoundedPainter painter, Rectangle bounds, GraphView view) {
        return new CachedPainter(painter, renderToImage(painter, bounds, view), bounds);
    }

    /**
     * Returns painter itself if it already is a BoundedPainter; otherwise
     * wraps it with {@link PainterAdapter}.
     */
    static BoundedPainter asPainter(Painter painter) {
        if (painter instanceof BoundedPainter) {
            return (BoundedPainter) painter;
        }
        return new PainterAdapter(painter);
    }

    static void visitNodes(DebugFlags p, AnimationListener v) {
        visitSelectedNodes(p, v);
    }

    static void visitEdges(DebugFlags p, AnimationListener v) {
        visitSelectedEdges(p, v);
    }

    static final ValueListener defaultStyle = new BasicValueListener();
}
