/*
 * Checks how SpringMvcUtils.getUrlMappings joins a class-level mapping with a method-level
 * mapping, for a controller parsed from a string.
 */
package com.intellij.spring.web.mvc.services;

import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringMvcUtilsTest {
  /** A class mapping that ends in a slash and a method mapping that starts with one join with a single slash. */
  @Test
  void classAndMethodMappingsJoinWithOneSlash() throws Exception {
    Launcher.load();
    PsiJavaFile file = (PsiJavaFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("Pets.java", JavaFileType.INSTANCE, """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.bind.annotation.RequestMapping;
      @Controller
      @RequestMapping("/pets/")
      public class Pets {
        @RequestMapping("/all") public String all() { return "pets"; }
      }""");
    // "/pets/" followed by "/all" gives "pets/all": the two slashes between them collapse to one,
    // and the result carries no leading slash.
    assertEquals(List.of("pets/all"), SpringMvcUtils.getUrlMappings(file.getClasses()[0]).stream().map(UrlMappingElement::getURL).toList());
  }
}
