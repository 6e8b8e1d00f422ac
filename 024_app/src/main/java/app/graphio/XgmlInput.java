package app.graphio;

import app.io.IoHandler;
import app.io.XgmlIoHandler;
import app.io.xgml.XgmlParser;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im
 * xgml-Format einzulesen. </p>
 */
public class XgmlInput
	extends GraphFormat
{
	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	public XgmlInput()
	{
		super("XGMLInput");

		// Input kind: writeGraph passes the URL to the handler's read method and does not mark the
		// graph saved.
		this.setKind(KIND_INPUT);

        // Instanz wird nur erzeugt und nicht weiter verwendet
        new XgmlParser();
    }

	/**
	 * Erzeugt einen XGML-Handler.
	 */
	protected IoHandler createWriter()
	{
			return new XgmlIoHandler();
	}
}
