/*
 * Writes a graph as a GIF image through a GifOutputHandler, with viewport, background, selection
 * and tiling options. writeGraph gets a fresh view from the handler and makes it the graph's
 * current view. It configures that view from the options and from the displayed view, then lets
 * GraphFormat.writeGraph do the actual write. Afterwards it puts the unwrapped handler back,
 * removes the temporary view and makes the displayed view current again.
 */
package app.graphio;

import app.io.GifOutputHandler;
import app.io.ImageOutputHandler;
import app.option.OptionHandler;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.Graph;
import app.table.GraphView;

/**
 * <p> Dient zum malen von Graphen in gif-Dateien. Das File-Format der Dateien,
 * in die geschrieben werden soll, muss <i>gif</i> sein.
 * </p>
 */

public class GifOutput
	extends SelectionPaintFormat
{
	/*
	 * Konstanten
	 */
	//////////////////////////////////////////////////////////////////////////
	private static final String FORMAT_NAME = "GIF_OUTPUT";

	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
	private static final String GIF = "GIF";
	/**
	 * When this option is false, writeGraph lends the displayed view's DefaultBackgroundRenderer
	 * to the output view so the background is painted into the file.
	 */
	private static final String TRANSPARENT_BACKGROUND = "TRANSPARENT_BACKGROUND";

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen <i>GifOutput</i>.
	 */
	public GifOutput()
	{
		super(FORMAT_NAME);
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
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

		result.useSection(GIF);
		// The default is false, so the background is painted unless the user turns this on.
		result.addBool(TRANSPARENT_BACKGROUND, false);
		defineSelectionOption(result);

		result.useSection(TILING);
		defineTilingOptions(result);

		return result;
	}

	/**
	 * Erzeugt einen GIF-Handler.
	 */
	protected ImageOutputHandler createSelectionWriter()
	{
		return new GifOutputHandler();
	}

    /**
     * Speichert den Graph in ein gif-File.
     */

	protected void writeGraph()
	{
		// The cast holds because createSelectionWriter returns a GifOutputHandler and every
		// earlier call ends by restoring that handler with setWriter, undoing any tiling wrapper.
		GifOutputHandler writer = (GifOutputHandler)getWriter();
		Graph graph = this.getGraph();
		
        GraphView gView = writer.createView(graph);
		GraphView bgView = this.getView();

		graph.setCurrentView(gView);
		setupGraphics(gView, bgView);

		// Copies the displayed zoom so the output uses the same scale as the view the user sees.
		gView.setZoom(bgView.getZoom());

		OptionHandler options = getOptions();
        // Selection painting is set on the handler that getWriter returns, so it must run before
        // applyTilingOptions, which may replace that handler with a tiling wrapper.
        applySelectionPainting();
		applyTilingOptions();
		
		if(!options.getBool(TRANSPARENT_BACKGROUND))
		{
			BackgroundRenderer oldBgPainter = bgView.getBackgroundRenderer();
			
			if(oldBgPainter instanceof DefaultBackgroundRenderer)
			{
				DefaultBackgroundRenderer imagePainter = (DefaultBackgroundRenderer)oldBgPainter;

				// The renderer is pointed at the output view only for this write and pointed back
				// at bgView afterwards, so the displayed view keeps its background.
				imagePainter.setView(gView);
				gView.setBackgroundRenderer(imagePainter);

				super.writeGraph();

				// alten Hintergrund wieder herstellen
				imagePainter.setView(bgView);
			}
			else
			{
				super.writeGraph();
			}
		}
		else
		{
			super.writeGraph();
		}

		// Restores the plain GIF handler, so the cast at the start of the next call does not meet
		// a TiledOutputHandler.
		this.setWriter(writer);

		// At this point the current view is still the temporary one; removing it and reselecting
		// bgView returns the graph to its state before the write.
		graph.removeView(graph.getCurrentView());
		graph.setCurrentView(bgView);
	}
}
