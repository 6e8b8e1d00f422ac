/*
 * Supplies no normal stroke or colours, so painters always use its selected values, which come
 * from the item itself.
 */
package app.tabular.paint;

import app.table.LineStyle;
import app.table.Parent;

import java.awt.Color;
import java.awt.Stroke;

class DefaultStyle implements Style {

    private final boolean scaled;

    DefaultStyle(boolean scaled) {
        this.scaled = scaled;
    }

    public Stroke getStroke(Parent item) {
        return null;
    }

    public Color getOutlineColor(Parent item) {
        return null;
    }

    public Color getFillColor(Parent item) {
        return null;
    }

    public Stroke getSelectedStroke(Parent item) {
        LineStyle styleProvider = item.getStroke();
        if (scaled) {
            // Example: a line width of 1.5 rounds up to 2 and gains 2, giving a stroke 4 wide with
            // the same line type.
            final int lineWidth = (int) Math.ceil(styleProvider.getLineWidth()) + 2;
            return LineStyle.create(lineWidth, styleProvider.getType());
        } else {
            return styleProvider;
        }
    }

    public Color getSelectedOutlineColor(Parent item) {
        return item.getOutlineColor();
    }

    public Color getSelectedFillColor(Parent item) {
        return item.getFillColor();
    }
}
