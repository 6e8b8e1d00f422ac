/*
 * Declares two drawing hooks, background and foreground, each given a Graphics2D and the
 * EditSession to draw.
 */
package app.table;

import java.awt.Graphics2D;

public interface Painter {

    public void paintBackground(Graphics2D g, EditSession sess);

    public void paintForeground(Graphics2D g, EditSession sess);
}
