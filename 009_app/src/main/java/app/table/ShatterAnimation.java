/*
 * Splits a source image into an s-by-s grid of tiles and paints them flying apart, spinning and
 * fading as progress rises, or flying together when reversed. create cuts the tiles and gives each
 * one a start offset, a random drift and a fade threshold. setProgress then drives paint and
 * getBounds, which both derive tile positions from the same distance factor.
 */
package app.table;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Random;

final class ShatterAnimation implements ProgressAnimation {

    /**
     * Indices into each tile's five-value row: the start offset from the centre, the drift per
     * unit of distance, and the progress at which fading begins.
     */
    private static final int X_SLOT = 0;
    private static final int Y_SLOT = 1;
    private static final int DX_SLOT = 2;
    private static final int DY_SLOT = 3;
    private static final int FADE_SLOT = 4;

    /**
     * Shared by all instances; each create call draws drift and fade values from it, so the
     * pattern differs between runs.
     */
    private static final Random random = new Random();

    private final Rectangle bounds;
    private final BufferedImage[] images;
    private final double[][] tileOffsets;
    private final boolean reversed;

    /**
     * Expected to stay within 0 to 1. Outside that range paint can compute an alpha outside 0 to
     * 1, which AlphaComposite.getInstance rejects.
     */
    private double progress;

    ShatterAnimation(Rectangle bounds, BufferedImage[] images, double[][] tileOffsets, boolean reversed) {
        this.bounds = bounds;
        this.images = images;
        this.tileOffsets = tileOffsets;
        this.reversed = reversed;
        progress = 0;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double p) {
        progress = p;
    }

    public void paint(Graphics2D g) {
        double cx = bounds.getCenterX();
        double cy = bounds.getCenterY();
        // The distance factor runs from 0 to 55 as progress goes from 0 to 1, or the other way
        // when reversed; progress 0.4 gives 22 forward and 33 reversed.
        double normDistance = (reversed ? 1 - progress : progress) * 55.0;
        for (int i = 0; i < images.length; ++i) {
            int x = (int) (cx + (tileOffsets[i][DX_SLOT] * normDistance + tileOffsets[i][X_SLOT]));
            int y = (int) (cy + (tileOffsets[i][DY_SLOT] * normDistance + tileOffsets[i][Y_SLOT]));
            AffineTransform tx = g.getTransform();
            // Spins each tile about its own centre by 0.035 radians per distance unit, reaching
            // 1.925 radians at the full 55.
            g.rotate(0.035 * normDistance, x + images[i].getWidth() * 0.5,
                    y + images[i].getHeight() * 0.5);
            Composite c = g.getComposite();
            if (reversed == false) {
                // Forward tiles keep the caller's composite until progress reaches FADE. After
                // that, alpha falls linearly to 0 at progress 1; for example, FADE 0.8 and
                // progress 0.9 give 0.5.
                if (progress >= tileOffsets[i][FADE_SLOT]) {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            (float) (1 > tileOffsets[i][FADE_SLOT] ? ((1 - progress) / (1 - tileOffsets[i][FADE_SLOT])) : 0)));
                }
            } else {
                // Reversed tiles use the caller's composite until progress drops to FADE or below.
                if (progress <= tileOffsets[i][FADE_SLOT]) {
                    // Alpha is progress / FADE; for example, FADE 0.4 and progress 0.1
                    // give 0.25. A FADE of 0 yields 1 to avoid dividing by zero.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                            (float) (0 < tileOffsets[i][FADE_SLOT] ? (progress / tileOffsets[i][FADE_SLOT]) : 1)));
                }
            }
            g.drawImage(images[i], x, y, null);
            // Restoring the composite and transform stops each tile's rotation and alpha from
            // carrying over into the next tile.
            g.setComposite(c);
            g.setTransform(tx);
        }
    }

    /**
     * Starts from an empty rectangle at 0,0 and widens it to cover each tile's position plus 10 in
     * x and y and its image size. Because of that start, the result always includes the origin.
     */
    public Rectangle getBounds() {
        Rectangle dst = new Rectangle();
        double cx = bounds.getCenterX();
        double cy = bounds.getCenterY();
        double normDistance = (reversed ? 1 - progress : progress) * 55.0;
        for (int i = 0; i < images.length; ++i) {
            int x = (int) (cx + (tileOffsets[i][DX_SLOT] * normDistance + tileOffsets[i][X_SLOT])) + 10;
            int y = (int) (cy + (tileOffsets[i][DY_SLOT] * normDistance + tileOffsets[i][Y_SLOT])) + 10;
            if (x < dst.x) {
                dst.width += dst.x - x;
                dst.x = x;
            }
            if (y < dst.y) {
                dst.height += dst.y - y;
                dst.y = y;
            }
            int r = x + images[i].getWidth();
            if (r > dst.x + dst.width) {
                dst.width += r - dst.x - dst.width;
            }
            int b = y + images[i].getHeight();
            if (b > dst.y + dst.height) {
                dst.height += b - dst.y - dst.height;
            }
        }
        return dst;
    }

    /**
     * The source's width and height, and the resolution, must be positive. Otherwise the halving
     * loop reaches s equal to 0 and the integer division throws ArithmeticException. For example,
     * width 50 with resolution 64 gives 50/64 = 0, so s becomes 32.
     */
    static ShatterAnimation create(final Source source, Rectangle bounds, final int resolution, boolean reversed) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        int s = resolution;
        // halve the grid size until every tile is at least one pixel wide and high
        while ((0 == width / s) || (0 == height / s)) {
            s = s / 2;
        }

        // Remainder pixels go one each to the first extraW columns and extraH rows; width 10 with
        // s of 3 gives column widths 4, 3 and 3.
        final int baseW = width / s;
        final int extraW = width % s;
        final int baseH = height / s;
        final int extraH = height % s;

        final double halfW = bounds.getWidth() * 0.5;
        final double halfH = bounds.getHeight() * 0.5;

        final BufferedImage[] images = new BufferedImage[s * s];
        final double[][] tiles = new double[images.length][5];
        final BufferedImage image = Source.getImage(source);
        // bottom and right add up the sizes of the earlier rows and columns, so the subimages tile
        // the source with no gaps or overlap.
        for (int y = 0, bottom = 0; y < s; bottom += baseH + (y < extraH ? 1 : 0), ++y) {
            for (int x = 0, right = 0; x < s; right += baseW + (x < extraW ? 1 : 0), ++x) {
                int slot = y * s + x;
                images[slot] = image.getSubimage(right, bottom, baseW + (x < extraW ? 1 : 0), baseH + (y < extraH ? 1 : 0));
                // Offsets are measured from half the bounds size, so at distance 0 a tile's
                // top-left sits at bounds x plus right and bounds y plus bottom.
                tiles[slot][X_SLOT] = right - halfW;
                tiles[slot][Y_SLOT] = bottom - halfH;
                // drift proportional to the offset from the centre; a centred tile gets a random direction
                for (int i = 0; i < 2; ++i) {
                    // An offset of -40 gives a drift in (-40, 0], so the tile moves further left
                    // as the distance grows.
                    tiles[slot][DX_SLOT + i] = random.nextDouble() * tiles[slot][i];
                    if (0 == tiles[slot][i]) {
                        tiles[slot][DX_SLOT + i] = random.nextBoolean() ? 1 : -1;
                    }
                }
                // Forward thresholds land in (0.5, 1] and reversed ones in [0, 0.5), so fading
                // covers the later or earlier half of progress.
                tiles[slot][FADE_SLOT] = random.nextDouble() * 0.5;
                if (reversed == false) {
                    tiles[slot][FADE_SLOT] = 1 - tiles[slot][FADE_SLOT];
                }
            }
        }
        return new ShatterAnimation(bounds, images, tiles, reversed);
    }

    /**
     * Euclidean length of (x, y); for example, (3, 4) gives 5.
     */
    static double hypot(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }
}
