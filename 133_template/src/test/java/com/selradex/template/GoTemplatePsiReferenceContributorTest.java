package com.selradex.template;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.selradex.template.psi.GoTemplateFieldChainExpr;
import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTemplatePsiReferenceContributorTest {
  /**
   * The job: the registered contributor gives the identifier of a field chain in a template file a reference over the
   * whole name, and renaming the Go field it names puts a template identifier of the new name in its place.
   */
  @Test
  void renamesTheFieldOfAFieldChain(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Files.writeString(folder.resolve("page.gohtml"), "<p>{{.Name}}</p>\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "site", true);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("page.gohtml")));
    PsiElement name = file.findElementAt(6);
    GoTemplateFieldChainExpr chain = (GoTemplateFieldChainExpr)name.getParent();

    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(name);
    assertEquals(1, references.length);
    assertEquals("Name", references[0].getRangeInElement().substring(name.getText()));

    references[0].handleElementRename("Title");
    assertEquals("Title", chain.getIdentifier().getText());
    assertSame(GoTemplateTypes.IDENTIFIER, chain.getIdentifier().getNode().getElementType());
  }

  /**
   * The job: the identifier of a function call in a template refers to the entry of that name in the map that
   * text/template's builtins function returns, here in the GOPATH (set for these tests in the pom); an unknown name
   * refers to nothing.
   */
  @Test
  void aBuiltinFunctionResolvesToItsEntryInTextTemplatesBuiltins(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path template = Path.of(System.getenv("GOPATH"), "src", "text", "template");
    Files.createDirectories(template);
    try {
      Files.writeString(template.resolve("funcs.go"), "package template\n\ntype FuncMap map[string]any\n\n" +
                                                      "func builtins() FuncMap {\n\treturn FuncMap{\n\t\t\"and\": and,\n\t\t\"len\": length,\n\t}\n}\n");
      String text = "<p>{{len .Items}}{{size .Items}}</p>\n";
      Files.writeString(folder.resolve("page.gohtml"), text);
      Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "site", true);
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("page.gohtml")));

      PsiReference[] len = ReferenceProvidersRegistry.getReferencesFromProviders(file.findElementAt(text.indexOf("len")));
      assertEquals(1, len.length);
      PsiElement builtin = len[0].resolve();
      assertEquals("length", builtin.getText());
      assertEquals("funcs.go", builtin.getContainingFile().getName());
      assertNull(ReferenceProvidersRegistry.getReferencesFromProviders(file.findElementAt(text.indexOf("size")))[0].resolve());
    }
    finally {
      try (Stream<Path> files = Files.walk(template)) {
        files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
      }
    }
  }
}
