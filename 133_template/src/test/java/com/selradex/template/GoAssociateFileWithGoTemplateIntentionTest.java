/*
 * Writes a .tpl file and wraps it in stub PsiFile and PsiElement objects that answer only
 * getVirtualFile and getContainingFile. It invokes the registered intention with no editor, then
 * checks that the extension now maps to the Go template file type. It also checks the text and
 * actions of the last notification shown.
 */
package com.selradex.template;

import com.selradex.template.file.GoTemplateFileType;
import com.intellij.notification.Notification;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoAssociateFileWithGoTemplateIntentionTest {
  /** The registered intention, on an element of a file (an HTML file in the host), makes every file of the element's extension a Go template, and says so in a notification that offers the settings and an undo. */
  @Test
  void associatesTheExtensionWithGoTemplates(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    GoAssociateFileWithGoTemplateIntention intention = Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(GoAssociateFileWithGoTemplateIntention.class::isInstance).map(GoAssociateFileWithGoTemplateIntention.class::cast)
      .findFirst().orElseThrow();
    VirtualFile page = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(folder.resolve("page.tpl"), "<p>{{.Name}}</p>\n"));
    // The intention reaches the file through the element's containing file and its virtual file,
    // so these two answers are enough.
    PsiFile file = new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return page;
      }
    };
    PsiElement element = new PsiElement() {
      @Override
      public PsiFile getContainingFile() {
        return file;
      }
    };

    // The editor is null; the intention's effect depends only on the element.
    intention.invoke(project, null, element);

    // A different name with the same extension resolves to the template type, so the association
    // covers the whole extension and not only page.tpl.
    assertSame(GoTemplateFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByFileName("other.tpl"));
    List<Object> shown = Registry.extensions("notifications");
    // The most recent notification is the one that this invoke raised.
    Notification notification = (Notification)shown.get(shown.size() - 1);
    assertEquals("Files with the extension \"tpl\" now open as Go templates", notification.getContent());
    // The action texts, in this order: settings first, then undo.
    assertEquals(List.of("Open file type settings", "Undo"),
                 notification.getActions().stream().map(a -> a.getTemplatePresentation().getText()).toList());
  }
}
