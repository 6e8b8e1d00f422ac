package app.graphio;

import app.io.IoHandler;
import app.io.TgfIoHandler;
import app.option.OptionHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im
 * tgf-Format einzulesen. Es kennt dabei ignorierte Knoten- und Kanten-
 * Beschriftung als Option. </p>
 */
public class TgfInput extends GraphFormat {
	/*
	 * Konstante
	 */
	//////////////////////////////////////////////////////////////////////////
    static final String FORMAT_NAME = "TGF_INPUT";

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
	 * Erzeugt ein <i>TgfInput</i> mit dem entsprechenden Format.
	 */
	public TgfInput()
	{
		super(FORMAT_NAME);

		setKind(KIND_INPUT);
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
     * replaces the writer. The flags must be applied before writeGraph reads.
     */
    protected void applyLabelOptions() {
        final OptionHandler options = this.getOptions();

        ((TgfIoHandler)this.getWriter()).setIgnoreNodeLabels(
			options.getBool(IGNORE_NODE_LABELS));

        ((TgfIoHandler)this.getWriter()).setIgnoreEdgeLabels(
			options.getBool(IGNORE_EDGE_LABELS));
    }

	/**
	 * Created once by getWriter and cached, so the label flags set above stay on this handler.
	 */
	protected IoHandler createWriter()
	{
			return new TgfIoHandler();
	}
}
