/*
 * Drawable that paints a fixed image at its own size, with its top-left corner at the origin of
 * the stored bounds; preparing needs no work.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImageItem implements Drawable {

    ImageItem(BufferedImage image, Rectangle bounds) {
        super();
        this.image = image;
        this.rectangle = bounds;
    }
    
    @Override
    public void prepare(Graphics2D g) {
    }

    @Override
    public void paint(Graphics2D g) {
        g.drawImage(image, rectangle.x, rectangle.y, null);
    }

    @Override
    public Rectangle getBounds() {
        // A copy is returned so callers cannot change the stored bounds.
        return new Rectangle(rectangle);
    }

    private final BufferedImage image;
    private final Rectangle rectangle;
}
