package app.graphio;

import app.io.GmlIoHandler;
import app.io.IoHandler;

/**
 * <p> Dieses <i>WaehlbaresFormat</i> wird benutzt um einen Graph im gml-Format
 * einzulesen. </p>
 */
public class GmlInput extends GraphFormat
{
	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	public GmlInput()
	{
		super("GMLInput");

		// Input kind makes writeGraph read through the handler instead of writing.
		setKind(KIND_INPUT);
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
		return new GmlIoHandler();
	}
}
