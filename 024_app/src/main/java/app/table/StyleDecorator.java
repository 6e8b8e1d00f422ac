/*
 * ModelPort wrapper that paints the wrapped port first, then draws a marker around the item's
 * bounds: four outward arrowheads, a rectangle or a rounded rectangle, chosen by the style byte.
 * The marker sits 3 units outside the bounds on each side and is drawn only when
 * ClassRefs.shouldPaint allows it. Color and stroke come from prepareGraphics, which subclasses
 * can override, and the Graphics2D's own color and stroke are restored afterwards.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import app.geom.Rect;

public class StyleDecorator
implements ModelPort {
    public static final byte STYLE_ARROWS = 0;
    public static final byte STYLE_RECTANGLE = 1;
    public static final byte STYLE_ROUND_RECT = 2;
    private final ModelPort delegate;
    private final BasicStroke defaultStroke;
    /**
     * Starts at 0, STYLE_ARROWS, until setStyle changes it.
     */
    private byte style;
    private static final long checksumSeed = LookupEntry.create(730212061107970666L, -7159711088206632918L, null).keyFor(188365134240989L);

    public StyleDecorator(ModelPort decoree) {
        this.delegate = decoree;
        this.defaultStroke = new BasicStroke();
    }

    public byte getStyle() {
        return this.style;
    }

    /**
     * Accepts only the three STYLE_ values; any other byte throws IllegalArgumentException and
     * leaves the current style as it was.
     */
    public void setStyle(byte style) {
        switch (style) {
            case 0: 
            case 1: 
            case 2: {
                this.style = style;
                if (DebugFlags.FLAG) break;
                return;
            }
        }
        throw new IllegalArgumentException("Unsupported style: " + style);
    }

    @Override
    public void paint(ClassRefs k, Graphics2D g) {
        // With no delegate only the marker is painted.
        if (this.delegate != null) {
            this.delegate.paint(k, g);
        }
        this.paintStyle(k, g, false);
    }

    private void paintStyle(ClassRefs k, Graphics2D g, boolean select) {
        boolean e2 = DebugFlags.FLAG;
        if (ClassRefs.shouldPaint(k, g)) {
            Rect header = k.getBounds();
            // Bounds grow by 3 per side, so width and height grow by 6: a 40×20 box at (10,10)
            // gives a frame at (7,7) sized 46×26.
            double x = header.getX() - 3.0;
            double y = header.getY() - 3.0;
            double lw = header.getWidth() + 6.0;
            double lh = header.getHeight() + 6.0;
            Shape xO;
            switch (this.getStyle()) {
                case 0: {
                    // Arrowhead half-width is the smaller of 3 and 20% of each side: 3 for a 46×26
                    // frame, 1.2 for a 10×6 one; each tip sticks out 3 units beyond the middle of
                    // a side.
                    double min = Math.min(Math.min(lw * 0.2, 3.0), Math.min(lh * 0.2, 3.0));
                    double w2 = min;
                    double h2 = min;
                    GeneralPath path = new GeneralPath();
                    path.reset();
                    // Each moveTo starts a separate open arrowhead: top, right, bottom, then left.
                    path.moveTo((float)(x + lw * 0.5 - w2), (float)y);
                    path.lineTo((float)(x + lw * 0.5), (float)(y - 3.0));
                    path.lineTo((float)(x + lw * 0.5 + w2), (float)y);
                    path.moveTo((float)(x + lw), (float)(y + lh * 0.5 - h2));
                    path.lineTo((float)(x + lw + 3.0), (float)(y + lh * 0.5));
                    path.lineTo((float)(x + lw), (float)(y + lh * 0.5 + h2));
                    path.moveTo((float)(x + lw * 0.5 + w2), (float)(y + lh));
                    path.lineTo((float)(x + lw * 0.5), (float)(y + lh + 3.0));
                    path.lineTo((float)(x + lw * 0.5 - w2), (float)(y + lh));
                    path.moveTo((float)x, (float)(y + lh * 0.5 + h2));
                    path.lineTo((float)(x - 3.0), (float)(y + lh * 0.5));
                    path.lineTo((float)x, (float)(y + lh * 0.5 - h2));
                    xO = path;
                    if (!e2) break;
                }
                case 1: {
                    xO = new Rectangle2D.Double(x, y, lw, lh);
                    if (!e2) break;
                }
                case 2: {
                    // Corner arc is a quarter of the shorter side, held between 2 and 8: 46×26
                    // gives 6.5, 100×80 gives 8, 6×6 gives 2.
                    double cornerDim = Math.min(8.0, Math.max(2.0, Math.min(lw, lh) * 0.25));
                    xO = new RoundRectangle2D.Double(x, y, lw, lh, cornerDim, cornerDim);
                    if (!e2) break;
                }
                default: {
                    throw new IllegalStateException("Unsupported style: " + this.getStyle());
                }
            }
            // Color and stroke are saved before prepareGraphics changes them and are put back
            // whether or not the shape is drawn.
            Color strokeColor = g.getColor();
            Stroke strokeStyle = g.getStroke();
            if (this.prepareGraphics(k.getOwner(), k, g)) {
                g.draw(xO);
            }
            g.setStroke(strokeStyle);
            g.setColor(strokeColor);
        }
    }

    /**
     * The default sets black and the shared default stroke and always allows drawing; an override
     * can return false to suppress the marker.
     */
    protected boolean prepareGraphics(DebugFlags e, ClassRefs k, Graphics2D g) {
        g.setColor(Color.BLACK);
        g.setStroke(this.defaultStroke);
        return true;
    }
}
