/*
 * Builds a three-module chain on disk and checks the registered Go modules diagram provider's data
 * model for a module. In the chain, shop requires util and util requires text, each linked to a
 * local folder by a replace directive. Once refreshed, the model must hold exactly the two edges
 * of that chain. Edges are compared as strings built from the tooltip of each end, which the
 * expectation takes to be the module path.
 */
package com.selradex.vgo.diagram;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered Go modules diagram of a module: its edges are what `go mod graph` prints, one a line. */
class VgoDependencyDataModelTest {
  @Test
  void theDiagramHoldsTheModuleGraph(@TempDir Path folder) throws Exception {
    Launcher.load();
    // The replace directive maps util to the ./util folder, so that dependency is read from the
    // folder made next.
    Files.writeString(folder.resolve("go.mod"), "module example.com/shop\n\ngo 1.19\n\nrequire example.com/util v0.0.0\n\n" +
                                                "replace example.com/util => ./util\n");
    Files.createDirectory(folder.resolve("util"));
    Files.writeString(folder.resolve("util/go.mod"), "module example.com/util\n\ngo 1.19\n\nrequire example.com/text v0.0.0\n\n" +
                                                     "replace example.com/text => ../text\n");
    Files.createDirectory(folder.resolve("text"));
    Files.writeString(folder.resolve("text/go.mod"), "module example.com/text\n\ngo 1.19\n");
    VgoDiagramProvider provider = Registry.<Object>extensions("com.intellij.diagram.DiagramProvider").stream()
      .filter(VgoDiagramProvider.class::isInstance).map(VgoDiagramProvider.class::cast).findFirst().orElseThrow();
    // The module is built directly from the root folder and the path declared in its go.mod.
    VgoModule module = new VgoModule(LocalFileSystem.getInstance().findFileByNioFile(folder), "example.com/shop");

    DiagramDataModel<VgoDependency> model = provider.createDataModel(Registry.project(), module, null, null);
    // The edges are read only after refreshDataModel has run on the model.
    model.refreshDataModel();

    // Each edge is cast from the raw type getEdges returns and turned into a source -> target
    // string. The Set ignores order and would also merge duplicate edges.
    Set<String> edges = model.getEdges().stream()
      .map(edge -> ((DiagramEdge<VgoDependency>)edge).getSource().getTooltip() + " -> " + ((DiagramEdge<VgoDependency>)edge).getTarget().getTooltip())
      .collect(Collectors.toSet());
    assertEquals(Set.of("example.com/shop -> example.com/util", "example.com/util -> example.com/text"), edges);
  }
}
