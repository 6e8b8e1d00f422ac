package app.graphio;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * <p> Dient zum malen von Graphen in PNG-Dateien, die via ImageIO
 * geschrieben werden.
 * </p>
 */

public class PngOutput extends ImageIoOutput {


	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen <i>PngOutput</i>.
	 */
	public PngOutput() {
		// suche nach einem PNG-Writer, wirft NoSuchElementException wenn keiner
		// gefunden wurde, ansonsten wird der erste gefundene ImageWriter
		// an die uebergeordnete Klasse gegeben.
		super((ImageWriter)
			  (ImageIO.getImageWritersBySuffix("png").next()));
	}

    /**
     * Turns on the TRANSPARENT_BACKGROUND option and the alpha-0 background in ImageIoOutput.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
