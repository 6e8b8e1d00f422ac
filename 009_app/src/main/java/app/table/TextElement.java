/*
 * Base for text placed relative to an Owner. It holds the text, font, colour and a cached
 * TextLayout and bounds. getBounds calls layoutText first, so the bounds follow the current text,
 * font and owner; subclasses set bounds and layout there. Defaults are empty text, plain 24-point
 * Dialog and black. setOwner and assignOwner both just set the owner.
 */
package app.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public abstract class TextElement implements Paintable, Bounded {
    String text;
    Font font;
    Color color;
    Owner owner;
    TextLayout layout;
    Rectangle2D.Double bounds;
    private static final long SERIAL_KEY;

    public TextElement() {
        long serialKey = SERIAL_KEY ^ 0x5f8747e4a16bL;
        this.bounds = new Rectangle2D.Double();
        this.text = "";
        this.font = new Font("Dialog", 0, 24);
        this.color = Color.black;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public abstract void paint(Graphics2D g);

    public Rectangle getBounds() {
        // The shown print layouts read owner here, so set it before asking for bounds with
        // non-empty text.
        this.layoutText();
        return this.bounds.getBounds();
    }

    abstract void layoutText();

    public Font getFont() {
        return this.font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Owner getOwner() {
        return this.owner;
    }

    public void assignOwner(Owner owner) {
        this.owner = owner;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    static {
        SERIAL_KEY = ConstantTable.combine(-2291706619102433573L, -7452739714493793778L, null).advance(8067586712246L);
    }
}
