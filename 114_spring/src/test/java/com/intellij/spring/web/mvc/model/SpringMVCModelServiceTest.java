/*
 * Two scenarios, each writing Java sources into a fresh temporary folder, making that folder a
 * module's directory, adding Web and Spring facets and reading the MVC model for a file of the
 * module. Spring's annotations and view resolver classes are written as minimal sources with
 * Spring's own meta-annotations: Controller carries Component, SpringBootApplication carries
 * ComponentScan and Configuration carries Component. Each module is disposed at the end, whatever
 * the outcome.
 */
package com.intellij.spring.web.mvc.model;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered MVC model service gives a web module with Spring MVC a model once the module has a Spring facet; the
 * model finds the pages of the module's web root, its controllers are the @Controller beans that the Spring Boot
 * application's component scan finds, and its view resolvers those of the application's view resolver beans.
 */
class SpringMVCModelServiceTest {
  @Test
  void aSpringWebModuleHasAnMvcModelOverItsWebRoot(@TempDir Path dir) throws Exception {
    // Loads the registered parts before any service is used; the load report is not checked here.
    Launcher.load();
    Files.writeString(Files.createDirectories(dir.resolve("org/springframework/web/servlet")).resolve("DispatcherServlet.java"),
                      "package org.springframework.web.servlet; public class DispatcherServlet {}");
    // The web folder holds only index.jsp and is mapped below as the web root "/".
    Path web = Files.createDirectories(dir.resolve("web"));
    Files.writeString(web.resolve("index.jsp"), "<html/>");
    // Home.java has no package and no annotations; it is only the file through which the model
    // service is asked for the module's model.
    Path source = Files.writeString(dir.resolve("Home.java"), "public class Home {}");
    write(dir, "org/springframework/stereotype/Component.java", "package org.springframework.stereotype; public @interface Component {}");
    write(dir, "org/springframework/stereotype/Controller.java",
          "package org.springframework.stereotype; @Component public @interface Controller {}");
    write(dir, "org/springframework/context/annotation/ComponentScan.java", "package org.springframework.context.annotation; public @interface ComponentScan {}");
    // Because SpringBootApplication carries ComponentScan, App in package shop is the application
    // class whose scan reaches shop.web.
    write(dir, "org/springframework/boot/autoconfigure/SpringBootApplication.java", "package org.springframework.boot.autoconfigure; " +
          "@org.springframework.context.annotation.ComponentScan public @interface SpringBootApplication {}");
    write(dir, "org/springframework/context/annotation/Bean.java", "package org.springframework.context.annotation; public @interface Bean {}");
    // The prefix and suffix expected below come from calls to these setters in App's bean method.
    write(dir, "org/springframework/web/servlet/view/UrlBasedViewResolver.java", "package org.springframework.web.servlet.view; " +
          "public class UrlBasedViewResolver { public void setPrefix(String p) {} public void setSuffix(String s) {} }");
    // The bean method returns this subclass, not UrlBasedViewResolver itself.
    write(dir, "org/springframework/web/servlet/view/InternalResourceViewResolver.java",
          "package org.springframework.web.servlet.view; public class InternalResourceViewResolver extends UrlBasedViewResolver {}");
    write(dir, "shop/App.java", """
      package shop;
      import org.springframework.web.servlet.view.InternalResourceViewResolver;
      @org.springframework.boot.autoconfigure.SpringBootApplication
      public class App {
        @org.springframework.context.annotation.Bean
        public InternalResourceViewResolver viewResolver() {
          InternalResourceViewResolver resolver = new InternalResourceViewResolver();
          resolver.setPrefix("/WEB-INF/views/");
          resolver.setSuffix(".jsp");
          return resolver;
        }
      }
      """);
    // Orders, in a subpackage of shop, carries @Controller; Prices, next to it without the
    // annotation, must not be listed as a controller.
    write(dir, "shop/web/Orders.java", "package shop.web; @org.springframework.stereotype.Controller public class Orders {}");
    write(dir, "shop/web/Prices.java", "package shop.web; public class Prices {}");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The whole temporary folder is the module's directory, so every source written above belongs
    // to the module.
    Module module = modules.newModule("mvc-web", dir);
    try {
      // The Web facet comes first, and there is no Spring facet yet.
      WebFacet webFacet = FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(WebFacet.ID), "Web", null);
      webFacet.addWebRoot(LocalFileSystem.getInstance().findFileByNioFile(web), "/");
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Without a Spring facet, the service gives no model for the module's file.
      assertNull(SpringMVCModelService.getInstance().getModel(file));
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      // The same file, now with the Spring facet, gets a model; the model is used below without a
      // null check.
      SpringMVCModel model = SpringMVCModelService.getInstance().getModel(file);
      // "/index.jsp" resolves through the web root mapped to "/", while an absent page gives null.
      assertNotNull(model.findWebDirectoryElement("/index.jsp"));
      assertNull(model.findWebDirectoryElement("/missing.jsp"));
      // Only Orders is listed: App and Prices carry no @Controller.
      assertEquals(List.of("shop.web.Orders"), model.getControllers().stream().map(bean -> bean.getBeanClass().getQualifiedName()).toList());
      // the view resolver bean of the application's configuration, with the prefix and suffix it sets
      assertEquals(List.of("/WEB-INF/views/ .jsp"), model.getViewResolvers().stream()
        .map(resolver -> ((UrlBasedViewResolver)resolver).getPrefix() + " " + ((UrlBasedViewResolver)resolver).getSuffix()).toList());
    }
    finally {
      // Disposing in finally removes the module even when an assertion fails, so later tests in
      // the project do not see its classes.
      modules.disposeModule(module);
    }
  }

  /** A {@code @Configuration} class that the application's component scan finds gives its view resolver {@code @Bean} too. */
  @Test
  void aScannedConfigurationClassGivesItsViewResolver(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The same minimal Spring sources as above, but with Configuration in place of Controller and
    // with no controller class.
    write(dir, "org/springframework/web/servlet/DispatcherServlet.java", "package org.springframework.web.servlet; public class DispatcherServlet {}");
    write(dir, "org/springframework/stereotype/Component.java", "package org.springframework.stereotype; public @interface Component {}");
    write(dir, "org/springframework/context/annotation/Configuration.java",
          "package org.springframework.context.annotation; @org.springframework.stereotype.Component public @interface Configuration {}");
    write(dir, "org/springframework/context/annotation/ComponentScan.java", "package org.springframework.context.annotation; public @interface ComponentScan {}");
    write(dir, "org/springframework/boot/autoconfigure/SpringBootApplication.java", "package org.springframework.boot.autoconfigure; " +
          "@org.springframework.context.annotation.ComponentScan public @interface SpringBootApplication {}");
    write(dir, "org/springframework/web/servlet/view/UrlBasedViewResolver.java", "package org.springframework.web.servlet.view; " +
          "public class UrlBasedViewResolver { public void setPrefix(String p) {} public void setSuffix(String s) {} }");
    write(dir, "org/springframework/web/servlet/view/InternalResourceViewResolver.java",
          "package org.springframework.web.servlet.view; public class InternalResourceViewResolver extends UrlBasedViewResolver {}");
    // App declares no beans here, so the only view resolver must come from ViewConfig, which App's
    // scan reaches in shop.web.
    write(dir, "shop/App.java", "package shop; @org.springframework.boot.autoconfigure.SpringBootApplication public class App {}");
    write(dir, "shop/web/ViewConfig.java", """
      package shop.web;
      import org.springframework.web.servlet.view.InternalResourceViewResolver;
      @org.springframework.context.annotation.Configuration
      public class ViewConfig {
        @org.springframework.context.annotation.Bean
        public InternalResourceViewResolver viewResolver() {
          InternalResourceViewResolver resolver = new InternalResourceViewResolver();
          resolver.setPrefix("/WEB-INF/pages/");
          resolver.setSuffix(".jsp");
          return resolver;
        }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("mvc-scanned", dir);
    try {
      // Web facet without a web root, then the Spring facet straight away; the model is asked for
      // through App.java.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(WebFacet.ID), "Web", null);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("shop/App.java")));
      // The prefix "/WEB-INF/pages/" and the suffix ".jsp", joined with a space.
      assertEquals(List.of("/WEB-INF/pages/ .jsp"), SpringMVCModelService.getInstance().getModel(file).getViewResolvers().stream()
        .map(resolver -> ((UrlBasedViewResolver)resolver).getPrefix() + " " + ((UrlBasedViewResolver)resolver).getSuffix()).toList());
    }
    finally {
      // As above, the module is removed even when an assertion fails.
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent folders, then writes the text, replacing an existing file at that
   * path.
   */
  private static void write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }
}
