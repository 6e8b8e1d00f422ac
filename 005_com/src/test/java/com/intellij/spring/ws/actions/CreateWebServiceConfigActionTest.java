package com.intellij.spring.ws.actions;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered action makes a new Spring configuration file from the part's template in the chosen folder. */
class CreateWebServiceConfigActionTest {
  @Test
  void createsAConfigurationFromTheTemplate(@TempDir Path dir) throws Exception {
    Launcher.load();
    CreateWebServiceConfigAction action = (CreateWebServiceConfigAction)ActionManager.getInstance().getAction("SpringWebServices.CreateConfig");
    PsiDirectory directory = PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));
    PsiElement[] created = action.create("ws-config", directory);
    assertEquals("ws-config.xml", ((PsiFile)created[0]).getName());
    String text = Files.readString(dir.resolve("ws-config.xml"));
    assertTrue(text.contains("<beans xmlns=\"http://www.springframework.org/schema/beans\""), text);
  }
}
