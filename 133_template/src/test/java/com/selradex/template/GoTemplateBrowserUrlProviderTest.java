/*
 * Opens a project on a folder holding a .gohtml template and a .txt file with the same template
 * syntax. It picks the registered GoTemplateBrowserUrlProvider among the browser URL providers. It
 * checks that the provider handles a request for the template and declines one for the text file.
 */
package com.selradex.template;

import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTemplateBrowserUrlProviderTest {
  /** The registered provider serves Go template files through the built-in web server, and leaves other files. */
  @Test
  void handlesGoTemplatesOnly(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Files.writeString(folder.resolve("index.gohtml"), "<h1>{{.Title}}</h1>\n");
    // The text file holds template syntax too, so the provider has to decide by file type, not by
    // content.
    Files.writeString(folder.resolve("notes.txt"), "{{.Title}}\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "site", true);
    WebBrowserUrlProvider provider = Registry.<Object>extensions("com.intellij.webBrowserUrlProvider").stream()
      .filter(GoTemplateBrowserUrlProvider.class::isInstance).map(WebBrowserUrlProvider.class::cast).findFirst().orElseThrow();

    PsiFile template = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("index.gohtml")));
    PsiFile text = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("notes.txt")));
    // An OpenInBrowserRequest built on the template's PsiFile is accepted.
    assertTrue(provider.canHandleElement(new OpenInBrowserRequest(template)));
    // The same kind of request for the plain text file is declined.
    assertFalse(provider.canHandleElement(new OpenInBrowserRequest(text)));
  }
}
