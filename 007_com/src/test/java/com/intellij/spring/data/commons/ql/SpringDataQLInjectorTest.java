/*
 * Checks the registered SpringDataQLInjector, which the tests look up through the
 * multiHostInjector extension point. The tests cover how the injector recognises @Query values,
 * which languages it injects with and without a Spring facet, and how entity names and their
 * attributes in the injected queries resolve with and without a JPA facet. They also check that
 * find usages and rename reach into query text. Each test that uses files writes Java sources into
 * a temporary module, adds facets where it needs them, and disposes the module in finally.
 * javaClass, resolved and injected are small helpers that read the PSI and injected files of the
 * shared project.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.jam.model.common.DefaultCommonModelTarget;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenameProcessor;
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
    // A failed registration of the part shows up here, with the load report as the assertion
    // message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    SpringDataQLInjector injector = ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector")
      .getExtensionList().stream().filter(SpringDataQLInjector.class::isInstance).map(SpringDataQLInjector.class::cast)
      .findFirst().orElseThrow();

    List<Language> started = new ArrayList<>();
    // An element with no overridden methods, so it is not a string literal or any other host.
    PsiElement notAHost = new PsiElement() {
    };
    // The registrar records each language that is started; the injector must start none for this
    // element.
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
      // There is no Repository supertype and no Spring facet here; the value of the @Query
      // annotation is still recognised as a host.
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
      // The element at "select" lies inside the literal of @Query.
      assertTrue(injector.isQueryAnnotationHost(file.findElementAt(file.getText().indexOf("select"))));
      // The index of "\"other" is the opening quote of the literal of @Deprecated, so the element
      // is that literal.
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
      // createDirectories returns the directory it made, so Repository.java is written straight
      // into it.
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
      // The first "select" is in the literal of the JPQL query of findNamed.
      PsiElement host = file.findElementAt(file.getText().indexOf("select"));
      // Without a Spring facet nothing is injected, even into the @Query value of a repository.
      assertEquals(List.of(), injected(host));
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      // In the query-language text the SpEL fragment's place reads SpEl, and the fragment #{#name}
      // itself gets a separate SpEL injection.
      assertEquals(List.of("SpringDataQL:select p from Person p where p.name = :SpEl", "SpEL:#{#name}"), injected(host));
      PsiElement nativeQuery = file.findElementAt(file.getText().indexOf("select name"));
      // nativeQuery = true gives SQL in the project's dialect, here GenericSQL, over the whole
      // literal.
      assertEquals(List.of("GenericSQL:select name from person where id = ?1"), injected(nativeQuery));
      // its positional parameter is no error
      InjectedLanguageManager.getInstance(Registry.project()).enumerate(nativeQuery, (f, places) ->
        assertEquals(List.of(), DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(f, true, true)));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * A repository's queries name entities by their written {@code @Entity} name, else their class's short name: without a JPA
   * facet the domain class {@code Freight} and its field resolve; with the facet every entity of its unit and their attributes
   * do; a misspelt name does not.
   */
  @Test
  void entityNamesResolveWithAndWithoutTheJpaFacet(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("freight", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/data/repository")).resolve("Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // Cargo's entity name is written as Freight, while Crate's entity name is its class's short
      // name.
      Files.writeString(shop.resolve("Cargo.java"), "package shop; @javax.persistence.Entity(name = \"Freight\") public class Cargo { @javax.persistence.Id Long id; int weight; }");
      Files.writeString(shop.resolve("Crate.java"), "package shop; @javax.persistence.Entity public class Crate { @javax.persistence.Id Long id; String code; }");
      Path source = Files.writeString(shop.resolve("CargoRepository.java"), """
        package shop;
        import org.springframework.data.jpa.repository.Query;
        public interface CargoRepository extends org.springframework.data.repository.Repository<Cargo, Long> {
          @Query("select f from Freight f where f.weight > 2")
          Object heavy();
          @Query("select c from Crate c where c.code = ?1")
          Object byCode(String code);
          @Query("select f from Frieght f")
          Object misspelt();
        }
        """);
      // Only the Spring facet is added first, so entities are known only through the repository's
      // domain class Cargo.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // "Freight f where" has no dot, so resolved looks at its first character and finds Cargo.
      // "f.weight" resolves at "weight" to the field, and the misspelt "Frieght" gives "-".
      assertEquals(List.of("Cargo", "weight", "-"), resolved(file, "Freight f where", "f.weight", "Frieght"));
      // With the JPA facet every entity of the unit is known, so Crate and its attribute code
      // resolve as well.
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      assertEquals(List.of("Cargo", "weight", "Crate", "code", "-"), resolved(file, "Freight f where", "f.weight", "Crate c", "c.code", "Frieght"));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * With the JPA facet, find usages of an entity's field lists its paths in queries, and renames of the field and of a class
   * write into them; an entity's written name stays when its class is renamed, though it holds the class's name.
   */
  @Test
  void renamesOfFieldsAndEntitiesWriteTheQueries(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("freight", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/data/repository")).resolve("Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      // The written name Consignments differs from the class name, so a rename of the class must
      // leave it in the query.
      Path consignment = Files.writeString(dir.resolve("Consignment.java"),
                                           "@javax.persistence.Entity(name = \"Consignments\") public class Consignment { @javax.persistence.Id Long id; double mass; }");
      // Pallet has no written name, so its queries name it by its class.
      Path pallet = Files.writeString(dir.resolve("Pallet.java"), "@javax.persistence.Entity public class Pallet { String tag; }");
      Path source = Files.writeString(dir.resolve("Depot.java"), """
        public interface Depot extends org.springframework.data.repository.Repository<Pallet, Long> {
          @org.springframework.data.jpa.repository.Query("select s from Consignments s where s.mass > ?1 and s.mass < 9") Object heavy(double m);
          @org.springframework.data.jpa.repository.Query("select p from Pallet p where p.tag = :tag") Object byTag(String tag);
        }
        """);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiField mass = javaClass(consignment).findFieldByName("mass", false);
      // Both uses of mass are in the heavy query and are listed once each.
      assertEquals(List.of("s.mass", "s.mass"), ReferencesSearch.search(mass).findAll().stream().map(r -> r.getElement().getText()).toList());
      // The renames run one after another against the same files, and the expected text below
      // shows all three.
      new RenameProcessor(Registry.project(), mass, "weight", false, false).run();
      new RenameProcessor(Registry.project(), javaClass(pallet), "Crate", false, false).run();
      new RenameProcessor(Registry.project(), javaClass(consignment), "Parcel", false, false).run();
      // The type argument and the query that names Pallet both read Crate; Consignments stays;
      // both paths read s.weight.
      assertEquals("""
        public interface Depot extends org.springframework.data.repository.Repository<Crate, Long> {
          @org.springframework.data.jpa.repository.Query("select s from Consignments s where s.weight > ?1 and s.weight < 9") Object heavy(double m);
          @org.springframework.data.jpa.repository.Query("select p from Crate p where p.tag = :tag") Object byTag(String tag);
        }
        """, Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** With the JPA facet, an entity whose written name is its class's name keeps it in the queries when its class is renamed. */
  @Test
  void writtenEntityNameEqualToItsClassNameStaysOnARename(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("harbour", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/data/repository")).resolve("Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      // The written name equals the class name, so the query text cannot by itself tell whether it
      // refers to the class or to the written name.
      Path barge = Files.writeString(dir.resolve("Barge.java"), "@javax.persistence.Entity(name = \"Barge\") public class Barge { @javax.persistence.Id Long id; }");
      Path source = Files.writeString(dir.resolve("Barges.java"), """
        public interface Barges extends org.springframework.data.repository.Repository<Barge, Long> {
          @org.springframework.data.jpa.repository.Query("select b from Barge b") Object all();
        }
        """);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      // The type argument becomes Scow, and the query keeps Barge, the written entity name.
      new RenameProcessor(Registry.project(), javaClass(barge), "Scow", false, false).run();
      assertEquals("""
        public interface Barges extends org.springframework.data.repository.Repository<Scow, Long> {
          @org.springframework.data.jpa.repository.Query("select b from Barge b") Object all();
        }
        """, Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** Find usages of a field used in a query split over a concatenation lists each of its places once, and its rename writes each. */
  @Test
  void placesOfAQuerySplitOverAConcatenationAreListedOnce(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("river", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/data/repository")).resolve("Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      // Skiff and Towboat both have a field crew, so the search below shows that paths are told
      // apart by their owner alias.
      Path skiff = Files.writeString(dir.resolve("Skiff.java"), "@javax.persistence.Entity public class Skiff { @javax.persistence.Id Long id; int crew; int hull; }");
      Path towboat = Files.writeString(dir.resolve("Towboat.java"), "@javax.persistence.Entity public class Towboat { @javax.persistence.Id Long id; int crew; }");
      // The query is split over two literals joined with +, and s.crew occurs once in each.
      Path source = Files.writeString(dir.resolve("Skiffs.java"), """
        public interface Skiffs extends org.springframework.data.repository.Repository<Skiff, Long> {
          @org.springframework.data.jpa.repository.Query("select s.crew, s.hull from Skiff s, Towboat t " + "where s.crew < t.crew") Object small();
        }
        """);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      PsiField crew = javaClass(skiff).findFieldByName("crew", false);
      // Skiff.crew is found once in each literal and not repeated across the concatenation.
      assertEquals(List.of("s.crew", "s.crew"), ReferencesSearch.search(crew).findAll().stream().map(r -> r.getElement().getText()).toList());
      // t.crew belongs to Towboat, so it is the only use of Towboat.crew.
      assertEquals(List.of("t.crew"), ReferencesSearch.search(javaClass(towboat).findFieldByName("crew", false)).findAll().stream()
        .map(r -> r.getElement().getText()).toList());
      new RenameProcessor(Registry.project(), crew, "oars", false, false).run();
      // Both s.crew paths become s.oars, each in its own literal; t.crew and the split into two
      // literals are kept.
      assertTrue(Files.readString(source).contains("(\"select s.oars, s.hull from Skiff s, Towboat t \" + \"where s.oars < t.crew\")"), Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * The first class of the Java file at the path, read through the shared project's PSI manager.
   */
  private static PsiClass javaClass(Path path) {
    return ((PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path))).getClasses()[0];
  }

  /** What each text of the file's injected queries resolves to (after its dot where it has one): a class's or attribute's name, or "-". */
  private static List<String> resolved(PsiFile file, String... texts) {
    List<String> result = new ArrayList<>();
    for (String text : texts) {
      // The host is the element where the text first occurs in the Java file, so each text must be
      // unique enough to pick the intended literal.
      PsiElement host = file.findElementAt(file.getText().indexOf(text));
      InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (f, places) -> {
        // The offset is just after the text's dot. For "f.weight", indexOf('.') is 1, so the
        // reference is looked up at "weight". With no dot, indexOf gives -1 and the lookup is at
        // the text's start.
        PsiReference reference = f.findReferenceAt(f.getText().indexOf(text) + text.indexOf('.') + 1);
        PsiElement target = reference == null ? null : reference.resolve();
        // With the JPA facet an attribute can resolve to a model target rather than a field, and
        // its persistent attribute name is read. A missing reference, null target or any other
        // target gives "-".
        result.add(target instanceof PsiClass c ? c.getName() : target instanceof PsiField field ? field.getName()
          : target instanceof PomTargetPsiElement pom && pom.getTarget() instanceof DefaultCommonModelTarget model
            ? ((PersistentAttribute)model.getCommonElement()).getName().getValue() : "-");
      });
    }
    return result;
  }

  /**
   * Each injected file of the host, in the order that enumerate visits them, as "language
   * id:text"; an empty list means nothing was injected.
   */
  private static List<String> injected(PsiElement host) {
    List<String> texts = new ArrayList<>();
    InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (f, places) -> texts.add(f.getLanguage().getID() + ":" + f.getText()));
    return texts;
  }
}
