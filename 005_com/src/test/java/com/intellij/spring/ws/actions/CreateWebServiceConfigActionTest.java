/*
 * Both tests run Launcher.load() and fetch the action registered as
 * SpringWebServices.CreateConfig, cast to CreateWebServiceConfigAction. The first drives update
 * through an event whose data context carries only the module. It checks that update is off before
 * a Spring facet is added and on after. It then calls create on the temp directory and reads the
 * result from disk. The second test checks only the written text. It must name the web-services
 * schema and must not name the security one.
 */
package com.intellij.spring.ws.actions;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered action is offered in a module once it has a Spring facet, and makes a new Spring configuration file from
 * the part's template in the chosen folder.
 */
class CreateWebServiceConfigActionTest {
  @Test
  void offeredInASpringModuleAndCreatesAConfigurationFromTheTemplate(@TempDir Path dir) throws Exception {
    Launcher.load();
    CreateWebServiceConfigAction action = (CreateWebServiceConfigAction)ActionManager.getInstance().getAction("SpringWebServices.CreateConfig");
    Module module = ModuleManager.getInstance(Registry.project()).newModule("ws", dir);
    try {
      // The data context holds just the module under LangDataKeys.MODULE; the same event is reused
      // for both update calls.
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(LangDataKeys.MODULE.getName(), module));
      action.update(event);
      assertFalse(event.getPresentation().isEnabledAndVisible());
      // The Spring facet type is found by SpringFacet.FACET_TYPE_ID; adding it is the only change
      // between the two update calls.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      action.update(event);
      assertTrue(event.getPresentation().isEnabledAndVisible());
    }
    finally {
      // Disposing in finally removes the module from the shared project even if an assertion
      // fails.
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
    PsiDirectory directory = PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));
    // create is given the name without an extension; the next assertion expects ".xml" to be
    // added.
    PsiElement[] created = action.create("ws-config", directory);
    assertEquals("ws-config.xml", ((PsiFile)created[0]).getName());
    String text = Files.readString(dir.resolve("ws-config.xml"));
    // The file is read from disk, so the assertion checks the written text; that text is also the
    // failure message.
    assertTrue(text.contains("<beans xmlns=\"http://www.springframework.org/schema/beans\""), text);
  }

  @Test
  void theNewConfigurationDeclaresTheWebServicesNamespace(@TempDir Path dir) throws Exception {
    Launcher.load();
    CreateWebServiceConfigAction action = (CreateWebServiceConfigAction)ActionManager.getInstance().getAction("SpringWebServices.CreateConfig");
    action.create("ws-config", PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir)));
    String text = Files.readString(dir.resolve("ws-config.xml"));
    // Both halves must hold: the web-services namespace is present and no security schema is
    // named.
    assertTrue(text.contains("http://www.springframework.org/schema/web-services") && !text.contains("schema/security"), text);
  }
}
