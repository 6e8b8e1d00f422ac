/*
 * Tests the registered Velocity global-variable provider for Spring MVC. Each test writes Spring
 * stubs and a controller into a fresh temporary directory and registers the directory as a module.
 * It then asks which variables the provider offers to .vm templates at view-name paths under
 * templates/. The first test's controller fills a ModelAndView. The second test's handler returns
 * the view name as a String and fills a Model. names wraps a template path in a minimal VtlFile so
 * the provider can be called directly.
 */
package com.intellij.spring.web.mvc.velocity;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.velocity.VtlGlobalVariableProvider;
import com.intellij.velocity.psi.files.VtlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringMvcVtlGlobalVariableProviderTest {
  /**
   * The registered Velocity variable provider offers a template the model attributes that a controller of the module adds
   * to the ModelAndView it makes for that template's view (those whose value's class is found), read from the module's
   * Java sources; another template gets none.
   */
  @Test
  void controllerModelAttributesAreItsViewsVariables() throws Exception {
    Launcher.load();
    Path dir = Files.createTempDirectory("vtl");
    write(dir, "org/springframework/web/servlet/DispatcherServlet.java", "package org.springframework.web.servlet; public class DispatcherServlet {}");
    write(dir, "org/springframework/web/servlet/ModelAndView.java", """
      package org.springframework.web.servlet;
      public class ModelAndView { public ModelAndView(String view) {} public ModelAndView addObject(String name, Object value) { return this; } }""");
    write(dir, "shop/Owners.java", """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.servlet.ModelAndView;
      @Controller
      public class Owners {
        public ModelAndView list() {
          ModelAndView view = new ModelAndView("owners/list");
          view.addObject("owner", new Owner());
          view.addObject("count", 3);
          return view;
        }
      }
      class Owner {}""");
    // This test keeps no reference to the module it registers.
    ModuleManager.getInstance(Registry.project()).newModule("vtl", dir);
    VtlGlobalVariableProvider provider = provider();

    // owner is added with a new Owner() and count with the int 3, and only owner is offered to
    // owners/list.vm.
    assertEquals(List.of("owner"), names(provider, write(dir, "templates/owners/list.vm", "")));
    // No controller renders owners/edit, so this template gets an empty list.
    assertEquals(List.of(), names(provider, write(dir, "templates/owners/edit.vm", "")));
  }

  /**
   * A handler returning its view name as a String gives that view the attributes it adds to its Model; a
   * {@code @ResponseBody} handler's String is no view.
   */
  @Test
  void stringViewNameHandlerModelAttributesAreItsViewsVariables() throws Exception {
    Launcher.load();
    Path dir = Files.createTempDirectory("vtl");
    write(dir, "org/springframework/web/servlet/DispatcherServlet.java", "package org.springframework.web.servlet; public class DispatcherServlet {}");
    // The stub Model declares only addAttribute, the one call the handlers make.
    write(dir, "org/springframework/ui/Model.java", "package org.springframework.ui; public interface Model { Model addAttribute(String name, Object value); }");
    write(dir, "shop/Vets.java", """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.ui.Model;
      import org.springframework.web.bind.annotation.RequestMapping;
      import org.springframework.web.bind.annotation.ResponseBody;
      @Controller
      public class Vets {
        @RequestMapping("/vets") public String list(Model model) { model.addAttribute("vet", new Vet()); return "vets/list"; }
        @RequestMapping("/api") @ResponseBody public String api(Model model) { model.addAttribute("body", new Vet()); return "vets/list"; }
      }
      class Vet {}""");
    Module module = ModuleManager.getInstance(Registry.project()).newModule("vtlString", dir);
    try {
      // Both handlers return "vets/list", but only list contributes its attribute: api is
      // @ResponseBody, so its body attribute is not offered to the template.
      assertEquals(List.of("vet"), names(provider(), write(dir, "templates/vets/list.vm", "")));
    } finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * Picks the Spring MVC provider from the registered Velocity providers and fails if it is not
   * registered.
   */
  private static VtlGlobalVariableProvider provider() {
    return Registry.<VtlGlobalVariableProvider>extensions("com.intellij.velocity.VtlGlobalVariableProvider").stream()
      .filter(SpringMvcVtlGlobalVariableProvider.class::isInstance).findFirst().orElseThrow();
  }

  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }

  /** The variables offered to a Velocity template at the path (the Velocity plug-in is not here to read one). */
  private static List<String> names(VtlGlobalVariableProvider provider, Path path) {
    // Only the file's virtual file, its containing file (itself) and its project are overridden,
    // and the template's text is never read.
    VtlFile template = new VtlFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
      }

      @Override
      public PsiFile getContainingFile() {
        return this;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // Each offered variable is cast to PsiNamedElement for its name, and names stay in the order
    // the provider returns them.
    return provider.getGlobalVariables(template).stream().map(v -> ((PsiNamedElement)v).getName()).toList();
  }
}
