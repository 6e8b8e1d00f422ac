/*
 * Checks WebSocketJamModel against the host. Each test loads the host, creates a module over a
 * temporary folder, writes Java source there and disposes the module in finally, so no module
 * lingers for later tests. The tests cover a top-level server endpoint with its path and its
 * OnMessage method, endpoint classes nested at several depths, and the endpoints view grouping a
 * nested endpoint.
 */
package com.intellij.websocket.jam;

import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.view.communications.WebSocketServerFramework;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * An endpoint class of Java text in a module folder: the registered model finds it as a server endpoint (an element of
 * the abstract JAM class, made as the host makes it) with the path its annotation gives, and finds its @OnMessage method.
 */
class WebSocketJamModelTest {
  @Test
  void serverEndpointAndItsMessageMethodAreFound(@TempDir Path dir) throws Exception {
    // The host is loaded before any project service or module manager is asked for.
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module sits over the temporary folder, so the Chat source written below is what the
    // module lookups search.
    Module module = modules.newModule("chat-model", dir);
    try {
      Files.writeString(dir.resolve("Chat.java"), """
        package chat;
        import javax.websocket.OnMessage;
        import javax.websocket.server.ServerEndpoint;
        @ServerEndpoint("/chat/{room}")
        public class Chat {
          @OnMessage
          public void message(String text) {}
          public void other() {}
        }
        """);
      WebSocketJamModel model = WebSocketJamModel.getModel(Registry.project());
      // The module lookup covers the module with its dependencies. A count of exactly one means
      // Chat is found once and no other class in that scope carries the annotation.
      List<WebSocketServerEndpoint> endpoints = model.getServerEndpoints(module);
      assertEquals(1, endpoints.size());
      // Chat is looked up separately across the whole project, so the next check can confirm that
      // the endpoint wraps that very PsiClass.
      PsiClass chat = JavaPsiFacade.getInstance(Registry.project()).findClass("chat.Chat", GlobalSearchScope.allScope(Registry.project()));
      assertSame(chat, endpoints.get(0).getPsiElement());
      assertTrue(endpoints.get(0).isPsiValid());
      // The path is the annotation's literal value, with the placeholder braces kept:
      // /chat/{room}.
      assertEquals("/chat/{room}", endpoints.get(0).getPath());

      // Only message carries OnMessage, and other is there to show that unannotated methods are
      // left out.
      assertEquals(List.of("message"), model.getWebSocketOnMessageMethods(chat).stream().map(m -> m.getPsiElement().getName()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void nestedEndpointClassesAreFoundAtAnyDepth(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("lobby-model", dir);
    try {
      Files.writeString(dir.resolve("Lobby.java"), """
        package games;
        import javax.websocket.server.ServerEndpoint;
        @ServerEndpoint("/lobby")
        public class Lobby {
          @ServerEndpoint("/lobby/watch")
          public static class Watch {
            public static class Plain {
              @ServerEndpoint("/lobby/watch/replay")
              public static class Replay {}
            }
          }
        }
        """);
      // getEndpoints puts server endpoints first, and all three classes here are server endpoints.
      List<WebSocketEndpoint> endpoints = WebSocketJamModel.getModel(Registry.project()).getEndpoints(module);
      // The test expects the outer class, then Watch, then Replay two levels down. Plain has no
      // annotation and does not appear, though its nested class does.
      assertEquals(List.of("games.Lobby", "games.Lobby.Watch", "games.Lobby.Watch.Plain.Replay"),
                   endpoints.stream().map(e -> e.getPsiElement().getQualifiedName()).toList());
      assertEquals(List.of("/lobby", "/lobby/watch", "/lobby/watch/replay"), endpoints.stream().map(WebSocketEndpoint::getPath).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void endpointsViewHasTheGroupsOfNestedEndpoints(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("relay-view", dir);
    try {
      // the library's annotation, which the view looks up first
      Files.writeString(Files.createDirectories(dir.resolve("javax/websocket/server")).resolve("ServerEndpoint.java"),
                        "package javax.websocket.server; public @interface ServerEndpoint { String value(); }");
      Files.writeString(dir.resolve("Relay.java"), """
        package relay;
        import javax.websocket.server.ServerEndpoint;
        public class Relay {
          @ServerEndpoint("/relay/in")
          public static class In {}
        }
        """);
      // The view's framework is picked by type from the EndpointsProvider extensions, as the host
      // finds it, rather than built by hand.
      WebSocketServerFramework framework = Registry.<Object>extensions("com.intellij.microservices.EndpointsProvider").stream()
        .filter(WebSocketServerFramework.class::isInstance).map(WebSocketServerFramework.class::cast).findFirst().orElseThrow();
      // Plain module scope, without dependencies, limits the search to this folder's classes.
      VisibilityScope scope = new VisibilityScope(new GlobalSearchScopeOption(GlobalSearchScope.moduleScope(module)));
      assertTrue(framework.hasEndpointGroups(Registry.project(), scope));
      // Only the nested In class carries the annotation, so the outer Relay gives no group.
      assertEquals(List.of("relay.Relay.In"), framework.getEndpointGroups(Registry.project(), scope).stream()
        .map(e -> e.getPsiElement().getQualifiedName()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
