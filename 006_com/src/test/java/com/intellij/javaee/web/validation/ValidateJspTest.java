/*
 * Holds two tests. The first runs the registered ValidateJsp action on a web facet's node and
 * records each finished build through the project's compilation status topic. It then checks that
 * the build's scope holds only the JSP pages, that it asks for validation, and that the build ends
 * with one error. The second toggles the checkbox of an artifact's validator page, then checks the
 * modified state and the stored setting.
 */
package com.intellij.javaee.web.validation;

import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.web.JasperValidatorArtifactProperties;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.compiler.CompilationStatusListener;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerTopics;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidateJspTest {
  /**
   * The registered validate action on a web facet's node builds the JSP pages below its web roots with validation asked for;
   * the registered preparation task then runs and, with no project JDK, reports that the validation cannot run.
   */
  @Test
  void validatesTheFacetsJspPages(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("web/pages"));
    // There are JSPX pages in the web root and in a subfolder, next to a text file that must stay
    // out of the scope.
    Files.writeString(dir.resolve("web/index.jspx"), "<jsp:root/>");
    Files.writeString(dir.resolve("web/pages/list.jspx"), "<jsp:root/>");
    Files.writeString(dir.resolve("web/pages/notes.txt"), "-");
    // The extension is associated so the .jspx files get the JSPX file type.
    FileTypeManager.getInstance().associateExtension(StdFileTypes.JSPX, "jspx");
    WebFacet facet = new WebFacet(ModuleManager.getInstance(Registry.project()).newModule("shop", dir));
    facet.addWebRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web").toFile()), "/");
    // Each entry holds a finished build's error count and its compile context, recorded by the
    // listener.
    List<Object[]> builds = new ArrayList<>();
    // The listener is subscribed before the action runs, so the build the action starts is
    // recorded.
    Registry.project().getMessageBus().connect().subscribe(CompilerTopics.COMPILATION_STATUS, new CompilationStatusListener() {
      @Override
      public void compilationFinished(boolean aborted, int errors, int warnings, CompileContext context) {
        builds.add(new Object[]{errors, context});
      }
    });

    // The data context supplies the project and, under the facet node key, the facet, while the
    // place and presentation are fillers.
    ActionManager.getInstance().getAction("ValidateJsp").actionPerformed(new AnActionEvent(null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), Registry.project(), JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getName(), facet), null),
      "test", new Presentation(), ActionManager.getInstance(), 0));

    // The action starts exactly one build.
    assertEquals(1, builds.size());
    CompileContext context = (CompileContext)builds.get(0)[1];
    // The scope's files are sorted, so their order does not matter, and notes.txt is not among
    // them.
    assertEquals(List.of("index.jspx", "list.jspx"),
                 Arrays.stream(context.getCompileScope().getFiles(null, false)).map(VirtualFile::getName).sorted().toList());
    assertTrue(JasperArtifactValidator.shouldRunValidation(context.getCompileScope()));
    // The single error is the preparation task's report that validation cannot run.
    assertEquals(1, builds.get(0)[0]);
  }

  /** An artifact's validation page edits its run-the-validator setting. */
  @Test
  void theValidationPageEditsTheArtifactsSetting() throws Exception {
    // A fresh properties object starts from its default state.
    JasperValidatorArtifactProperties properties = new JasperValidatorArtifactProperties();
    ArtifactPropertiesEditor page = properties.createEditor(null);
    // reset loads the stored setting into the page before the checkbox is changed.
    page.reset();
    ((javax.swing.JCheckBox)page.createComponent()).setSelected(true);
    assertTrue(page.isModified());
    // apply writes the checkbox into the properties, after which the page and the properties agree
    // again.
    page.apply();
    assertTrue(properties.getState().isRunJasperValidator());
    assertFalse(page.isModified());
  }
}
