package app.graphio;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * <p> Dient zum malen von Graphen in bmp-Dateien, die via ImageIO
 * geschrieben werden.
 * </p>
 */

public class BmpOutput extends ImageIoOutput {


	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen <i>BmpOutput</i>.
	 */
	public BmpOutput() {
		// suche nach einem BMP-Writer, wirft NoSuchElementException wenn keiner
		// gefunden wurde, ansonsten wird der erste gefundene ImageWriter
		// an die uebergeordnete Klasse gegeben.
		super((ImageWriter)
			  (ImageIO.getImageWritersBySuffix("bmp").next()));
	}
}
