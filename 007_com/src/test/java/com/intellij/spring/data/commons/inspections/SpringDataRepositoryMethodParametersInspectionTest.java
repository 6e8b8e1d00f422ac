/*
 * Checks that the registered repository method parameters inspection reports a derived query
 * method whose parameters cannot take the type of the property its name refers to. Each test
 * writes source files into a temporary module: the Spring Data repository interfaces, domain
 * classes and a repository. It then loads the repository as a PSI file, runs the inspection over
 * it with processFile, and compares what was reported. The module is disposed in a finally block,
 * so each test starts from a fresh module under the shared project. reportedLines adds
 * CrudRepository and the generic classes Base and Box, and prefixes each report with the
 * zero-based index of the source line it starts on.
 */
package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered repository method parameters inspection over Java text of a module: findByName(int) of a repository of
 * Person, whose name is a String, is reported on its name; findByName(String) and findByAgeBetween(int, int) are not.
 */
class SpringDataRepositoryMethodParametersInspectionTest {
  @Test
  void parameterOfAnotherTypeThanThePropertyIsReported(@TempDir Path dir) throws Exception {
    // The host and its registered extensions must be loaded before Registry.project() and the
    // extension list are read below.
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module is rooted at the temporary directory, so every file written under it below
    // becomes one of its sources.
    Module module = modules.newModule("data", dir);
    try {
      // The package folders must exist before Files.writeString, which does not create parent
      // directories.
      Files.createDirectories(dir.resolve("org/springframework/data/repository"));
      Files.createDirectories(dir.resolve("shop"));
      // The Repository interface is written as source, so the repository's supertype resolves
      // without the Spring Data library on a class path.
      Files.writeString(dir.resolve("org/springframework/data/repository/Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Files.writeString(dir.resolve("shop/Person.java"), "package shop; public class Person { String name; int age; }");
      // Person.name is a String, so findByName(int) cannot take it, while findByNameAndAge matches
      // both of its properties in order. findByAgeBetween takes two int values for the one int
      // property age.
      Path source = Files.writeString(dir.resolve("shop/PersonRepository.java"), """
        package shop;
        import org.springframework.data.repository.Repository;
        public interface PersonRepository extends Repository<Person, Long> {
          Person findByName(int name);
          Person findByNameAndAge(String name, int age);
          List<Person> findByAgeBetween(int from, int to);
        }
        """);
      // The PSI file is reached through the virtual file of the path just written, so it holds the
      // text above.
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // The instance the host registered is used; orElseThrow fails the test if no registered
      // local inspection has this class.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringDataRepositoryMethodParametersInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      // Only the text of each problem's element is kept; the expected list shows that the problem
      // sits on the method name identifier, not on the parameter.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      assertEquals(List.of("findByName"), reported);
    }
    finally {
      // Disposal in finally removes the module even after a failed assertion, so the next test can
      // create its own module rooted at its own directory.
      modules.disposeModule(module);
    }
  }

  @Test
  void boxedParameterTakesPrimitiveProperty(@TempDir Path dir) throws Exception {
    // Text index 0 is the package and import line and index 1 the interface header, so the methods
    // start at index 2. Integer qty is accepted for the int property qty through boxing.
    // findByName(int) is reported at index 2 and the String qty at index 3, and reports come in
    // source order.
    assertEquals(List.of("2: findByName", "3: findByQtyAndName"),
                 reportedLines(dir, "Item findByQtyAndName(Integer qty, String name); Item findByName(int name);\n" +
                                    "Item findByQtyAndName(String qty, String name);"));
  }

  @Test
  void parameterTakesThePropertyByWideningOrBoxing(@TempDir Path dir) throws Exception {
    // long and double take an int qty by widening, and Object takes it by boxing; short cannot
    // hold every int, so it is reported at index 3. code is Long from Base<Long>, and double is
    // accepted for it, since Long unboxes to long and widens to double.
    assertEquals(List.of("3: findByQty"),
                 reportedLines(dir, "Item findByQty(long qty); Item findByQtyGreaterThan(double qty); Item findByQtyLessThan(Object qty);\n" +
                                    "Item findByQty(short qty); Item findByCode(double code);"));
  }

  @Test
  void inheritedAndNestedGenericFieldsHaveTheirOwnersTypeArguments(@TempDir Path dir) throws Exception {
    // code gets Long from Item's supertype Base<Long>, and box.content gets String from the field
    // type Box<String>. So only Integer content, at index 3, is reported.
    assertEquals(List.of("3: findByBoxContent"),
                 reportedLines(dir, "Item findByCode(Long code); Item findByBoxContent(String content);\n" +
                                    "Item findByBoxContent(Integer content);"));
  }

  @Test
  void inTakesCollectionOfThePropertyType(@TempDir Path dir) throws Exception {
    // With In the parameter must be a collection of the property's type: List<Integer> at index 2
    // is reported for String name, and List<String> at index 3 is not.
    assertEquals(List.of("2: findByNameIn"), reportedLines(dir, "Item findByNameIn(List<Integer> names);\nItem findByNameIn(List<String> names);"));
  }

  @Test
  void inTakesACollectionOfAWildcardThatItsBoundAllows(@TempDir Path dir) throws Exception {
    // At index 3 only List<? extends Integer> is reported. An unbounded wildcard, a super bound,
    // an extends bound of String itself and an extends bound of a supertype such as CharSequence
    // all admit a String element. A Long bound is admitted for the Long code.
    assertEquals(List.of("3: findByNameIn"),
                 reportedLines(dir, "Item findByNameIn(java.util.Collection<? extends String> names); Item findByNameIn(List<?> names);\n" +
                                    "Item findByNameIn(List<? extends Integer> names); Item findByNameNotIn(java.util.Set<? extends CharSequence> names);\n" +
                                    "Item findByCodeIn(java.util.Collection<? extends Long> codes); Item findByNameIn(List<? super String> names);"));
  }

  @Test
  void containingOnAStringPropertyTakesAString(@TempDir Path dir) throws Exception {
    // At index 2 one String is accepted for Containing, NotContaining and ContainingIgnoreCase. At
    // index 3 both are reported, one for having no parameter and one for taking an Integer.
    assertEquals(List.of("3: findByNameContaining", "3: findByNameNotContaining"),
                 reportedLines(dir, "Item findByNameContaining(String n); Item findByNameNotContaining(String n); Item findByNameContainingIgnoreCase(String n);\n" +
                                    "Item findByNameContaining(); Item findByNameNotContaining(Integer n);"));
  }

  /** The inspection over an ItemRepository of the methods (a CrudRepository of Item extends Base<Long>): "line: name" of each reported. */
  private static List<String> reportedLines(Path dir, String methods) throws Exception {
    // Same set-up steps as the first test, repeated for each call, since each test passes its own
    // temporary directory.
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      Files.createDirectories(dir.resolve("org/springframework/data/repository"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/springframework/data/repository/Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Files.writeString(dir.resolve("org/springframework/data/repository/CrudRepository.java"),
                        "package org.springframework.data.repository; public interface CrudRepository<T, ID> extends Repository<T, ID> {}");
      Files.writeString(dir.resolve("shop/Base.java"), "package shop; public class Base<ID> { ID code; }");
      Files.writeString(dir.resolve("shop/Box.java"), "package shop; public class Box<T> { T content; }");
      // Item gets code from Base<Long> by inheritance, the primitive qty, and box, whose content
      // is String through Box<String>.
      Files.writeString(dir.resolve("shop/Item.java"), "package shop; public class Item extends Base<Long> { String name; int qty; Box<String> box; }");
      // The newline after the imports puts the interface header at index 1 and the first line of
      // methods at index 2; methods may hold further newlines of its own.
      Path source = Files.writeString(dir.resolve("shop/ItemRepository.java"), "package shop; import java.util.List; import org.springframework.data.repository.CrudRepository;\n" +
        "public interface ItemRepository extends CrudRepository<Item, Long> {\n" + methods + "\n}");
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringDataRepositoryMethodParametersInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // The index is the count of newline characters before the element's start offset, so a
      // report on the first line of methods reads "2: name".
      return inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream().map(p -> p.getPsiElement())
        .map(e -> file.getText().substring(0, e.getTextRange().getStartOffset()).chars().filter(c -> c == '\n').count() + ": " + e.getText()).toList();
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
