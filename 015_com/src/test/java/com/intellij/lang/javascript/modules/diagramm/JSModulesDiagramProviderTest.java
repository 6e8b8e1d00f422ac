/*
 * Checks the nodes and edges of the JavaScript modules diagram built for a folder. The test writes
 * three JS files into a real temporary path: one imports the other two and a module with no file,
 * and one more import links b.js to c.js. It creates a module over that folder and finds the
 * provider by its ID. Then it asks the provider's element manager for the item in a data context
 * that holds only the project and the folder. It builds a data model from that item and compares
 * sets of node names and of "source>target" edge strings. The module is disposed in finally.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JSModulesDiagramProviderTest {
  /** The registered modules diagram of a folder: a node per file and per module found in no file, an edge per ES6 import. */
  @Test
  void folderDiagramShowsFilesAndImports() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // The real path keeps the folder's path free of symbolic links, so it matches when looked up
    // as a virtual file.
    Path dir = Files.createTempDirectory("jsmodules").toRealPath();
    // './missing' has no file, so it is expected as a node named "missing" without an extension.
    Files.writeString(dir.resolve("a.js"), "import {b} from './b';\nimport {c} from './c';\nimport x from './missing';\n");
    Files.writeString(dir.resolve("b.js"), "import {c} from './c';\nexport const b = c;\n");
    Files.writeString(dir.resolve("c.js"), "export const c = 1;\n");
    Module module = ModuleManager.getInstance(project).newModule("js-modules", dir);
    try {
      // findByID returns an untyped provider; the cast fixes its item type for the calls that
      // follow.
      DiagramProvider<JSStructuralDiagramItem> provider =
        (DiagramProvider<JSStructuralDiagramItem>)DiagramProvider.findByID(JSModulesDiagramProvider.JAVASCRIPT_MODULES_DIAGRAMM);
      VirtualFile folder = LocalFileSystem.getInstance().findFileByNioFile(dir);
      // The context is keyed by the data keys' names, and the folder is passed as a one-element
      // array under VIRTUAL_FILE_ARRAY.
      JSStructuralDiagramItem item = provider.getElementManager().findInDataContext(SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{folder}), null));
      // An empty anonymous presentation model is enough to create the data model.
      DiagramDataModel<JSStructuralDiagramItem> model = provider.createDataModel(project, item, null, new DiagramPresentationModel() {});
      assertEquals(Set.of("a.js", "b.js", "c.js", "missing"), model.getNodes().stream().map(model::getNodeName).collect(Collectors.toSet()));
      // c.js is imported by both a.js and b.js, giving two edges with different sources. Set
      // comparison ignores order but would also hide a repeated edge.
      assertEquals(Set.of("a.js>b.js", "a.js>c.js", "a.js>missing", "b.js>c.js"), model.getEdges().stream()
        .map(e -> model.getNodeName(e.getSource()) + ">" + model.getNodeName(e.getTarget())).collect(Collectors.toSet()));
    }
    finally {
      // Disposed in finally so the module over the temporary folder does not stay in the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
