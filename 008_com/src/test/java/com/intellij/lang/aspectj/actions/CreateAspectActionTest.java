/*
 * Tests the action registered as "AspectJ.NewAspect" by calling doCreate on a directory found from
 * a JUnit temporary folder. One template yields an aspect named after the given name, and the
 * written text is checked exactly. A template that makes no aspect is refused with an
 * IncorrectOperationException.
 */
package com.intellij.lang.aspectj.actions;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CreateAspectActionTest {
  /** The registered action makes an aspect file from its template; a template that makes no such aspect is refused. */
  @Test
  void createsAnAspectFromTheTemplateAndRefusesATemplateWithoutIt(@TempDir Path dir) throws Exception {
    Launcher.load();
    // assertInstanceOf both checks the class of the registered action and returns it typed.
    CreateAspectAction action = assertInstanceOf(CreateAspectAction.class, ActionManager.getInstance().getAction("AspectJ.NewAspect"));
    // The temporary folder is mapped to a PsiDirectory through the local file system, so the
    // created file lands there and can be read back with Files.
    PsiDirectory folder = PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));

    PsiAspect aspect = assertInstanceOf(PsiAspect.class, action.doCreate(folder, "Logging", "Aspect.aj"));
    assertEquals("Logging", aspect.getName());
    // The file is named after the given name with the .aj extension, and its text is the
    // template's output for Logging.
    assertEquals("public aspect Logging {\n}\n", Files.readString(dir.resolve("Logging.aj")));

    IncorrectOperationException refused = assertThrows(IncorrectOperationException.class, () -> action.doCreate(folder, "Other", "Missing.aj"));
    // The message quotes the template's name.
    assertEquals("Template 'Missing.aj' does not make an aspect", refused.getMessage());
  }
}
