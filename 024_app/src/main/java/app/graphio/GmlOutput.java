package app.graphio;

import app.io.GmlIoHandler;
import app.io.IoHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im gml-Format
 * darzustellen. </p>
 */
public class GmlOutput extends GraphFormat
{
	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	public GmlOutput()
	{
		super("GMLOutput");

		setKind(KIND_OUTPUT);
		setFlag(false);
	}

	/*
	 * Methoden
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen GML-Handler
	 */
	protected IoHandler createWriter()
	{
		// Called only by getWriter, which caches the returned handler for later writes.
		return new GmlIoHandler();
	}
}
