/*
 * Checks the goto-symbol provider for messaging destinations in three ways. The first checks that
 * the host loads this module's classes without failures. The second checks that a stub
 * JamService's one /greeting handler yields its destinations as symbol names. The third checks
 * that a module built from Java sources on disk yields symbols that navigate to the method's
 * mapping value. The second test swaps the registry's JamService and puts the host's back in
 * finally, and the third disposes the module it creates in finally.
 */
package com.intellij.spring.websocket.providers;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import com.intellij.util.xml.model.gotosymbol.GoToSymbolProvider;
import host.Launcher;
import host.Registry;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingGotoSymbolProviderTest {
  @Test
  void hostCreatesThePartsClasses() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("117_websocket")).findFirst().orElseThrow();
    // The report's own text is the failure message, so a failing run shows what failed and what
    // was created.
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(3, report.created.size(), report.toString());
  }

  @Test
  void destinationsOfTheModuleAreSymbolsThatLeadToTheirMapping() {
    // Saved first so that finally can put it back after the stub is registered in its place.
    JamService hostService = Registry.service(JamService.class);
    registerGreetingHandler();
    try {
      SpringMessagingGotoSymbolProvider provider = new SpringMessagingGotoSymbolProvider();
      Module module = new Module() {};

      Set<String> names = new TreeSet<>();
      provider.addNames(module, names);
      // One handler gives two names: /app/greeting for the mapping itself and /topic/greeting for
      // its reply destination.
      assertEquals(Set.of("/app/greeting", "/topic/greeting"), names);

      List<NavigationItem> items = new ArrayList<>();
      provider.addItems(module, "/app/greeting", items);
      assertEquals(1, items.size());
    }
    finally {
      Registry.addService(JamService.class.getName(), hostService);
    }
  }

  @Test
  void handlersOfTheUsersModuleAreSymbolsThatLeadToTheirMappingValue(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path annotations = Files.createDirectories(dir.resolve("org/springframework/messaging/handler/annotation"));
    // A minimal MessageMapping annotation is written into the module's source root, so the
    // controller below can refer to it without a Spring library on the module.
    Files.writeString(annotations.resolve("MessageMapping.java"),
                      "package org.springframework.messaging.handler.annotation; public @interface MessageMapping { String[] value() default {}; }");
    Files.writeString(Files.createDirectories(dir.resolve("chat")).resolve("ChatController.java"), """
      package chat;
      import org.springframework.messaging.handler.annotation.MessageMapping;
      @MessageMapping("/chat")
      public class ChatController {
        @MessageMapping("/hello")
        public String hello(String name) { return name; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat-symbols", dir);
    try {
      // The provider is taken from the registered GoToSymbolProvider extensions rather than
      // constructed, so this also checks that it is registered.
      SpringMessagingGotoSymbolProvider provider = Registry.<GoToSymbolProvider>extensions(GoToSymbolProvider.class.getName()).stream()
        .filter(SpringMessagingGotoSymbolProvider.class::isInstance).map(SpringMessagingGotoSymbolProvider.class::cast).findFirst().orElseThrow();
      assertTrue(provider.calcAcceptableModules(Registry.project()).contains(module));
      assertTrue(provider.acceptModule(module));

      Set<String> names = new TreeSet<>();
      provider.addNames(module, names);
      // The class-level /chat and method-level /hello combine, after the /app and /topic prefixes,
      // into two names.
      assertEquals(Set.of("/app/chat/hello", "/topic/chat/hello"), names);

      List<NavigationItem> items = new ArrayList<>();
      provider.addItems(module, "/app/chat/hello", items);
      assertEquals(1, items.size());
      assertEquals("/app/chat/hello", items.get(0).getName());
      assertEquals("/app/chat/hello", items.get(0).getPresentation().getPresentableText());
      // Navigation leads to the method annotation's value literal, quotes included, not to the
      // class-level one.
      assertEquals("\"/hello\"", ((PsiElement)items.get(0)).getNavigationElement().getText());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** A JAM service that finds one @MessageMapping("/greeting") handler, as the host would index it. */
  private static void registerGreetingHandler() {
    // Same shape as the fixture's mapping, but each getPsiElement call returns a fresh annotation
    // value; this test makes no identity check on it.
    SpringMessageMapping.MethodMapping mapping = new SpringMessageMapping.MethodMapping() {
      @Override
      public @NotNull PsiMethod getPsiElement() {
        return new PsiMethod() {};
      }

      @Override
      public @NotNull List<JamStringAttributeElement<String>> getUrls() {
        return List.of(new JamStringAttributeElement<>() {
          @Override
          public String getStringValue() {
            return "/greeting";
          }

          @Override
          public PsiAnnotationMemberValue getPsiElement() {
            return new PsiAnnotationMemberValue() {};
          }
        });
      }
    };
    Registry.addService(JamService.class.getName(), new JamService() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> List<T> getJamMethodElements(JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
        return meta == SpringMessageMapping.MethodMapping.META ? List.of((T)mapping) : List.of();
      }
    });
  }
}
