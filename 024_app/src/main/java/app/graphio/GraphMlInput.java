package app.graphio;

import app.io.GraphMlIoHandler;
import app.io.IoHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im graphml-
 * Format einzulesen. </p>
 */
public class GraphMlInput
	extends GraphFormat
{
	/*
	 * Konstanten
	 */
	//////////////////////////////////////////////////////////////////////////
	// sonstiges
	public static final String VALIDATION = "VALIDATION";

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt ein <i>GraphMlInput</i> mit dem entsprechenden Format.
	 */
	public GraphMlInput()
	{
		super("GraphMLInput");

		// Input kind makes writeGraph call read with the URL itself rather than a file path; the
		// graph is not marked saved.
		setKind(KIND_INPUT);
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen GraphML-Handler.
	 *
	 * @return einGraphMLHandlerObjekt
	 */
	protected IoHandler createWriter()
	{
		return new GraphMlIoHandler();
	}
}
