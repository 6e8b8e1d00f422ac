/*
 * Checks the graph formats through start. An output writes to its own URL when one is set and
 * otherwise to the graph's, and GraphML output refuses a graph with neither. Image outputs write a
 * readable image and leave the graph's current view in place. The three text formats read back the
 * node and edge counts they wrote.
 */
package app.graphio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.BackgroundRenderer;
import app.table.Graph;
import app.table.GraphView;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.io.TempDir;

class GraphFormatTest {

    @Test
    void anOutputFormatWritesTheGraphToItsUrl(@TempDir Path dir) throws Exception {
        // The graph's own URL is the only destination the TGF output is given.
        Path file = dir.resolve("graph.tgf");
        Graph graph = new Graph();
        graph.setUrl(file.toUri().toURL());

        TgfOutput output = new TgfOutput();
        output.start(graph);
        assertTrue(Files.exists(file));

        // the format's own URL goes before the graph's
        Path other = dir.resolve("other.gml");
        GmlOutput gml = new GmlOutput();
        gml.setUrl(other.toUri().toURL());
        // The GML output has a URL of its own, so other.gml is written although the graph still
        // points at graph.tgf.
        gml.start(graph);
        assertTrue(Files.exists(other));
    }

    @Test
    void aGraphWithoutUrlIsRefused() {
        GraphMlOutput output = new GraphMlOutput();
        // A new graph has no URL, and this output has none set either.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> output.start(new Graph()));
        assertEquals("No URL given", e.getMessage());
    }

    @Test
    void anImageFormatWritesAnImageThroughAViewOfItsOwnAndGivesTheGraphItsViewBack(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("graph.png");
        Graph graph = new Graph();
        graph.setUrl(file.toUri().toURL());
        // The view is captured before writing, so the test can check afterwards that the image
        // output gave it back.
        GraphView view = graph.getCurrentView();

        new PngOutput().start(graph);

        BufferedImage image = ImageIO.read(file.toFile());
        assertNotNull(image);
        // assertSame requires the very view the graph had before, not merely an equal one.
        assertSame(view, graph.getCurrentView());

        Path jpg = dir.resolve("graph.jpg");
        JpgOutput output = new JpgOutput();
        output.setUrl(jpg.toUri().toURL());
        output.start(graph);
        assertNotNull(ImageIO.read(jpg.toFile()));
        assertSame(view, graph.getCurrentView());
    }

    @Test
    void aGifIsWrittenWhenTheViewHasABackgroundRendererOfItsOwn(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("graph.gif");
        Graph graph = new Graph();
        graph.setUrl(file.toUri().toURL());
        // An empty anonymous renderer is set on the current view before the GIF output runs.
        graph.getCurrentView().setBackgroundRenderer(new BackgroundRenderer() {});

        new GifOutput().start(graph);

        assertNotNull(ImageIO.read(file.toFile()));
    }

    @Test
    void theTextFormatsReadBackTheNodesAndEdgesTheyWrote(@TempDir Path dir) throws Exception {
        Graph graph = new Graph();
        // Three nodes, one of them unlinked, and one edge, so the counts read back must include
        // the isolated node.
        graph.link(graph.createNode(), graph.createNode());
        graph.createNode();
        GraphFormat[][] formats = {
            {new TgfOutput(), new TgfInput()}, {new GmlOutput(), new GmlInput()}, {new GraphMlOutput(), new GraphMlInput()}};
        for (GraphFormat[] format : formats) {
            // Each output's module name serves as the file name, so the three formats write
            // separate files in the same folder.
            Path file = dir.resolve(format[0].getModuleName());
            format[0].setUrl(file.toUri().toURL());
            format[0].start(graph);
            Graph read = new Graph();
            format[1].setUrl(file.toUri().toURL());
            // The input reads the file its paired output just wrote into a fresh graph.
            format[1].start(read);
            assertEquals(3, read.nodes().size(), format[0].getModuleName());
            assertEquals(1, read.links().size(), format[0].getModuleName());
        }

        Path png = dir.resolve("graph.png");
        graph.setUrl(png.toUri().toURL());
        new PngOutput().start(graph);
        // The same graph, now with a PNG URL, yields an image wider than one pixel.
        assertTrue(ImageIO.read(png.toFile()).getWidth() > 1);
    }
}
