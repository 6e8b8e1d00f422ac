/*
 * Tests that SpEL injected into Spring @Value strings resolves, is inspected, completes, renames
 * and is found by usage search, using a real module built on a temp directory. Each test runs in
 * the same order: Launcher.load must report no failures, then a module is created, stub Spring
 * sources and the Java file under test are written, a Spring facet is loaded from XML, and only
 * then are the templates queried. The finally block disposes the module even when an assertion
 * fails. Two helpers connect the tests to the PSI: injected finds the SpEL file inside the string
 * holding given text, and reference takes the single reference at the last occurrence of a name in
 * it.
 */
package com.intellij.spring.el;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.spring.el.inspections.SpringElInspection;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * In {@code @Value} templates of a module with a Spring facet, the members after a {@code T(...)} qualifier are the class's
 * static ones: {@code T(java.lang.Math).PI}, {@code T(Integer).MAX_VALUE} and {@code T(Math).max(1, 2)} resolve, the
 * registered SpEL inspection reports none of them, and the variants after {@code T(java.lang.Math).} are Math's statics.
 */
class SpringElStaticMembersTest {
  @Test
  void staticMembersOfATypeQualifierResolveAndComplete(@TempDir Path dir) throws Exception {
    // Each entry Launcher.load returns must have an empty failed collection; otherwise the test
    // stops before any module exists.
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    // The module is created on the temp directory that every file below is written into.
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      // A stub org.springframework.core.SpringVersion class is written at its package path; it is
      // the only Spring source written in this test.
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      // Each template text is later passed to injected, which locates its string by indexOf, so
      // each text must appear in the file exactly as written here.
      Path java = Files.writeString(dir.resolve("Limits.java"), """
        import org.springframework.beans.factory.annotation.Value;
        public class Limits {
          @Value("#{T(java.lang.Math).PI}") double pi;
          @Value("#{T(Integer).MAX_VALUE}") int max;
          @Value("#{T(Math).max(1, 2)}") int larger;
        }
        """);
      // The facet state is built from a parsed XML element with one facet of type Spring; it is
      // loaded after the sources exist and before any injected file is requested.
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      // The first registered localInspection extension that is a SpringElInspection is used;
      // orElseThrow fails the test when none is registered.
      SpringElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringElInspection.class::isInstance).map(SpringElInspection.class::cast).findFirst().orElseThrow();

      PsiFile pi = injected(java, "#{T(java.lang.Math).PI}");
      PsiFile max = injected(java, "#{T(Integer).MAX_VALUE}");
      PsiFile larger = injected(java, "#{T(Math).max(1, 2)}");
      for (PsiFile file : List.of(pi, max, larger)) {
        // The assertion message is the template's own text, so a failure names the template that
        // produced reports.
        List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
        assertEquals(List.of(), problems.stream().map(p -> p.getPsiElement().getText()).toList(), file.getText());
      }
      // The cast makes the test fail if PI resolves to anything but a field.
      assertEquals("PI", ((PsiField)reference(pi, "PI").resolve()).getName());
      assertEquals("MAX_VALUE", ((PsiField)reference(max, "MAX_VALUE").resolve()).getName());
      // the overloads of max, one for each argument type
      ResolveResult[] maxes = ((PsiPolyVariantReference)reference(larger, "max")).multiResolve(false);
      // java.lang.Math declares max for int, long, float and double, so multiResolve must return
      // exactly four results.
      assertEquals(4, maxes.length);
      assertTrue(Arrays.stream(maxes).allMatch(r -> ((PsiMethod)r.getElement()).getName().equals("max")));

      // A variant that is a LookupElement contributes its lookup string, any other object its
      // toString; collecting into a set drops duplicates.
      Set<String> variants = Arrays.stream(reference(pi, "PI").getVariants())
        .map(v -> v instanceof LookupElement ? ((LookupElement)v).getLookupString() : v.toString()).collect(Collectors.toSet());
      // Both static fields (PI, E) and static methods (max, abs) must be offered.
      assertTrue(variants.containsAll(Set.of("PI", "E", "max", "abs")), variants.toString());
      // hashCode is an instance method and class is not a static member, so neither may appear
      // after a T(...) qualifier.
      assertFalse(variants.contains("hashCode") || variants.contains("class"), variants.toString());
    }
    finally {
      // Disposal runs even after a failed assertion, so no later test sees this module.
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * A method of any name is called on a value ({@code 'parcel'.toUpperCase()}), and {@code systemProperties} and
   * {@code systemEnvironment} are variables of every expression; a bean's name resolves, and a name that is neither stays
   * reported.
   */
  @Test
  void methodsAndImplicitVariablesResolve(@TempDir Path dir) throws Exception {
    // As in the first test, every result Launcher.load returns must have an empty failed
    // collection.
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      // The SpringBootApplication stub carries no meta-annotation here.
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/boot/autoconfigure")).resolve("SpringBootApplication.java"),
                        "package org.springframework.boot.autoconfigure; public @interface SpringBootApplication {}");
      // The @Bean method depot returns Depot, so the template name depot is expected to resolve
      // and its getCity to serve as property city.
      Files.writeString(dir.resolve("App.java"), """
        @org.springframework.boot.autoconfigure.SpringBootApplication public class App {
          @org.springframework.context.annotation.Bean public Depot depot() { return new Depot(); }
        }
        """);
      Files.writeString(dir.resolve("Depot.java"), "public class Depot { public String getCity() { return \"x\"; } }");
      // Seven templates: the first four are valid, and each of the last three changes exactly one
      // name.
      Path java = Files.writeString(dir.resolve("Parcels.java"), """
        import org.springframework.beans.factory.annotation.Value;
        public class Parcels {
          @Value("#{'parcel'.toUpperCase()}") String name;
          @Value("#{systemProperties['user.home']}") String home;
          @Value("#{systemEnvironment['PATH']}") String path;
          @Value("#{depot.city}") String city;
          @Value("#{'parcel'.toUpperCaze()}") String bad;
          @Value("#{systemProperty['user.home']}") String bad2;
          @Value("#{depot.town}") String bad3;
        }
        """);
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      SpringElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringElInspection.class::isInstance).map(SpringElInspection.class::cast).findFirst().orElseThrow();
      // Each template maps to the texts of the elements reported on it, an empty list when nothing
      // is reported.
      Map<String, List<String>> reported = new LinkedHashMap<>();
      for (String text : List.of("#{'parcel'.toUpperCase()}", "#{systemProperties['user.home']}", "#{systemEnvironment['PATH']}",
                                 "#{depot.city}", "#{'parcel'.toUpperCaze()}", "#{systemProperty['user.home']}", "#{depot.town}")) {
        // Each template is inspected in its own injected file, so a report can only come from that
        // template.
        reported.put(text, inspection.processFile(injected(java, text), InspectionManager.getInstance(Registry.project())).stream()
          .map(p -> p.getPsiElement().getText()).toList());
      }
      // Map equality ignores order; each faulty template must produce one report whose element
      // text is exactly the wrong name: toUpperCaze is no String method, systemProperty lacks the
      // final s, and Depot has no getter for town.
      assertEquals(Map.of("#{'parcel'.toUpperCase()}", List.of(), "#{systemProperties['user.home']}", List.of(),
                          "#{systemEnvironment['PATH']}", List.of(), "#{depot.city}", List.of(),
                          "#{'parcel'.toUpperCaze()}", List.of("toUpperCaze"), "#{systemProperty['user.home']}", List.of("systemProperty"),
                          "#{depot.town}", List.of("town")), reported);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * Beans go by the names Spring gives them: a stereotype's value, else the class's simple name with a lower-case first
   * letter, and a {@code @Bean} method's name attribute (its other names aliases); a class's own simple name or a misspelt
   * name stays reported.
   */
  @Test
  void beansGoByTheirSpringNames(@TempDir Path dir) throws Exception {
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      // ComponentScan is written so that the SpringBootApplication stub below can carry it as a
      // meta-annotation.
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/context/annotation")).resolve("ComponentScan.java"),
                        "package org.springframework.context.annotation; public @interface ComponentScan {}");
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/boot/autoconfigure")).resolve("SpringBootApplication.java"),
                        "package org.springframework.boot.autoconfigure; @org.springframework.context.annotation.ComponentScan public @interface SpringBootApplication {}");
      // Component has a value attribute, and Service is itself annotated with Component, so a
      // class marked @Service counts as a component.
      Path stereotype = Files.createDirectories(dir.resolve("org/springframework/stereotype"));
      Files.writeString(stereotype.resolve("Component.java"), "package org.springframework.stereotype; public @interface Component { String value() default \"\"; }");
      Files.writeString(stereotype.resolve("Service.java"), "package org.springframework.stereotype; @Component public @interface Service { String value() default \"\"; }");
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // The @Bean name attribute lists depot and store, so makeDepot's bean goes by those names
      // and not by the method's name.
      Files.writeString(shop.resolve("App.java"), """
        package shop;
        @org.springframework.boot.autoconfigure.SpringBootApplication public class App {
          @org.springframework.context.annotation.Bean(name = {"depot", "store"}) public Depot makeDepot() { return new Depot(); }
        }
        """);
      Files.writeString(shop.resolve("Depot.java"), "package shop; public class Depot { public String getCity() { return \"x\"; } }");
      // @Service without a value makes this bean's name tariffService; getRate exposes property
      // rate and compute is called with an argument.
      Files.writeString(shop.resolve("TariffService.java"), """
        package shop;
        @org.springframework.stereotype.Service public class TariffService {
          public int getRate() { return 2; }
          public int compute(int n) { return n; }
        }
        """);
      // The explicit Component value tariffs names this bean.
      Files.writeString(shop.resolve("Tariffs.java"),
                        "package shop; @org.springframework.stereotype.Component(\"tariffs\") public class Tariffs { public String zone() { return \"a\"; } }");
      // The first six templates use valid bean names (including the @tariffService bean reference
      // form); the last three use the class's simple name, a misspelling and the @Bean method's
      // name.
      List<String> texts = List.of("#{tariffService.rate}", "#{tariffService.compute(3)}", "#{@tariffService.rate * 2}", "#{tariffs.zone()}",
                                   "#{depot.city}", "#{store.city}", "#{TariffService.rate}", "#{tarifService.rate}", "#{makeDepot.city}");
      StringBuilder fields = new StringBuilder();
      // Each template becomes an Object field numbered by its index, e.g. index 0 gives
      // @Value("#{tariffService.rate}") Object f0;.
      for (int i = 0; i < texts.size(); i++) fields.append("@Value(\"").append(texts.get(i)).append("\") Object f").append(i).append(";\n");
      Path java = Files.writeString(shop.resolve("Prices.java"),
                                    "package shop; import org.springframework.beans.factory.annotation.Value; public class Prices {\n" + fields + "}");
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      SpringElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringElInspection.class::isInstance).map(SpringElInspection.class::cast).findFirst().orElseThrow();
      Map<String, List<String>> reported = new LinkedHashMap<>();
      for (String text : texts) {
        reported.put(text, inspection.processFile(injected(java, text), InspectionManager.getInstance(Registry.project())).stream()
          .map(p -> p.getPsiElement().getText()).toList());
      }
      Map<String, List<String>> expected = new LinkedHashMap<>();
      // The first six texts are expected to have no reports.
      for (String text : texts.subList(0, 6)) expected.put(text, List.of());
      expected.put("#{TariffService.rate}", List.of("TariffService"));
      expected.put("#{tarifService.rate}", List.of("tarifService"));
      // makeDepot is the method's name, not one of its bean names, because the name attribute
      // replaces it.
      expected.put("#{makeDepot.city}", List.of("makeDepot"));
      // Map equality ignores insertion order, so only the per-template lists must match.
      assertEquals(expected, reported);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Renaming a bean's method writes the new name into the templates that call it, which then stay resolved. */
  @Test
  void renamingAMethodWritesItsCallsInTemplates(@TempDir Path dir) throws Exception {
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/boot/autoconfigure")).resolve("SpringBootApplication.java"),
                        "package org.springframework.boot.autoconfigure; public @interface SpringBootApplication {}");
      // The @Bean method loanDesk declares LoanDesk as its return type, which is what the
      // template's fee call is resolved against.
      Files.writeString(dir.resolve("App.java"), "@org.springframework.boot.autoconfigure.SpringBootApplication public class App {"
                                                 + " @org.springframework.context.annotation.Bean LoanDesk loanDesk() { return null; } }");
      Path desk = Files.writeString(dir.resolve("LoanDesk.java"), "public class LoanDesk { public int fee(int n) { return n; } }");
      Path java = Files.writeString(dir.resolve("Loans.java"), "public class Loans { @org.springframework.beans.factory.annotation.Value(\"#{loanDesk.fee(2)}\") int fee; }");
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      // LoanDesk.java declares a single class, taken as the first of the file's classes.
      PsiClass loanDesk = ((PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(desk))).getClasses()[0];
      // Renames the first method named fee, searching only LoanDesk itself, to charge and runs the
      // refactoring at once.
      new RenameProcessor(Registry.project(), loanDesk.findMethodsByName("fee", false)[0], "charge", false, false).run();
      // The file is read from disk, so the rename must have written the changed template out to
      // Loans.java.
      assertEquals("public class Loans { @org.springframework.beans.factory.annotation.Value(\"#{loanDesk.charge(2)}\") int fee; }", Files.readString(java));
      // The template text has changed, so the host string is found by its unchanged prefix, and
      // the charge reference must resolve to the renamed method.
      assertEquals("charge", ((PsiMethod)reference(injected(java, "#{loanDesk"), "charge").resolve()).getName());
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Find usages of a bean's getter lists its property in templates, and renaming the getter writes the new property name there. */
  @Test
  void renamingAGetterWritesItsPropertyInTemplates(@TempDir Path dir) throws Exception {
    // Every result Launcher.load returns must again have an empty failed collection.
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/boot/autoconfigure")).resolve("SpringBootApplication.java"),
                        "package org.springframework.boot.autoconfigure; public @interface SpringBootApplication {}");
      Files.writeString(dir.resolve("App.java"), "@org.springframework.boot.autoconfigure.SpringBootApplication public class App {"
                                                 + " @org.springframework.context.annotation.Bean Station station() { return null; } }");
      // getAltitude is the getter behind the template's property altitude.
      Path station = Files.writeString(dir.resolve("Station.java"), "public class Station { public int getAltitude() { return 1; } }");
      Path java = Files.writeString(dir.resolve("Probe.java"), "public class Probe { @org.springframework.beans.factory.annotation.Value(\"#{station.altitude}\") int level; }");
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      PsiClass stationClass = ((PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(station))).getClasses()[0];
      PsiMethod getter = stationClass.findMethodsByName("getAltitude", false)[0];
      // Usage search must find exactly one reference to the getter, the property name in the
      // template, and no other.
      assertEquals(List.of("altitude"), ReferencesSearch.search(getter).findAll().stream().map(r -> r.getElement().getText()).toList());
      // Renaming the getter to getHeight must change the property in the template to height, as
      // the file on disk then shows.
      new RenameProcessor(Registry.project(), getter, "getHeight", false, false).run();
      assertEquals("public class Probe { @org.springframework.beans.factory.annotation.Value(\"#{station.height}\") int level; }", Files.readString(java));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** The SpEL file that the registered injectors inject into the Java string with the text. */
  private static PsiFile injected(Path path, String text) {
    // The Java file is found through the local file system by its path.
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // Starts from the leaf at the first occurrence of the text; with the strict flag false, that
    // leaf itself counts when it is a host.
    PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(file.findElementAt(file.getText().indexOf(text)), PsiLanguageInjectionHost.class, false);
    // A one-element array holds the result because the lambda can only capture effectively final
    // locals.
    PsiFile[] result = new PsiFile[1];
    // Every file injected into the host is visited, and the last one in the SpEL language is kept.
    InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (injected, places) -> {
      if (injected.getLanguage() == SpringELLanguage.INSTANCE) result[0] = injected;
    });
    // Fails with the searched text as the message when no SpEL file is injected there.
    assertNotNull(result[0], text);
    return result[0];
  }

  /** The reference of the name in the SpEL file. */
  private static PsiReference reference(PsiFile file, String name) {
    // lastIndexOf takes the last occurrence, e.g. in #{T(Math).max(1, 2)} the name max, and in
    // #{loanDesk.charge(2)} the call's name.
    PsiElement leaf = file.findElementAt(file.getText().lastIndexOf(name));
    // The references live on the leaf's parent, and exactly one is required there.
    PsiReference[] references = leaf.getParent().getReferences();
    assertEquals(1, references.length, name);
    return references[0];
  }
}
