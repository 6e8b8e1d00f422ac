/*
 * Checks the webpack CSS file reference helper on a project opened over a temporary folder holding
 * package.json, node_modules/bootstrap and src/styles/app.css. getContexts for the stylesheet must
 * give three places in order: the folder holding package.json, a resolver for "~" paths, and the
 * stylesheet's own folder. resolve builds a stylesheet reference over a whole path and asks a
 * resolver for its target.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceResolver;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebpackCssFileReferenceHelperTest {
  private static PsiFileSystemItem resolve(FileReferenceResolver resolver, String text) {
    // The range covers the whole text, so the resolver gets the full path including any leading
    // "~".
    return resolver.resolveFileReference(new StylesheetFileReference(new FileReferenceSet(), new TextRange(0, text.length()), 0, text), text);
  }

  /** The job: a stylesheet's paths start at its package's folder, at "~" (a package in node_modules) and at its own folder. */
  @Test
  void stylesheetPathsStartAtThePackageNodeModulesAndTheFolder() throws Exception {
    host.Launcher.load();
    // toRealPath resolves any symbolic link in the temporary path, so it compares equal to the
    // paths the virtual files report.
    Path dir = Files.createTempDirectory("webpackcss").toRealPath();
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"site\"}");
    Files.createDirectories(dir.resolve("node_modules/bootstrap"));
    Files.createDirectories(dir.resolve("src/styles"));
    Files.writeString(dir.resolve("src/styles/app.css"), "@import '~bootstrap/dist/css/bootstrap.css';\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "webpackcss", true);
    FileReferenceHelper helper = FileReferenceHelper.EP_NAME.getExtensionList().stream()
      .filter(WebpackCssFileReferenceHelper.class::isInstance).findFirst().orElseThrow();
    VirtualFile css = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("src/styles/app.css"));

    List<PsiFileSystemItem> contexts = new ArrayList<>(helper.getContexts(project, css));
    // Order matters: index 0 is the package folder, 1 the "~" resolver, 2 the stylesheet's folder.
    assertEquals(3, contexts.size());
    assertEquals(dir.toString(), contexts.get(0).getVirtualFile().getPath());
    assertEquals(css.getParent(), contexts.get(2).getVirtualFile());
    FileReferenceResolver tilde = (FileReferenceResolver)contexts.get(1);
    // "~bootstrap" resolves to the package folder under node_modules; a name with no such folder
    // gives null.
    assertEquals(dir.resolve("node_modules/bootstrap").toString(), resolve(tilde, "~bootstrap").getVirtualFile().getPath());
    assertNull(resolve(tilde, "~missing"));
  }
}
