/*
 * Computes the header band's bounds for a printed page, as the footer layout does but against the
 * far edge of the imageable area. The band is the text height plus 20. Null or empty text leaves
 * the bounds at zero size.
 */
package app.table;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class PrintHeaderLayout extends PrintHeaderBase {
    void layoutText() {
        bounds.setFrame(0.0D, 0.0D, 0.0D, 0.0D);
        if (text != null && !"".equals(text)) {
            layout = new TextLayout(text, font, owner.component.getFontRenderContext());
            double dh = layout.getBounds().getHeight() + 20.0D;
            Paper paper = owner.printerJob.getPaper();
            if (owner.printerJob.getOrientation() == 1) {
                // In portrait the band sits at the bottom of the imageable area, one band height
                // above its lower edge.
                bounds = new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY() + paper.getImageableHeight() - dh, paper.getImageableWidth(), dh);
                // Moves down by one printable height per page after this one. For example, with
                // pageCount 3, pageIndex 0 moves two heights and the last page does not move.
                bounds.y += (owner.pageCount - owner.pageIndex - 1) * paper.getImageableHeight();
            }

            if (owner.printerJob.getOrientation() == 0) {
                double x = paper.getHeight() - paper.getImageableY() - paper.getImageableHeight();
                // In landscape, y ends the band at the far side of the imageable width.
                double y = paper.getImageableX() + paper.getImageableWidth() - dh;
                bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), dh);
                bounds.y += (owner.pageCount - owner.pageIndex - 1) * paper.getImageableWidth();
            }

            if (owner.printerJob.getOrientation() == 2) {
                double x = paper.getImageableY();
                double y = paper.getWidth() - paper.getImageableX() - dh;
                bounds = new Rectangle2D.Double(x, y, paper.getImageableHeight(), dh);
                bounds.y += (owner.pageCount - owner.pageIndex - 1) * paper.getImageableWidth();
            }

            // Alignment and scaling work as in the footer: x shifts by the unscaled width, then
            // only the width scales.
            bounds.x -= owner.alignment * bounds.width;
            bounds.width *= (double)owner.scale;
        }

    }
}
