/*
 * Exercises the registered message-handler line-marker provider on sources written into a
 * temporary module. The first test shows a @StreamListener gets no mark until the module has a
 * Spring facet, and then gets one on its annotation name. The second test binds a listener and a
 * service activator to the same channel and checks that each mark navigates to the other. Both
 * tests pick the provider from the line-marker extensions by type, hand it every PSI element of
 * the file, and dispose the module in finally.
 */
package com.intellij.spring.boot.cloud.stream.gutter;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** In a module with a Spring facet and Spring Cloud Stream, the user's stream listener gets the registered gutter mark. */
class MessageHandlerLineMarkerProviderTest {
  @Test
  void streamListenerOfASpringModuleIsMarked(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Adds a Binder interface in the Spring Cloud Stream binder package to the module's sources,
    // so that package is present.
    Files.writeString(Files.createDirectories(dir.resolve("org/springframework/cloud/stream/binder")).resolve("Binder.java"),
                      "package org.springframework.cloud.stream.binder; public interface Binder {}");
    // The listener targets "orders" through the annotation's value.
    Path source = Files.writeString(dir.resolve("Orders.java"), """
      import org.springframework.cloud.stream.annotation.StreamListener;
      public class Orders {
        @StreamListener("orders")
        public void handle(String order) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-marks", dir);
    try {
      // Picks the provider among all line-marker extensions by type; orElseThrow fails the test if
      // it is not registered.
      MessageHandlerLineMarkerProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
        .filter(MessageHandlerLineMarkerProvider.class::isInstance).map(MessageHandlerLineMarkerProvider.class::cast).findFirst().orElseThrow();
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Every element of the file, nested ones included, as the candidates the provider scans.
      List<PsiElement> elements = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiElement.class));
      List<RelatedItemLineMarkerInfo<?>> markers = new ArrayList<>();
      provider.collectNavigationMarkers(elements, markers, false);
      // Without the Spring facet, the provider marks nothing.
      assertEquals(List.of(), markers);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      // The same list is reused; since the first call added nothing, it holds only this call's
      // marks.
      provider.collectNavigationMarkers(elements, markers, false);
      // The mark sits on the annotation's name element, whose text is "StreamListener".
      assertEquals(List.of("StreamListener"), markers.stream().map(m -> m.getElement().getText()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** A listener and a service activator bound to one destination: each one's mark leads to the other. */
  @Test
  void handlersOfOneDestinationAreEachOthersTargets(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.writeString(Files.createDirectories(dir.resolve("org/springframework/cloud/stream/binder")).resolve("Binder.java"),
                      "package org.springframework.cloud.stream.binder; public interface Binder {}");
    // Ovens declares the "loaves" input channel, so that name is a channel of the module.
    Files.writeString(dir.resolve("Ovens.java"), "public interface Ovens { @org.springframework.cloud.stream.annotation.Input(\"loaves\") Object loaves(); }");
    // One method consumes "loaves" and the other sends its result to "loaves", which ties them to
    // the same channel.
    Path source = Files.writeString(dir.resolve("Bakery.java"), """
      import org.springframework.cloud.stream.annotation.StreamListener;
      import org.springframework.integration.annotation.ServiceActivator;
      public class Bakery {
        @StreamListener("loaves") public void sold(Loaf l) {}
        @ServiceActivator(outputChannel = "loaves") public Loaf shape(Dough d) { return null; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-targets", dir);
    try {
      // Here the facet is added before collecting, so marks are expected on the first pass.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      MessageHandlerLineMarkerProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
        .filter(MessageHandlerLineMarkerProvider.class::isInstance).map(MessageHandlerLineMarkerProvider.class::cast).findFirst().orElseThrow();
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      List<RelatedItemLineMarkerInfo<?>> markers = new ArrayList<>();
      provider.collectNavigationMarkers(new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiElement.class)), markers, false);
      // Each mark is rendered as its element text followed by the names of its goto targets. The
      // listener's mark leads to shape, the activator's mark leads to sold, and marks follow the
      // order of the methods in the file.
      assertEquals(List.of("StreamListener -> shape", "ServiceActivator -> sold"), markers.stream().map(m -> m.getElement().getText() + " -> " +
        m.createGotoRelatedItems().stream().map(i -> ((PsiMethod)i.getElement()).getName()).collect(Collectors.joining(", "))).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
