/*
 * Checks that a module added to the package through its wrapper comes back as the same wrapper by
 * name and is gone once removed.
 */
package com.intellij.openapi.graph.impl.module;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import b.i.a.e;
import b.i.w;
import com.intellij.openapi.graph.impl.module.io.GraphMLOutputImpl;
import java.net.URL;
import org.junit.jupiter.api.Test;

class YPackageImplTest {

    @Test
    void modulesAddedThroughTheWrapperAreFoundAgainAsWrappers() throws Exception {
        YPackageImpl pkg = new YPackageImpl(new w("io"));
        GraphMLOutputImpl output = new GraphMLOutputImpl(new e());
        output.setURL(new URL("file:/tmp/graph.graphml"));

        pkg.addModule("graphml", output);
        // The lookup returns the very wrapper passed in, not a new one.
        assertSame(output, pkg.getModule("graphml"));

        pkg.removeModule("graphml");
        assertNull(pkg.getModule("graphml"));
    }
}
