/*
 * Checks that the Spring Cloud Stream bindings discoverer and the SpEL injector stay off until the
 * module has a Spring facet, then turn on. The test writes three sources into a temporary module,
 * builds a local annotation model around the App configuration class, and asks the registered
 * discoverer for beans and the injection manager for fragments. It queries once before adding the
 * facet and once after. The module is always disposed, even when an assertion fails.
 */
package com.intellij.spring.boot.cloud.stream.model;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * In a module with a Spring facet and Spring Cloud Stream, the registered discoverer makes beans of the binding interface
 * that the user's configuration enables and of its channel; the registered injector gives a listener's condition SpEL.
 */
class SpringCloudStreamBindingsDiscovererTest {
  @Test
  void enabledBindingsBecomeBeansAndConditionsGetSpEl(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Puts a Binder interface in the Spring Cloud Stream binder package into the module's sources,
    // so the module has that package on its source path.
    Files.writeString(Files.createDirectories(dir.resolve("org/springframework/cloud/stream/binder")).resolve("Binder.java"),
                      "package org.springframework.cloud.stream.binder; public interface Binder {}");
    // Declares the binding interface; its single @Input method defines the "orders" channel that
    // becomes the second expected bean.
    Files.writeString(dir.resolve("Orders.java"), """
      import org.springframework.cloud.stream.annotation.Input;
      public interface Orders {
        @Input("orders") Object orders();
      }
      """);
    // The configuration enables Orders, and the listener's condition string is the literal that
    // should receive SpEL.
    Path config = Files.writeString(dir.resolve("App.java"), """
      import org.springframework.cloud.stream.annotation.EnableBinding;
      import org.springframework.cloud.stream.annotation.StreamListener;
      @EnableBinding(Orders.class)
      public class App {
        @StreamListener(target = "orders", condition = "headers['type'] == 'new'")
        public void onOrder(String order) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module is rooted at the temp directory, so all three written sources belong to it.
    Module module = modules.newModule("stream-app", dir);
    try {
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(config));
      // The model overrides only getModule and getConfig; the configuration is App, the first and
      // only class in the file.
      LocalAnnotationModel model = new LocalAnnotationModel() {
        @Override
        public Module getModule() {
          return module;
        }

        @Override
        public PsiClass getConfig() {
          return file.getClasses()[0];
        }
      };
      // Chooses the discoverer by type among all registered extensions of the point; orElseThrow
      // fails the test if it is not registered.
      CustomLocalComponentsDiscoverer discoverer = Registry.<Object>extensions(CustomLocalComponentsDiscoverer.class.getName()).stream()
        .filter(SpringCloudStreamBindingsDiscoverer.class::isInstance).map(CustomLocalComponentsDiscoverer.class::cast).findFirst().orElseThrow();
      // Starts at the element under the "headers" offset and walks up, with strict set to false so
      // that element itself may match, to the enclosing string literal that hosts injection.
      PsiLanguageInjectionHost condition = PsiTreeUtil.getParentOfType(file.findElementAt(file.getText().indexOf("headers")), PsiLanguageInjectionHost.class, false);
      // Without the Spring facet, the discoverer yields no beans and the condition gets no
      // injection.
      assertEquals(List.of(), discoverer.getCustomComponents(model));
      assertEquals(List.of(), injected(condition));

      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      // the interface's bean has no name of its own; its channel's is the channel's
      assertEquals(Arrays.asList(null, "orders"), discoverer.getCustomComponents(model).stream().map(CommonSpringBean::getBeanName).toList());
      // The condition is injected without its quotes, tagged with the SpEL language id.
      assertEquals(List.of("SpEL:headers['type'] == 'new'"), injected(condition));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Gathers each fragment injected into the host as "languageId:text"; an empty list means nothing
   * is injected.
   */
  private static List<String> injected(PsiLanguageInjectionHost host) {
    List<String> texts = new ArrayList<>();
    InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (f, places) -> texts.add(f.getLanguage().getID() + ":" + f.getText()));
    return texts;
  }
}
