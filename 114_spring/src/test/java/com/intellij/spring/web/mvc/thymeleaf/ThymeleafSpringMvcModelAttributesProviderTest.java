/*
 * Checks that a variable in a Thymeleaf template's th:text expression resolves to a model
 * attribute added by the controller that renders the template. The test writes stubs for IDialect,
 * DispatcherServlet and ModelAndView and a controller into a temporary directory, and registers
 * the directory as a module. It then writes the template under templates/ at the path of the
 * controller's view name. From the template, each th:text attribute is turned into its injected
 * OGNL expression, and that expression's first EL variable is resolved as a reference.
 */
package com.intellij.spring.web.mvc.thymeleaf;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ThymeleafSpringMvcModelAttributesProviderTest {
  /**
   * In a Thymeleaf template of a controller's view, the expression that the registered injector puts in a th: attribute
   * resolves a model attribute that the controller adds, through the registered model-attributes provider; an unknown name
   * resolves to nothing.
   */
  @Test
  void modelAttributeResolvesInTheViewsExpressions() throws Exception {
    Launcher.load();
    // The directory comes from Files.createTempDirectory rather than a JUnit @TempDir parameter.
    Path dir = Files.createTempDirectory("thymeleaf");
    write(dir, "org/thymeleaf/dialect/IDialect.java", "package org.thymeleaf.dialect; public interface IDialect {}");
    write(dir, "org/springframework/web/servlet/DispatcherServlet.java", "package org.springframework.web.servlet; public class DispatcherServlet {}");
    // The stub ModelAndView only has to give the controller's constructor call and addObject chain
    // something to compile against, so its methods do nothing.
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
          return new ModelAndView("owners/list").addObject("owner", new Owner());
        }
      }
      class Owner {}""");
    // The module is registered before the template is written, and it is disposed in the finally
    // block.
    Module module = ModuleManager.getInstance(Registry.project()).newModule("thymeleaf", dir);
    // templates/owners/list.xhtml corresponds to the view name "owners/list" that the controller's
    // ModelAndView names.
    Path template = write(dir, "templates/owners/list.xhtml", """
      <html xmlns:th="http://www.thymeleaf.org"><body><p th:text="${owner}">o</p><p th:text="${other}">x</p></body></html>""");

    try {
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByIoFile(template.toFile()));
      // Attributes come in document order; for each th:text, the injected expression's first
      // ThymesELVariable is cast to a reference and resolved, giving null when nothing matches.
      List<PsiElement> resolved = PsiTreeUtil.findChildrenOfType(file, XmlAttribute.class).stream().filter(a -> a.getName().equals("th:text"))
        .map(a -> ThymeleafCommonUtil.getAttributeExpression(a, ThymesOgnlExpression.class))
        .map(e -> ((PsiReference)PsiTreeUtil.findChildOfType(e, ThymesELVariable.class)).resolve()).toList();
      // assertInstanceOf checks the type and returns the cast value, so the first expression
      // ${owner} must resolve to a variable named owner.
      assertEquals("owner", assertInstanceOf(PsiVariable.class, resolved.get(0)).getName());
      // ${other} is not added by any controller; Stream.toList keeps the null result, so the
      // second entry is null.
      assertNull(resolved.get(1));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module); // the other tests' project has only their modules
    }
  }

  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
