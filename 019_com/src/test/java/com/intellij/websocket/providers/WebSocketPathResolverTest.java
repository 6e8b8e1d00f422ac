/*
 * Checks that the registered websocket URL resolver maps a ws URL whose last segment is unknown to
 * the endpoint whose path template ends in a placeholder. The ServerEndpoint annotation is written
 * as source so that the endpoint's annotation resolves. The module is created after the files are
 * written and is disposed in finally.
 */
package com.intellij.websocket.providers;

import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.UrlResolver;
import com.intellij.microservices.url.UrlResolverFactory;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiClass;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebSocketPathResolverTest {
  /** The registered resolver finds the endpoint whose path template a URL with a variable last segment fills. */
  @Test
  void templatedEndpointResolves(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.writeString(Files.createDirectories(dir.resolve("javax/websocket/server")).resolve("ServerEndpoint.java"),
                      "package javax.websocket.server; public @interface ServerEndpoint { String value(); }");
    Files.writeString(dir.resolve("Chat.java"), """
      package chat;
      import javax.websocket.server.ServerEndpoint;
      @ServerEndpoint("/chat/{room}")
      public class Chat {}
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat-urls", dir);
    try {
      // Each factory gives a resolver for the project. The first one that is a
      // WebSocketPathResolver is used, and the test fails if there is none.
      UrlResolver resolver = Registry.<UrlResolverFactory>extensions("com.intellij.microservices.url.UrlResolverFactory").stream()
        .map(factory -> factory.forProject(Registry.project())).filter(WebSocketPathResolver.class::isInstance).findFirst().orElseThrow();
      // the path of "ws://localhost/chat/" + room
      UrlPath path = new UrlPath(List.of(new UrlPath.PathSegment.Exact("chat"), UrlPath.PathSegment.UNDEFINED));

      // The resolved targets are gathered into a list so they can be counted and read.
      List<UrlTargetInfo> targets = new ArrayList<>();
      resolver.resolve(new UrlResolveRequest("ws", null, path)).forEach(targets::add);
      // The exact chat segment followed by the undefined one must match the /chat/{room} template
      // and nothing else.
      assertEquals(1, targets.size());
      // The single target resolves to the endpoint class itself.
      assertEquals("chat.Chat", ((PsiClass)targets.get(0).resolveToPsiElement()).getQualifiedName());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
