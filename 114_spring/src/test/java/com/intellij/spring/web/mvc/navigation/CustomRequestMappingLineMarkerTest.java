/*
 * Checks that the request-mapping line marker follows a mapping annotation that is itself
 * annotated with @RequestMapping. The test writes a GetMapping stub and a controller into a
 * temporary directory. It then registers that directory as a module so the PSI can find the files,
 * and picks one marker implementation out of the registered extensions. Finally it collects
 * markers on each controller method's name. The finally block disposes the module whatever the
 * assertion does, so later tests run against the project without it.
 */
package com.intellij.spring.web.mvc.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.web.mvc.navigation.requests.rest.SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider;
import com.intellij.spring.web.mvc.request.SpringMergingMvcRequestMappingLineMarkerProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CustomRequestMappingLineMarkerTest {
  /**
   * In a module whose @GetMapping is meta-annotated with @RequestMapping, the registered request-mapping line marker
   * marks the controller method that carries @GetMapping (a mapping the semantic contributor registers through the
   * custom annotation), not the unmapped one.
   */
  @Test
  void methodOfAMetaAnnotatedMappingIsMarked(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The stub sits at GetMapping's real package path, so the controller's import resolves to it,
    // and its @RequestMapping(method = GET) meta-annotation is the only mapping show carries.
    write(dir, "org/springframework/web/bind/annotation/GetMapping.java", """
      package org.springframework.web.bind.annotation;
      @RequestMapping(method = RequestMethod.GET)
      public @interface GetMapping { String[] value() default {}; }""");
    Path source = write(dir, "shop/Pets.java", """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.bind.annotation.GetMapping;
      @Controller
      public class Pets {
        @GetMapping("/pets/{id}") public String show() { return "pet"; }
        public String helper() { return ""; }
      }""");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The directory becomes the module's root after both sources are on disk; disposing it in the
    // finally block undoes this registration.
    Module module = modules.newModule("pets-shop", dir);
    try {
      // Several providers can be registered under the base class's name; the filter keeps the
      // first one that is the open-in-HTTP-request-editor subclass, and orElseThrow fails the test
      // if none is registered.
      SpringMergingMvcRequestMappingLineMarkerProvider marker = Registry.<SpringMergingMvcRequestMappingLineMarkerProvider>extensions(
          SpringMergingMvcRequestMappingLineMarkerProvider.class.getName()).stream()
        .filter(SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider.class::isInstance).findFirst().orElseThrow();
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      PsiClass pets = file.getClasses()[0];
      List<RelatedItemLineMarkerInfo<PsiElement>> result = new ArrayList<>();
      // Each method's name identifier is passed in turn and markers accumulate in the one list, so
      // each marker's element text is the name of the method it marks.
      for (PsiMethod method : pets.getMethods()) marker.collectLineMarkers(method.getNameIdentifier(), result);
      // Of show and helper, only show has a mapping, so exactly one marker is expected.
      assertEquals(List.of("show"), result.stream().map(info -> info.getElement().getText()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent directories of the relative path, writes the text, and returns the
   * written file's path.
   */
  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
