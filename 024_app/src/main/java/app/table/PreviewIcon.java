package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Painter that draws an ending type at the origin as a preview icon.
 */
final class PreviewIcon implements Painter
{
	private final EndingType graph;

	PreviewIcon(EndingType graph)
	{
		this.graph = graph;
	}

	public void paint(Graphics2D gfx)
	{
		// Drawn at the origin so it lies inside the fixed 100x100 bounds.
		graph.drawAt(gfx, 0,0, 1, 0);
	}

	public Rectangle getBounds()
	{
		return new Rectangle(0,0, 100,100);
	}
}
