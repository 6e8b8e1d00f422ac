/*
 * Writes a graph through a javax.imageio ImageWriter wrapped in an ImageIoOutputHandler;
 * subclasses pick the writer and can enable transparency. writeGraph makes a temporary view
 * current and applies the viewport settings and zoom. It sets antialiasing, selection painting and
 * tiling, chooses the background, writes, then restores the handler and the displayed view. The
 * transparency option exists only when supportsTransparency is true.
 */
package app.graphio;

import app.io.ImageIoOutputHandler;
import app.io.ImageOutputHandler;
import app.option.OptionHandler;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.Graph;
import app.table.GraphView;

import java.awt.Color;

import javax.imageio.ImageWriter;

/**
 * <p> Stellt Methoden zum Schreiben von Images in den ImageWriter zur
 * Verfügung.</p>
 */

public class ImageIoOutput extends SelectionPaintFormat {
	/*
	 * Konstante
	 */
	//////////////////////////////////////////////////////////////////////////
    private static final String FORMAT_NAME = "IMAGEIO_OUTPUT";

	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
    private static final String ANTIALIASING = "ANTIALIASING";
    /**
     * This option is only added when supportsTransparency returns true.
     */
    private static final String TRANSPARENT_BACKGROUND = "TRANSPARENT_BACKGROUND";
    private static final String IMAGE = "IMAGE";

	/*
	 * Instanzvariablen
	 */
	//////////////////////////////////////////////////////////////////////////
    private final ImageWriter writer;

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	public ImageIoOutput(ImageWriter writer)
	{
		super(FORMAT_NAME);

        // The stored writer is passed to every handler that createSelectionWriter makes.
        this.writer = writer;
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
    protected boolean supportsTransparency() {
        // Formats return false unless they override this.
        return false;
    }

	/**
	 * Erzeugt die wählbaren Optionen für diese <i>WaehlbaresFormat</i>.
	 *
	 * @return dieWaehlbarenOptionen
	 */
	protected OptionHandler createOptions()
	{
		final OptionHandler result = new OptionHandler(FORMAT_NAME);

		result.useSection(VIEWPORT);
		defineSizeOptions(result);

		result.useSection(IMAGE);
		result.addBool(ANTIALIASING, true);
        // Formats without transparency never get this option; writeGraph relies on the && to skip
        // reading it for them.
        if(this.supportsTransparency())
            result.addBool(TRANSPARENT_BACKGROUND, false);
        defineSelectionOption(result);

		result.useSection(TILING);
		defineTilingOptions(result);

		return result;
	}

	/**
	 * Erzeugt einen ImageIO-Handler.
	 */
	protected ImageOutputHandler createSelectionWriter()
	{
        return new ImageIoOutputHandler(writer);
	}

    protected void writeGraph()
	{
        ImageIoOutputHandler writer = (ImageIoOutputHandler)getWriter();
        final Graph graph = this.getGraph();
        GraphView gView = writer.createView(graph);
        GraphView bgView = this.getView();

        graph.setCurrentView(gView);
        setupGraphics(gView, bgView);
        gView.setZoom(bgView.getZoom());

        OptionHandler options = this.getOptions();
        // Antialiasing and selection painting go to the unwrapped handler before
        // applyTilingOptions can replace the writer.
        writer.setAntialiasing(options.getBool(ANTIALIASING));
        applySelectionPainting();
		applyTilingOptions();

        boolean writeTransparent = this.supportsTransparency()
                                   && options.getBool(TRANSPARENT_BACKGROUND);
        writer.setTransparent(writeTransparent);
		
		BackgroundRenderer o = bgView.getBackgroundRenderer();
		if(writeTransparent)
		{
			// A new renderer with white at alpha 0 makes the background fully transparent while
			// leaving the displayed view's renderer untouched.
			DefaultBackgroundRenderer p = new DefaultBackgroundRenderer(gView);
			p.setColor(new Color(255, 255, 255, 0));
			gView.setBackgroundRenderer(p);

			super.writeGraph();
		}
		else if(o instanceof DefaultBackgroundRenderer)
		{
			// The displayed default renderer is lent to the output view for this write and pointed
			// back at bgView afterwards.
			DefaultBackgroundRenderer p = (DefaultBackgroundRenderer)o;

			p.setView(gView);
			gView.setBackgroundRenderer(p);

			super.writeGraph();

			// alten Hintergrund wieder herstellen
			p.setView(bgView);
		}
		else
		{
			super.writeGraph();
		}

        // Restores the plain handler, so the cast at the start of the next call still holds after
        // tiling.
        this.setWriter(writer);

		// Removes the temporary view, which is still current, and makes the displayed view current
		// again.
		graph.removeView(graph.getCurrentView());
		graph.setCurrentView(bgView);
	}
}
