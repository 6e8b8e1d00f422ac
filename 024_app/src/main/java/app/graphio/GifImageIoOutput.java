package app.graphio;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * <p> Dient zum malen von Graphen in GIF-Dateien, die via ImageIO
 * geschrieben werden.
 * </p>
 */

public class GifImageIoOutput extends ImageIoOutput {


	/*
	 * Konstruktor
	 */
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Erzeugt einen <i>GifImageIoOutput</i>.
	 */
	public GifImageIoOutput(){
		// suche nach einem GIF-Writer, wirft NoSuchElementException wenn keiner
		// gefunden wurde, ansonsten wird der erste gefundene ImageWriter
		// an die uebergeordnete Klasse gegeben.
		super((ImageWriter)
			  (ImageIO.getImageWritersBySuffix("gif").next()));
	}

    /**
     * Turns on the TRANSPARENT_BACKGROUND option and the alpha-0 background in ImageIoOutput.
     */
    protected boolean supportsTransparency() {
        return true;
    }
}
