/*
 * Runs the demo's main with a path in a temporary folder, then reads that file back as GML into a
 * new graph. It expects four nodes and three links, which is a tree with three edges.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graphio.GmlInput;
import app.table.Graph;
import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacerDemoTest {

    @Test
    void theDemoWritesThePlacedTreeThatAFormatReadsBack(@TempDir Path dir) throws Exception {
        // JUnit creates the temporary folder for this test and removes it afterwards.
        File file = dir.resolve("tree.gml").toFile();
        PlacerDemo.main(new String[] {file.getPath()});

        Graph read = new Graph();
        GmlInput input = new GmlInput();
        input.setUrl(file.toURI().toURL());
        input.start(read);
        assertEquals(4, read.nodes().size());
        assertEquals(3, read.links().size());
    }
}
