/*
 * Edge paint strategy that draws an EdgeView's path in layers through overridable hooks. paintPath
 * works on a disposable copy of the Graphics2D: it may flatten the path, then paints a highlight
 * pass, a fill pass and an extra overlay, then the view's own body, front and top parts, with a
 * decorate step gated by a rendering hint. drawSegments is a lighter route that strokes the
 * outline once with the outline stroke, using straight int lines in simple mode, and restores the
 * caller's paint and stroke afterwards. Subclasses change the look by overriding the get, apply
 * and paint hooks.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import app.base.BendCursor;

public class ShapePainter implements PaintStrategy {
    /**
     * Returns PathUtil.flatten's result when the edge is flattened, otherwise the given path
     * object itself.
     */
    protected GeneralPath transformPath(EdgeView e, RenderState k, GeneralPath p1, RenderContext h, boolean b2) {
        GeneralPath gp;
        if (e.isFlattened()) {
            gp = PathUtil.flatten(p1);
        } else {
            gp = p1;
        }
        return gp;
    }

    protected Paint getFillPaint(EdgeView e, boolean b) {
        return e.getFill();
    }
    protected Paint getDefaultPaint(EdgeView e, boolean b) {
        return EdgeView.defaultPaint();
    }

    protected Stroke getStroke(EdgeView e, boolean b) {
        return e.getStrokeSpec();
    }

    protected Stroke getDefaultStroke(EdgeView e, boolean b) {
        return EdgeView.defaultStroke();
    }

    protected Stroke getOutlineStroke(EdgeView e, boolean b) {
        return Strokes.OUTLINE;
    }

    /**
     * Sets up the highlight pass and tells the caller whether to draw it, which happens only when
     * b is set and a default paint exists; it widens the edge's own stroke by 4 when that is not
     * thinner than the default, and otherwise uses the default stroke.
     */
    protected boolean applyHighlight(EdgeView e, Graphics2D g, boolean b) {
        boolean b3 = DebugFlags.FLAG;
        Paint p2 = this.getDefaultPaint(e, b);
        if (p2 != null && b) {
            Stroke s3 = this.getStroke(e, true);
            Stroke s2 = this.getDefaultStroke(e, b);
            if (s3 instanceof BasicStroke && s2 instanceof BasicStroke) {
                float f1 = ((BasicStroke)s3).getLineWidth() - ((BasicStroke)s2).getLineWidth();
                // The width difference is truncated toward zero, so a slightly thinner edge still
                // counts: 0.6 against 1.0 gives -0.4, cast to 0, and a 4.6 stroke; 1.5 against 1.0
                // gives 5.5.
                if ((int)f1 >= 0) {
                    g.setStroke(new BasicStroke(((BasicStroke)s3).getLineWidth() + 4.0f, 2, 2));
                    if (!b3) {
                        g.setPaint(p2);
                        return true;
                    }
                }
                g.setStroke(s2);
                if (b3) {
                    g.setStroke(s2);
                }
            } else {
                g.setStroke(s2);
            }
            g.setPaint(p2);
            return true;
        }
        return false;
    }

    /**
     * The fill pass uses the edge's own stroke and fill paint; a null fill skips the pass.
     */
    protected boolean applyFill(EdgeView e, Graphics2D g, boolean b) {
        Paint p1 = this.getFillPaint(e, b);
        if (p1 != null) {
            g.setStroke(this.getStroke(e, b));
            g.setPaint(p1);
            return true;
        }
        return false;
    }

    /**
     * Hook for an extra pass; at false paintOverlay draws nothing until a subclass overrides this.
     */
    protected boolean applyExtra(EdgeView e, Graphics2D g, boolean b) {
        return false;
    }

    public void paintPath(EdgeView e, RenderState h, GeneralPath p1, Graphics2D g, boolean b) {
        RenderContext h2 = RenderFactory.stateFor(e, g);
        // Drawing goes to a copy so stroke, paint and other changes stay away from the caller's
        // context; dispose in finally releases it even when a step throws.
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            // Layer order: highlight and fill first, then overlay, then body, front and top, so
            // each later layer covers the earlier ones.
            GeneralPath gp = this.transformPath(e, h, p1, h2, b);
            this.paintBackground(e, h, gp, g2, b);
            this.paintOverlay(e, h, gp, g2, b);
            // decorate runs unless the hint is explicitly OFF; a missing hint counts as enabled.
            if (ShapePainter.isHintEnabled(g2, false)) {
                this.decorate(e, g2, b);
            }
            this.paintMarkers(e, h, gp, g2, b);
            this.paintAnnotations(e, h, gp, g2, b);
        }
        finally {
            g2.dispose();
        }
    }

    protected void paintBackground(EdgeView e, RenderState h, GeneralPath p1, Graphics2D g, boolean b) {
        if (this.applyHighlight(e, g, b)) {
            // The wider highlight stroke is drawn before the fill pass, so it shows as a border
            // around the fill line.
            this.drawPath(e, g, p1, true);
        }
        if (this.applyFill(e, g, b)) {
            this.drawPath(e, g, p1, false);
            // The view's rear part is painted only when the fill pass ran.
            this.paintTooltips(e, h, p1, g);
        }
    }

    protected void paintOverlay(EdgeView e, RenderState h, GeneralPath p1, Graphics2D g, boolean b) {
        if (this.applyExtra(e, g, b)) {
            this.drawPath(e, g, p1, b);
        }
    }

    protected void drawPath(EdgeView e, Graphics2D g, GeneralPath p1, boolean b) {
        g.draw(p1);
    }

    protected void decorate(EdgeView r, Graphics2D g, boolean b) {
        r.prepare(g);
    }

    protected void paintMarkers(EdgeView r, RenderState h, GeneralPath p1, Graphics2D g, boolean b) {
        r.paintBody(g);
    }

    protected void paintLabels(EdgeView r, RenderState h, GeneralPath g, Graphics2D p1) {
        r.paintFront(p1);
    }

    protected void paintAnnotations(EdgeView r, RenderState h, GeneralPath p1, Graphics2D g, boolean b) {
        // The front part is painted only when b is set; the top part is painted either way.
        if (b) {
            this.paintLabels(r, h, p1, g);
        }
        r.paintTop(g);
    }

    protected void paintTooltips(EdgeView r, RenderState h, GeneralPath g, Graphics2D p1) {
        r.paintRear(p1);
    }

    /**
     * Strokes the edge's outline once. It uses the default paint when b is set and the fill paint
     * otherwise, and returns without drawing if that paint is null. The caller's paint and stroke
     * are saved first and put back at the end.
     */
    public void drawSegments(EdgeView r, RenderState h, GeneralPath g, Graphics2D p1, boolean b) {
        boolean b2 = DebugFlags.FLAG;
        Paint p3 = p1.getPaint();
        Stroke s3 = p1.getStroke();
        if (b) {
            Paint p2 = this.getDefaultPaint(r, b);
            if (p2 == null) {
                return;
            }
            p1.setPaint(p2);
            if (b2) {
                return;
            }
        } else {
            Paint p2 = this.getFillPaint(r, b);
            if (p2 == null) {
                return;
            }
            p1.setPaint(p2);
            if (b2) {
                return;
            }
        }
        p1.setStroke(this.getOutlineStroke(r, b));
        if (RenderHints.isSimpleMode(p1)) {
            // straight lines from the source through every bend to the target
            DebugFlags dr2 = r.getSource();
            double d2 = r.getPlacer().xOf(dr2);
            double d3 = r.getPlacer().yOf(dr2);
            BendCursor c = h.getBends();
            while (true) {
                if (c != null) {
                    Bend bd = (Bend)c.getValue();
                    double d4 = bd.getX();
                    double d5 = bd.getY();
                    // Coordinates are truncated to int for drawLine, e.g. 10.9 draws at 10.
                    p1.drawLine((int)d2, (int)d3, (int)d4, (int)d5);
                    d2 = d4;
                    d3 = d5;
                    c = c.next();
                    if (b2) {
                        break;
                    }
                    if (!b2) {
                        continue;
                    }
                }
                DebugFlags dr3 = r.getTarget();
                // The last segment runs from the final bend, or from the source when there are no
                // bends, to the target point.
                p1.drawLine((int)d2, (int)d3, (int)r.getTargetPlacer().xOf(dr3), (int)r.getTargetPlacer().yOf(dr3));
                break;
            }
        } else {
            // With an arrow at either end the path is rebuilt: a moveTo to the source end point,
            // the edge path appended (joined only when that start was set), then a lineTo to the
            // target end point, so the stroke reaches the arrow ends.
            boolean bl = r.getSourceArrow() != EndingType.NONE;
            boolean bl2 = r.getTargetArrow() != EndingType.NONE;
            if (bl || bl2) {
                GeneralPath gp = new GeneralPath(g.getWindingRule());
                if (bl) {
                    Point2D p11 = r.getSourceEndPoint();
                    gp.moveTo((float)p11.getX(), (float)p11.getY());
                }
                gp.append(g, bl);
                if (bl2) {
                    Point2D p12 = r.getTargetEndPoint();
                    gp.lineTo((float)p12.getX(), (float)p12.getY());
                }
                p1.draw(gp);
                if (b2) {
                    p1.draw(g);
                }
            } else {
                p1.draw(g);
            }
        }
        p1.setStroke(s3);
        p1.setPaint(p3);
        // Here decorate needs the hint explicitly ON, stricter than the check in paintPath.
        if (ShapePainter.isHintEnabled(p1, true)) {
            this.decorate(r, p1, b);
        }
    }

    // with b the hint must be explicitly on, otherwise it only must not be off
    static boolean isHintEnabled(Graphics2D g, boolean b) {
        Object o2 = g.getRenderingHint(RenderHints.KEY);
        if (b) {
            return RenderHints.ON.equals(o2);
        }
        return !RenderHints.OFF.equals(o2);
    }
}
