package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PushInActionTest {
  /** The registered action takes an aspect or its file; a folder only in a module with the AspectJ runtime. */
  @Test
  void isEnabledOnAspectsAndNotOnAFolderOutsideAnAspectJModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    PushInAction action = assertInstanceOf(PushInAction.class, ActionManager.getInstance().getAction("AspectJ.PushIn"));
    PsiAspectJFile file = assertInstanceOf(PsiAspectJFile.class, PsiFileFactory.getInstance(Registry.project())
      .createFileFromText("Tracing.aj", AspectJLanguage.INSTANCE, "aspect Tracing {\n  int Service.count;\n}\n"));

    assertTrue(action.isEnabledOnElements(new PsiElement[]{file.getAspects().get(0)}));
    assertTrue(action.isEnabledOnElements(new PsiElement[]{file}));
    PsiElement folder = PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));
    assertFalse(action.isEnabledOnElements(new PsiElement[]{folder}));
  }
}
