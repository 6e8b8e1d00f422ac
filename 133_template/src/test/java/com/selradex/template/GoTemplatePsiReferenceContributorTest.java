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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
}
