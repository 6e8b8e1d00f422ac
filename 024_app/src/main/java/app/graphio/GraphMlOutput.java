package app.graphio;

import app.io.GraphMlIoHandler;
import app.io.IoHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im graphml-
 * Format darzustellen. </p>
 */
public class GraphMlOutput
	extends GraphFormat
{
	/*
	 * Konstanten
	 */
	//////////////////////////////////////////////////////////////////////////
	/*
	 * Namen von Optionen
	 */
	// sonstiges
	public static final String WRITE_DTD = "WRITE_DTD";
	public static final String WRITE_XML_SCHEMA = "WRITE_XML_SCHEMA";
	public static final String IGNORE_GRAPHICS = "IGNORE_GRAPHICS";
	public static final String WRITE_EMBEDDED_RESOURCES = "WRITE_EMBEDDED_RESOURCES";

	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt ein <i>GraphMlOutput</i> mit dem entsprechenden Format.
	 */
	public GraphMlOutput()
	{
		super("GraphMLOutput");

		// This repeats the constructor default. writeGraph resolves the URL to a canonical file
		// path and marks the graph saved after a successful write.
		setKind(KIND_OUTPUT);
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
		// Created lazily by getWriter and reused for later writes.
		return new GraphMlIoHandler();
	}
}
