/*
 * Checks that the registered implicit usage provider marks an endpoint's OnMessage method as used
 * and leaves a plain method alone. The annotation types are written as source beside the endpoint
 * class before the module is created over the folder. The module is disposed in finally.
 */
package com.intellij.websocket.providers;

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

class WebSocketImplicitUsageProviderTest {
  /** The registered provider, found as the host finds it: an endpoint's @OnMessage method is used, a plain one is not. */
  @Test
  void lifecycleCallbacksOfTheUsersEndpointAreImplicitlyUsed(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The annotation sources go in folders that match their packages, so the endpoint's imports of
    // ServerEndpoint and OnMessage resolve.
    Path api = Files.createDirectories(dir.resolve("javax/websocket/server"));
    Files.writeString(api.resolve("ServerEndpoint.java"), "package javax.websocket.server; public @interface ServerEndpoint { String value(); }");
    // OnMessage lives in javax.websocket, which is the parent of the server folder.
    Files.writeString(api.getParent().resolve("OnMessage.java"), "package javax.websocket; public @interface OnMessage {}");
    Path source = Files.createDirectories(dir.resolve("chat")).resolve("Chat.java");
    Files.writeString(source, """
      package chat;
      import javax.websocket.OnMessage;
      import javax.websocket.server.ServerEndpoint;
      @ServerEndpoint("/chat")
      public class Chat {
        @OnMessage
        public String echo(String text) { return text; }
        public String helper(String text) { return text; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat-callbacks", dir);
    try {
      // The provider is picked by type from the extension point, as the host finds it, and the
      // test fails if none is registered.
      ImplicitUsageProvider provider = ImplicitUsageProvider.EP_NAME.getExtensionList().stream()
        .filter(WebSocketImplicitUsageProvider.class::isInstance).findFirst().orElseThrow();
      // The class is reached through the PSI file the project gives for the written source.
      PsiClass chat = ((PsiJavaFile)PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByIoFile(source.toFile()))).getClasses()[0];

      assertTrue(provider.isImplicitUsage(chat.findMethodsByName("echo", false)[0]));
      // helper has the same shape as echo but no annotation, so any difference in the result comes
      // from OnMessage alone.
      assertFalse(provider.isImplicitUsage(chat.findMethodsByName("helper", false)[0]));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
