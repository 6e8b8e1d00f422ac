/*
 * Forms the base for image formats: both constructors fix the kind to output, pass false to
 * setFlag, and obtain the handler as an ImageOutputHandler through createSelectionWriter. It adds
 * the selection painting option and makes export views non-interactive before the generic setup.
 * It can also wrap the current handler in a TiledOutputHandler. Because wrapping changes what
 * getWriter returns, selection painting has to be applied first, and subclasses restore the plain
 * handler after writing.
 */
package app.graphio;

import app.io.ImageOutputHandler;
import app.io.IoHandler;
import app.io.TiledOutputHandler;
import app.option.OptionHandler;
import app.table.GraphView;

/**
 * <p> Abstrakte Superklasse fuer Bildformate mit Optionen zum Malen der
 * Selektion und zur Kachelung der Ausgabe.
 * </p>
 */
public abstract class SelectionPaintFormat
	extends GraphFormat
{
	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
	protected static final String SELECTION_PAINTING = "SELECTION_PAINTING";

	/*
	 * Konstruktoren
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt ein <i>WaehlbaresFormat</i> mit dem beschriebenen
	 * Format <i>name</i>.
	 */
	protected SelectionPaintFormat(
			final String name,
			final String pre,
			final String defSuf)
	{
		super(name, pre, defSuf);
        setKind(KIND_OUTPUT);
        setFlag(false);
	}

	protected SelectionPaintFormat(
		final String name)
	{
		super(name);
        this.setKind(KIND_OUTPUT);
        this.setFlag(false);
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
    protected void defineSelectionOption(final OptionHandler options)
	{
        // Selection painting is off by default.
        options.addBool(SELECTION_PAINTING, false);
    }

	protected void setupGraphics(
		final GraphView gv,
		final GraphView originalGv)
	{
		// The view is made non-interactive before the generic setup applies the viewport settings
		// to it.
		gv.setInteractive(false);
		super.setupGraphics(gv, originalGv);
	}

    protected void applySelectionPainting()
	{
        // The cast expects the plain image handler, so this must run before applyTilingOptions
        // swaps in a TiledOutputHandler.
        final OptionHandler options = this.getOptions();
        ((ImageOutputHandler)this.getWriter()).setSelectionPainting(
			options.getBool(SELECTION_PAINTING));
    }
	
	protected void applyTilingOptions()
	{
		final OptionHandler options = getOptions();
        // With tiling off, the writer stays as it is.
        if(options.getBool(TILING_ACTIVE))
		{
			// Wraps whatever getWriter currently returns; until setWriter restores the plain
			// handler, getWriter returns this wrapper.
			final TiledOutputHandler tiledWriter = new TiledOutputHandler(
				getWriter());
			tiledWriter.setColumnCount(options.getInt(TILE_COLUMN_COUNT));
			tiledWriter.setRowCount(options.getInt(TILE_ROW_COUNT));
			tiledWriter.setHtmlTableGenerated(options.getBool(GENERATE_HTML_TABLE));
		
			setWriter(tiledWriter);
        }
	}

	/**
	 * Erzeugt den Writer ueber {@link #createSelectionWriter()}.
	 */
	protected IoHandler createWriter()
	{
		// Every writer of these formats comes from createSelectionWriter, so getWriter returns an
		// ImageOutputHandler until tiling replaces it.
		return this.createSelectionWriter();
	}

	protected abstract ImageOutputHandler createSelectionWriter();
}
