/*
 * Checks which identifiers of a controller get a request-mapping line marker, with the controller
 * parsed from a string instead of read from disk. No module is created. The marker is chosen from
 * the registered extensions the same way as in the meta-annotation test.
 */
package com.intellij.spring.web.mvc.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.web.mvc.navigation.requests.rest.SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider;
import com.intellij.spring.web.mvc.request.SpringMergingMvcRequestMappingLineMarkerProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RequestMappingLineMarkerTest {
  /** The registered request-mapping line marker marks the name of a controller's mapped method, read from Java text; the unmapped method and the class name get none. */
  @Test
  void mappedHandlerNameIsMarked() throws Exception {
    Launcher.load();
    SpringMergingMvcRequestMappingLineMarkerProvider marker = Registry.<SpringMergingMvcRequestMappingLineMarkerProvider>extensions(
        SpringMergingMvcRequestMappingLineMarkerProvider.class.getName()).stream()
      .filter(SpringMvcOpenRequestMappingInHttpRequestEditorLineMarkerProvider.class::isInstance).findFirst().orElseThrow();
    // createFileFromText builds an in-memory PsiJavaFile, so no directory or module has to be set
    // up or disposed here.
    PsiJavaFile file = (PsiJavaFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("Pets.java", JavaFileType.INSTANCE, """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.bind.annotation.RequestMapping;
      @Controller
      @RequestMapping("/pets")
      public class Pets {
        @RequestMapping("/{id}") public String show() { return "pet"; }
        public String helper() { return ""; }
      }""");
    PsiClass pets = file.getClasses()[0];
    List<RelatedItemLineMarkerInfo<PsiElement>> result = new ArrayList<>();
    // The class name is offered first: its class-level @RequestMapping("/pets") must not produce a
    // marker on the class itself.
    marker.collectLineMarkers(pets.getNameIdentifier(), result);
    for (PsiMethod method : pets.getMethods()) marker.collectLineMarkers(method.getNameIdentifier(), result);
    // Markers come back in call order, class first and then methods, and only show's name is
    // expected among them.
    assertEquals(List.of("show"), result.stream().map(info -> info.getElement().getText()).toList());
  }
}
