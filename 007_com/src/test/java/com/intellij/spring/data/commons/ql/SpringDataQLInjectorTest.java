package com.intellij.spring.data.commons.ql;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringDataQLInjectorTest {
  @Test
  void registeredInjectorLoadsAndInjectsNothingIntoAnElementThatIsNoStringHost() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    SpringDataQLInjector injector = ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector")
      .getExtensionList().stream().filter(SpringDataQLInjector.class::isInstance).map(SpringDataQLInjector.class::cast)
      .findFirst().orElseThrow();

    List<Language> started = new ArrayList<>();
    PsiElement notAHost = new PsiElement() {
    };
    injector.getLanguagesToInject(new MultiHostRegistrar() {
      @Override
      public MultiHostRegistrar startInjecting(Language language) {
        started.add(language);
        return this;
      }
    }, notAHost);
    assertTrue(started.isEmpty());
    assertFalse(injector.isQueryAnnotationHost(notAHost));
  }

  /** In a repository's Java text, the value of {@code @Query} is a query host; the value of another annotation is not. */
  @Test
  void queryAnnotationValueIsAQueryHost(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      Path source = Files.writeString(dir.resolve("PersonRepository.java"), """
        import org.springframework.data.jpa.repository.Query;
        public interface PersonRepository {
          @Query("select p from Person p")
          @Deprecated(since = "other")
          Object findAdults();
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      SpringDataQLInjector injector = ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector")
        .getExtensionList().stream().filter(SpringDataQLInjector.class::isInstance).map(SpringDataQLInjector.class::cast)
        .findFirst().orElseThrow();
      assertTrue(injector.isQueryAnnotationHost(file.findElementAt(file.getText().indexOf("select"))));
      assertFalse(injector.isQueryAnnotationHost(file.findElementAt(file.getText().indexOf("\"other"))));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * In a module with a Spring facet and Spring Data, {@code @Query}'s value gets the query language, its SpEL fragment SpEL;
   * a native query's value SQL, in the project's SQL dialect (the generic one), its parameters no errors.
   */
  @Test
  void queryOfASpringModuleGetsQueryLanguageAndSpEl(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/data/repository")).resolve("Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Path source = Files.writeString(dir.resolve("PersonRepository.java"), """
        import org.springframework.data.jpa.repository.Query;
        public interface PersonRepository extends org.springframework.data.repository.Repository<Object, Long> {
          @Query("select p from Person p where p.name = :#{#name}")
          Object findNamed(String name);
          @Query(value = "select name from person where id = ?1", nativeQuery = true)
          Object findNames();
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      PsiElement host = file.findElementAt(file.getText().indexOf("select"));
      assertEquals(List.of(), injected(host));
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      assertEquals(List.of("SpringDataQL:select p from Person p where p.name = :SpEl", "SpEL:#{#name}"), injected(host));
      PsiElement nativeQuery = file.findElementAt(file.getText().indexOf("select name"));
      assertEquals(List.of("GenericSQL:select name from person where id = ?1"), injected(nativeQuery));
      // its positional parameter is no error
      InjectedLanguageManager.getInstance(Registry.project()).enumerate(nativeQuery, (f, places) ->
        assertEquals(List.of(), DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(f, true, true)));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  private static List<String> injected(PsiElement host) {
    List<String> texts = new ArrayList<>();
    InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (f, places) -> texts.add(f.getLanguage().getID() + ":" + f.getText()));
    return texts;
  }
}
