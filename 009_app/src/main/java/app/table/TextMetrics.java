package app.table;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/**
 * Measures a single line of text in a given font.
 */
class TextMetrics
{

    TextMetrics(String inLabel, Font f, FontRenderContext frc)
    {
        text = inLabel;
        // TextLayout rejects an empty string, so the label must hold at least one character.
        TextLayout layout = new TextLayout(text, f, frc);
        // Width is taken from the string bounds, while ascent and descent come from the layout.
        width = f.getStringBounds(text, frc).getWidth();
        ascent = layout.getAscent();
        descent = layout.getDescent();
    }

    String text;

    /**
     * Width of the text.
     */
    double width;

    float descent, ascent;

}
