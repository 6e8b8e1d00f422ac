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
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      Files.createDirectories(dir.resolve("org/springframework/data/repository"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/springframework/data/repository/Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Files.writeString(dir.resolve("shop/Person.java"), "package shop; public class Person { String name; int age; }");
      Path source = Files.writeString(dir.resolve("shop/PersonRepository.java"), """
        package shop;
        import org.springframework.data.repository.Repository;
        public interface PersonRepository extends Repository<Person, Long> {
          Person findByName(int name);
          Person findByNameAndAge(String name, int age);
          List<Person> findByAgeBetween(int from, int to);
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringDataRepositoryMethodParametersInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      assertEquals(List.of("findByName"), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
