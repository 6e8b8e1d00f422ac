/*
 * Forms the base for graph readers and writers, holding a kind (output by default), a lazily
 * created IoHandler, an optional URL and ViewportSettings. Subclasses supply the handler through
 * createWriter. writeGraph takes the format's own URL, or else the graph's. For output it turns
 * that URL into a canonical file path and writes to it; for input it reads from the URL directly.
 * Failures of the I/O, argument and memory kinds go to ErrorHandler when isReportable allows.
 * Image formats build their options with defineSizeOptions and defineTilingOptions, then
 * setupGraphics copies the chosen values into settings and applies them to a view.
 */
package app.graphio;

import app.graphio.GraphModule;
import app.io.IoHandler;
import app.io.ViewportSettings;
import app.option.ConstraintManager;
import app.option.DoubleOptionItem;
import app.option.IntOptionItem;
import app.option.OptionHandler;
import app.table.Graph;
import app.table.GraphView;
import app.util.ErrorHandler;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * <p> Implementierung einer abstrakten Klasse von der weitere Ein-
 * bzw. Ausgabeformate abgeleitet werden koennen. </p>
 */
public abstract class GraphFormat 
	extends GraphModule
{
	/*
	 * Instanzvariablen
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Typ dieses Formats
	 */
	private byte kind;
	/**
	 * Typ eines Ausgabeformats.
	 */
	public static final byte KIND_OUTPUT = 0;
	/**
	 * Typ eines Eingabeformats.
	 */
	public static final byte KIND_INPUT = 1;

	/**
	 * Handler zum Lesen/Schreiben
	 */
	private IoHandler writer;
	/**
	 * URL zum Lesen/Schreiben
	 */
	private URL url;
	/**
	 * Einstellungen fuer Groesse und Ausschnitt
	 */
	protected ViewportSettings settings;

	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
	protected static final String VIEWPORT = "VIEWPORT";
	/**
	 * SIZE is an enum option; applyOptions maps its three values to ViewportSettings size types.
	 */
	protected static final String SIZE = "SIZE";
	protected static final String USE_ORIGINAL_SIZE = "USE_ORIGINAL_SIZE";
	protected static final String USE_CUSTOM_WIDTH = "USE_CUSTOM_WIDTH";
	protected static final String USE_CUSTOM_HEIGHT = "USE_CUSTOM_HEIGHT";
	protected static final String CUSTOM_WIDTH = "CUSTOM_WIDTH";
	protected static final String CUSTOM_HEIGHT = "CUSTOM_HEIGHT";
	protected static final String MARGIN = "MARGIN";
	protected static final String SCALING_FACTOR = "SCALING_FACTOR";
	/**
	 * CLIP_REGION offers CLIP_GRAPH and CLIP_VIEW; applyOptions turns the choice into the matching
	 * ViewportSettings clip type.
	 */
	protected static final String CLIP_REGION = "CLIP_REGION";
	protected static final String CLIP_VIEW = "CLIP_VIEW";
	protected static final String CLIP_GRAPH = "CLIP_GRAPH";
	
	/**
	 * The tiling options take effect only while TILING_ACTIVE is true, which also enables the
	 * three options that follow it.
	 */
	protected static final String TILING = "TILING";
	protected static final String TILING_ACTIVE = "TILING_ACTIVE";
	protected static final String TILE_COLUMN_COUNT = "TILE_COLUMN_COUNT";
	protected static final String TILE_ROW_COUNT = "TILE_ROW_COUNT";
	protected static final String GENERATE_HTML_TABLE = "GENERATE_HTML_TABLE";

	/*
	 * Konstruktoren
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt ein <i>WaehlbaresFormat</i> mit dem beschriebenen
	 * Format <i>name</i>.
	 */
	protected GraphFormat(
		String name,
		String prefix,
		String defaultSuffix)
	{
		super(name, prefix, defaultSuffix);

		// Every format starts as output; input subclasses switch the kind afterwards with setKind.
		kind = KIND_OUTPUT;
		settings = new ViewportSettings();
	}

	protected GraphFormat(
		String name)
	{
		super(name);

		kind = KIND_OUTPUT;
		settings = new ViewportSettings();
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Setzt das Format-Typ
	 *
	 * @param _k
	 *        ein Typ
	 */
	protected void setKind(final byte _k)
	{
		this.kind = _k;
	}
	
	/**
	 * applyOptions runs first so that settings hold the current option values before configure
	 * applies them to gv, with originalGv as the reference view.
	 */
	protected void setupGraphics(
		final GraphView gv,
		final GraphView originalGv)
	{
		applyOptions();

		this.settings.setGraph(gv.getGraph());
		this.settings.setReferenceView(originalGv);
		this.settings.configure(gv);

		copyRenderingHints(gv, originalGv);
	}

	/**
	 * Each default comes from the current value in settings, so the options start out matching the
	 * viewport settings.
	 */
	protected void defineSizeOptions(final OptionHandler options)
	{
		final ConstraintManager constraints = new ConstraintManager(options);

		options.addEnum(
			SIZE,
			new String[]{
				USE_ORIGINAL_SIZE,
				USE_CUSTOM_WIDTH,
				USE_CUSTOM_HEIGHT},
			this.settings.getSizeType());
	
		// A width below 1 is not accepted; applyOptions also clamps it to at least 1.
		options.addInt(CUSTOM_WIDTH, this.settings.getCustomWidth()).setAttribute(
			IntOptionItem.ATTRIBUTE_MIN_VALUE,
			new Integer(1));
		// CUSTOM_WIDTH is enabled only while SIZE equals USE_CUSTOM_WIDTH; CUSTOM_HEIGHT below
		// follows the same pattern with USE_CUSTOM_HEIGHT.
		constraints.enableOnValueEquals(SIZE, USE_CUSTOM_WIDTH, CUSTOM_WIDTH);
	
		options.addInt(CUSTOM_HEIGHT, this.settings.getCustomHeight()).setAttribute(
			IntOptionItem.ATTRIBUTE_MIN_VALUE,
			new Integer(1));
		constraints.enableOnValueEquals(SIZE, USE_CUSTOM_HEIGHT, CUSTOM_HEIGHT);
	
		// MARGIN gets no minimum here and is also passed on unclamped by applyOptions.
		options.addInt(MARGIN, this.settings.getMargin());
	
		options.addEnum(CLIP_REGION, new String[] {CLIP_GRAPH, CLIP_VIEW}, this.settings.getClipType());

		// The lower bound of 0.0000001 keeps the scaling factor strictly positive.
		options.addDouble(SCALING_FACTOR, this.settings.getScalingFactor()).setAttribute(
			DoubleOptionItem.ATTRIBUTE_MIN_VALUE,
			new Double(0.0000001));
	}

	protected void defineTilingOptions(final OptionHandler options)
	{
		final ConstraintManager constraints = new ConstraintManager(options);
		options.addBool(TILING_ACTIVE, false);
		
		// Both tile counts default to 2 and allow 0 as the minimum.
		options.addInt(TILE_COLUMN_COUNT, 2).setAttribute(
			IntOptionItem.ATTRIBUTE_MIN_VALUE,
			new Integer(0));
	
		options.addInt(TILE_ROW_COUNT, 2).setAttribute(
			IntOptionItem.ATTRIBUTE_MIN_VALUE,
			new Integer(0));

		options.addBool(GENERATE_HTML_TABLE, false);
	
		constraints.enableOnValueEquals(TILING_ACTIVE, Boolean.TRUE, TILE_COLUMN_COUNT);
		constraints.enableOnValueEquals(TILING_ACTIVE, Boolean.TRUE, TILE_ROW_COUNT);
		constraints.enableOnValueEquals(TILING_ACTIVE, Boolean.TRUE, GENERATE_HTML_TABLE);
	}

	/**
	 * Liest die ausgewaehlten Optionen.
	 */
	protected void applyOptions()
	{
		final OptionHandler options = getOptions();

		// If SIZE matches none of the three names, the size type in settings stays as it was;
		// CLIP_REGION below behaves the same way.
		if(options.getString("SIZE").equals("USE_ORIGINAL_SIZE"))
			this.settings.setSizeType(ViewportSettings.SIZE_ORIGINAL);
		else if(options.getString("SIZE").equals("USE_CUSTOM_WIDTH"))
			this.settings.setSizeType(ViewportSettings.SIZE_CUSTOM_WIDTH);
		else if(options.getString("SIZE").equals("USE_CUSTOM_HEIGHT"))
			this.settings.setSizeType(ViewportSettings.SIZE_CUSTOM_HEIGHT);

		// Clamps even when the option bounds were bypassed: a width of 0 becomes 1, and a scaling
		// factor of 0.0 becomes 0.0000001.
		this.settings.setCustomWidth(Math.max(options.getInt(CUSTOM_WIDTH), 1));
		this.settings.setCustomHeight(Math.max(options.getInt(CUSTOM_HEIGHT), 1));
		this.settings.setMargin(options.getInt(MARGIN));
		this.settings.setScalingFactor(Math.max(options.getDouble(SCALING_FACTOR),
						  0.0000001));

		if(options.getString(CLIP_REGION).equals(CLIP_GRAPH))
			this.settings.setClipType(ViewportSettings.CLIP_GRAPH);
		else if(options.getString(CLIP_REGION).equals(CLIP_VIEW))
			this.settings.setClipType(ViewportSettings.CLIP_VIEW);
	}

	/**
	 * Uebernimmt den Darstellungshinweis fuer fraktionale Metriken aus der
	 * urspruenglichen Ansicht, falls er dort gesetzt ist und in der aktuellen
	 * Ansicht noch fehlt.
	 *
	 * @param _g
	 *        aktuelle Ansicht
	 * @param _bg
	 *        urspruengliche Ansicht
	 */
	protected void copyRenderingHints(final GraphView _g,	
									  final GraphView _bg)
	{
		Object hint;
		// A null original view leaves _g unchanged.
		if(_bg != null)
		{
			hint = _bg.getRenderingHints().get(
				RenderingHints.KEY_FRACTIONALMETRICS);
			if(hint != null)
			{
				final RenderingHints hints = _g.getRenderingHints();
				if(hints.get(RenderingHints.KEY_FRACTIONALMETRICS) == null) {
					hints.put(RenderingHints.KEY_FRACTIONALMETRICS, hint);
				}
			}
		}
	}

	/**
	 * Liefert den Typ dieses Formats.
	 */
	public byte getKind()
	{
		return this.kind;
	}

	/**
	 * Setzt URL zum Schreiben/Lesen.
	 */
	public void setUrl(final URL _l)
	{
		this.url = _l;
	}

	/**
	 * Liefert URL zum Schreiben/Lesen.
	 */
	public URL getUrl()
	{
		return this.url;
	}

	/**
	 * Erzeugt den Writer, der diese GraphFormat definiert.
	 */
	protected abstract IoHandler createWriter();

	/**
	 * Liefert den Writer, der diese GraphFormat definiert. Erzeugt ihn
	 * ggfs., initialisiert ihn aber auf keinen Fall.
	 */
	public IoHandler getWriter()
	{
		// The handler is created once, on first use. setWriter can replace it later, and a null
		// passed there makes the next call create a new one.
		if(this.writer == null)
			this.writer = createWriter();

		return this.writer;
	}

	/**
	 * Setzt den Writer, der diese GraphFormat definiert.
	 */
	protected void setWriter(final IoHandler _k)
	{
		this.writer = _k;
	}

	/**
	 * Schreibt bzw. liest den Graph ueber den Writer.
	 */
	protected void writeGraph()
	{
		String fn;

		try
		{
			final Graph graph = getGraph();
			// The URL set on this format wins over the graph's URL. If both are null, the
			// IllegalStateException is not caught below and reaches the caller.
			URL file = getUrl();
			if(file == null)
				file = graph.getUrl();

			if(file == null)
				throw new IllegalStateException("No URL given");

			switch(getKind())
			{
			case KIND_OUTPUT:
				try
				{
					// The URL goes through URI and File to a canonical path; for example
					// file:/tmp/a.gml gives /tmp/a.gml. A URL with a scheme other than file makes
					// File(URI) throw IllegalArgumentException, which is handled by the outer
					// catch, not by the fallback.
					fn = (new File(
						new URI(
							file.toString()))).getCanonicalPath();
					getWriter().write(this.getGraph(), fn);
					// The graph is marked as saved only after write returns without an exception.
					this.getGraph().markSaved();
				}
				catch(URISyntaxException e)
				{
					// URL nicht als URI lesbar: Dateiteil der URL verwenden
					fn = file.getFile();
					// getFile keeps percent escapes and any query as they are; for example
					// file:/tmp/a%20b.gml gives /tmp/a%20b.gml.
					getWriter().write(this.getGraph(), fn);
					this.getGraph().markSaved();
				}
				break;

			case KIND_INPUT:
				// Input reads from the URL itself without any path conversion and does not mark
				// the graph as saved; any other kind value does nothing.
				getWriter().read(getGraph(), file);
			}
		}
		catch(IllegalArgumentException iae)
		{
			// Each failure is reported only when isReportable agrees; otherwise it is dropped, and
			// in either case the graph is not marked as saved.
			if(this.isReportable(iae))
				ErrorHandler.handle(iae);
		}
		catch(IOException ioe)
		{
			if(this.isReportable(ioe))
				ErrorHandler.handle(ioe);
		}
		catch(OutOfMemoryError ome)
		{
			if(this.isReportable(ome))
				ErrorHandler.handleOutOfMemory(ome);
		}
	}
}
