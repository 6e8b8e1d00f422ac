/*
 * Writes a graph as a JPEG image through a JpgOutputHandler, with quality and antialiasing options
 * on top of the viewport, selection and tiling options. writeGraph follows the same sequence as
 * the other image formats. A temporary view from the handler becomes current, gets the viewport
 * settings and zoom, has the handler options and tiling applied, and is written with the displayed
 * background when that is a DefaultBackgroundRenderer. Afterwards the plain handler and the
 * displayed view are restored. No transparency option is offered.
 */
package app.graphio;

import app.io.ImageOutputHandler;
import app.io.JpgOutputHandler;
import app.io.ViewportSettings;
import app.option.OptionHandler;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.Graph;
import app.table.GraphView;

/**
 * <p> Dient zum malen von Graphen in jpg-Dateien. Das File-Format der Dateien,
 * in die geschrieben werden soll, muss <i>jpg</i> sein.
 * </p>
 */
public class JpgOutput extends SelectionPaintFormat {

	/*
	 * Konstante
	 */
	//////////////////////////////////////////////////////////////////////////
    private static final String FORMAT_NAME = "JPG_OUTPUT";

	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
    private static final String JPG = "JPG";
    private static final String QUALITY = "QUALITY";
    private static final String ANTIALIASING = "ANTIALIASING";

	/*
	 * Instanzvariable
	 */
	//////////////////////////////////////////////////////////////////////////
	private ViewportSettings settings;

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	public JpgOutput() {
		super(FORMAT_NAME);
		this.settings = new ViewportSettings();
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
	protected OptionHandler createOptions() {
		final OptionHandler result = new OptionHandler(FORMAT_NAME);

        result.useSection(VIEWPORT);
        defineSizeOptions(result);

        result.useSection(JPG);
        // QUALITY defaults to 75 within 1 to 100, a percentage that writeGraph divides by 100.
        result.addInt(
                QUALITY,
				75,
                1,
                100);
        result.addBool(ANTIALIASING, true);
        defineSelectionOption(result);

		result.useSection(TILING);
		defineTilingOptions(result);

		return result;
	}

    protected ImageOutputHandler createSelectionWriter()
	{
			return new JpgOutputHandler();
	}
	
	protected void writeGraph()
	{
		// The cast holds because createSelectionWriter returns a JpgOutputHandler and each call
		// ends by restoring it with setWriter.
		JpgOutputHandler writer = (JpgOutputHandler)getWriter();
        final Graph graph = this.getGraph();

        GraphView gView = writer.createView(graph);
        GraphView bgView = this.getView();

        graph.setCurrentView(gView);
        setupGraphics(gView, bgView);
        gView.setZoom(bgView.getZoom());

        OptionHandler options = this.getOptions();
        // Converts the percentage to a fraction: 75 becomes 0.75f and 100 becomes 1.0f.
        writer.setQuality(options.getInt(QUALITY) * 0.01f);
        writer.setAntialiasing(options.getBool(ANTIALIASING));
        // Selection painting must be applied before tiling may replace the handler that getWriter
        // returns.
        applySelectionPainting();
		applyTilingOptions();

		BackgroundRenderer o = bgView.getBackgroundRenderer();
		// Only a DefaultBackgroundRenderer is lent to the output view; it is pointed back at
		// bgView after the write.
		if(o instanceof DefaultBackgroundRenderer)
		{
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

        // Undoes any tiling wrapper so the next write starts with the plain JPEG handler.
        this.setWriter(writer);

		// Drops the temporary view, which is still current, and makes the displayed view current
		// again.
		graph.removeView(graph.getCurrentView());
		graph.setCurrentView(bgView);
	}
}
