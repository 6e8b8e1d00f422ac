/*
 * Computes the footer band's bounds for a printed page. Its height is the text height plus 20, and
 * its place depends on the orientation code: 1, 0 and 2 match PageFormat's portrait, landscape and
 * reverse landscape. Null or empty text leaves the bounds at zero size. In landscape the
 * coordinates are worked out from the paper's portrait measures.
 */
package app.table;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class PrintFooterLayout extends PrintFooterBase {
    void layoutText() {
        // Resetting first means null or empty text, or an unmatched orientation, leaves an empty
        // frame.
        bounds.setFrame(0.0D, 0.0D, 0.0D, 0.0D);
        if (text != null && !"".equals(text)) {
            layout = new TextLayout(text, font, owner.component.getFontRenderContext());
            // The band is 20 taller than the text's bounds.
            double dh = layout.getBounds().getHeight() + 20.0D;
            Paper paper = owner.printerJob.getPaper();
            if (owner.printerJob.getOrientation() == 1) {
                bounds = new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), dh);
            }

            if (owner.printerJob.getOrientation() == 0) {
                // In landscape, x starts at the paper height minus the bottom of the imageable
                // area.
                double x = paper.getHeight() - paper.getImageableY() - paper.getImageableHeight();
                double y = paper.getImageableX();
                bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), dh);
            }

            if (owner.printerJob.getOrientation() == 2) {
                double x = paper.getImageableY();
                double y = paper.getWidth() - paper.getImageableX() - paper.getImageableWidth();
                bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), dh);
            }

            // Alignment shifts x left by that fraction of the width before the width is scaled.
            bounds.x -= owner.alignment * bounds.width;
            // Moves up one printable height per preceding page. For example, pageIndex 2 moves the
            // band up by two heights, measured along the paper width in landscape orientations.
            bounds.y -= owner.pageIndex * (owner.printerJob.getOrientation() == 1 ? paper.getImageableHeight() : paper.getImageableWidth());
            // Only the width is scaled; height and position stay unscaled.
            bounds.width *= (double)owner.scale;
        }

    }
}
