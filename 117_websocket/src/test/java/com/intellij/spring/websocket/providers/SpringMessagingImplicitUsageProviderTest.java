/*
 * Writes a MessageMapping annotation and a ChatHandler class into a temporary directory, makes a
 * module of it, and asks the registered SpringMessagingImplicitUsageProvider about two methods of
 * that class. The method carrying @MessageMapping must count as implicitly used, and the plain
 * helper method must not. The module is disposed in finally whether or not the assertions pass.
 */
package com.intellij.spring.websocket.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingImplicitUsageProviderTest {
  @Test
  void messageHandlersOfTheUsersCodeAreImplicitlyUsed(@TempDir Path dir) throws Exception {
    // Loads the host before the registry's project and the extension list are used below.
    Launcher.load();
    Path annotations = Files.createDirectories(dir.resolve("org/springframework/messaging/handler/annotation"));
    Files.writeString(annotations.resolve("MessageMapping.java"),
                      "package org.springframework.messaging.handler.annotation; public @interface MessageMapping { String[] value() default {}; }");
    Path source = Files.createDirectories(dir.resolve("chat")).resolve("ChatHandler.java");
    Files.writeString(source, """
      package chat;
      import org.springframework.messaging.handler.annotation.MessageMapping;
      public class ChatHandler {
        @MessageMapping("/hello")
        public String hello(String name) { return name; }
        public String helper(String name) { return name; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat-implicit-usage", dir);
    try {
      ImplicitUsageProvider provider = ImplicitUsageProvider.EP_NAME.getExtensionList().stream()
        .filter(SpringMessagingImplicitUsageProvider.class::isInstance).findFirst().orElseThrow();
      // The PSI class is read back from the file on disk through the virtual file system; the file
      // holds one class, taken at index 0.
      PsiClass handler = ((PsiJavaFile)PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByIoFile(source.toFile()))).getClasses()[0];

      assertTrue(provider.isImplicitUsage(handler.findMethodsByName("hello", false)[0]));
      assertFalse(provider.isImplicitUsage(handler.findMethodsByName("helper", false)[0]));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
