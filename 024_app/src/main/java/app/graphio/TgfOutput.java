package app.graphio;

import app.io.IoHandler;
import app.io.TgfIoHandler;
import app.option.OptionHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im tgf-
 * Format darzustellen. </p>
 */
public class TgfOutput extends GraphFormat {

	/*
	 * Namen von Optionen
	 */
	//////////////////////////////////////////////////////////////////////////
    static final String IGNORE_NODE_LABELS = "IGNORE_NODE_LABELS";
    static final String IGNORE_EDGE_LABELS = "IGNORE_EDGE_LABELS";

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt ein <i>TgfOutput</i> mit dem entsprechenden Format.
	 */
	public TgfOutput()
	{
		super("TGF_OUTPUT");

		this.setKind(KIND_OUTPUT);
		this.setFlag(false);
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
    protected OptionHandler createOptions() {
		// Options are grouped under the module name and have no sections.
		final OptionHandler result = new OptionHandler(getModuleName());

        result.addBool(IGNORE_NODE_LABELS, false);
        result.addBool(IGNORE_EDGE_LABELS, false);

		return result;
	}
	
    /**
     * The casts hold because createWriter returns a TgfIoHandler and nothing in this class
     * replaces the writer. The flags affect only writes made after this call.
     */
    protected void applyLabelOptions() {
        final OptionHandler options = this.getOptions();

        ((TgfIoHandler)getWriter()).setIgnoreNodeLabels(
			options.getBool(IGNORE_NODE_LABELS));

        ((TgfIoHandler)getWriter()).setIgnoreEdgeLabels(
					options.getBool(IGNORE_EDGE_LABELS));
    }

	/**
	 * Erzeugt einen TGF-Handler.
	 */
	protected IoHandler createWriter()
	{
			return new TgfIoHandler();
	}
}
