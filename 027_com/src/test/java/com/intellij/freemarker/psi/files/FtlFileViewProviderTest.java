/*
 * Checks the view provider that the registered factory makes for a square-syntax template on disk.
 * Its languages, in order, must be the square dialect and HTML. The dialect's tree must start with
 * the if directive, and the HTML file must be built over the template data.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class FtlFileViewProviderTest {
  /** A template on disk: its directive style picks the dialect, whose tree the FreeMarker definition builds; the rest is HTML. */
  @Test
  void squareTemplateGetsTheSquareDialectAndAnHtmlDataTree(@TempDir Path dir) throws Exception {
    Launcher.load();
    // "<p>" comes before the first directive, "[#if", and only the directive decides the style.
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("page.ftl"), "<p>[#if x]${x}[/#if]</p>"));
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(FtlFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    // Asked for FtlLanguage.INSTANCE, the provider must report SQUARE_INSTANCE instead. The last
    // argument enables the event system.
    FtlFileViewProvider view = (FtlFileViewProvider)factory.createFileViewProvider(file, FtlLanguage.INSTANCE,
                                                                                   PsiManager.getInstance(Registry.project()), true);
    // List.copyOf keeps the set's iteration order, which the assertion checks.
    assertEquals(List.of(FtlLanguage.SQUARE_INSTANCE, HTMLLanguage.INSTANCE), List.copyOf(view.getLanguages()));
    FtlFile template = assertInstanceOf(FtlFile.class, view.getPsi(FtlLanguage.SQUARE_INSTANCE));
    // "<p>" is HTML data, so the first subtag is the if.
    assertEquals("if", template.getRootTag().getSubTags()[0].getNode().getElementType().toString());
    assertEquals(FtlFileElementTypes.TEMPLATE_DATA, ((PsiFileImpl)view.getPsi(HTMLLanguage.INSTANCE)).getContentElementType());
  }
}
