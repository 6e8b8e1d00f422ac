/*
 * Checks that general highlighting of a web.xml reports a javax.faces.CONFIG_FILES value that
 * lists one file twice. It expects a single report, covering the whole value. The file is written
 * into a temporary folder and a module rooted there is made in the registry's project. The
 * highlights are then turned into "text: description" strings so one comparison covers all of
 * them.
 */
package com.intellij.jsf;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FacesXmlAnnotatorTest {
  /** The host's highlighting of a web.xml runs the registered annotator: a CONFIG_FILES context parameter that lists a file twice is warned of. */
  @Test
  void warnsOfAFacesConfigListedTwice(@TempDir Path dir) throws Exception {
    // createDirectories returns web/WEB-INF, so getParent is the web folder itself.
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    Files.writeString(web.resolve("WEB-INF/web.xml"), """
      <web-app version="3.1">
        <context-param>
          <param-name>javax.faces.CONFIG_FILES</param-name>
          <param-value>/WEB-INF/a.xml,/WEB-INF/b.xml,/WEB-INF/a.xml</param-value>
        </context-param>
        <context-param>
          <param-name>javax.faces.CONFIG_FILES</param-name>
          <param-value>/WEB-INF/b.xml,/WEB-INF/c.xml</param-value>
        </context-param>
      </web-app>
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("listed", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(web.resolve("WEB-INF/web.xml")));
      // Each highlight's range is cut from the file's text, so the expected string shows exactly
      // which text was marked.
      List<String> problems = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).stream()
        .map(pair -> file.getText().substring(pair.second.startOffset, pair.second.endOffset) + ": " + pair.second.getDescription())
        .toList();
      // Only the first value is reported, because a.xml repeats inside it; b.xml appears once in
      // each of the two parameters and is not counted as a duplicate.
      assertEquals(List.of("/WEB-INF/a.xml,/WEB-INF/b.xml,/WEB-INF/a.xml: Values are duplicated"), problems);
    }
    finally {
      // Runs even after a failed assertion, so the module is always removed from the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
