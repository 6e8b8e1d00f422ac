package app.graphio;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * <p> Dieses Format dient zum Speichern von Graphen in jpg-File.</p>
 */

public class JpgImageIoOutput extends ImageIoOutput {

    /*
     * Konstruktor
     */
//////////////////////////////////////////////////////////////////////////

    public JpgImageIoOutput() {
        // suche nach einem JPG-Writer, wirft NoSuchElementException wenn keiner
        // gefunden wurde, ansonsten wird der erste gefundene ImageWriter
        // an die uebergeordnete Klasse gegeben.
        super((ImageIO.getImageWritersBySuffix (
                "jpg").next()));
    }
}
