/*
 * Builds a throwaway module in a temporary directory holding a stub Repository interface, a Person
 * class with name and age, and a PersonRepository with findBy(). It then locates the PSI file and
 * hand-builds completion parameters placed right after "findBy". The registered
 * SpringDataCommonsCompletionContributor runs on those parameters, and the test asserts that
 * findByName and findByAge are offered. The module is disposed in finally, so a failed assertion
 * does not leave it registered in the project.
 */
package com.intellij.spring.data.commons.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered method-name completion in a repository of Person (name, age) in Java text: after "findBy" the
 * properties are offered.
 */
class SpringDataCommonsCompletionContributorTest {
  @Test
  void propertiesAreOfferedAfterFindBy(@TempDir Path dir) throws Exception {
    // Loading the host comes before any project or module lookup.
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("data", dir);
    try {
      // Writing a local copy of the Repository interface under its real package lets
      // PersonRepository's supertype resolve without the Spring Data library.
      Files.createDirectories(dir.resolve("org/springframework/data/repository"));
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("org/springframework/data/repository/Repository.java"),
                        "package org.springframework.data.repository; public interface Repository<T, ID> {}");
      Files.writeString(dir.resolve("shop/Person.java"), "package shop; public class Person { String name; int age; }");
      Path source = Files.writeString(dir.resolve("shop/PersonRepository.java"), """
        package shop;
        import org.springframework.data.repository.Repository;
        public interface PersonRepository extends Repository<Person, Long> {
          Person findBy();
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // indexOf finds the "f" of findBy, and adding its length of 6 puts the offset just after
      // "y", where the caret would stand.
      int offset = file.getText().indexOf("findBy") + "findBy".length();
      // The character at the offset itself is "(", so stepping back one selects the findBy
      // identifier as the completion position.
      PsiElement position = file.findElementAt(offset - 1);
      CompletionParameters parameters = new CompletionParameters() {
        @Override public PsiElement getPosition() { return position; }
        @Override public PsiElement getOriginalPosition() { return position; }
        @Override public PsiFile getOriginalFile() { return file; }
        // Original and copied position are the same element, since no completion copy of the file
        // is made.
        @Override public int getOffset() { return offset; }
      };
      // With the prefix "findBy", only lookups starting with findBy pass the matcher, so names
      // like findByName match.
      CompletionResultSet result = new CompletionResultSet().withPrefixMatcher("findBy");
      // The contributor is taken from the registered extensions rather than constructed, so the
      // test also checks the registration. orElseThrow fails the test if none is found.
      CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
        .filter(SpringDataCommonsCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
      contributor.fillCompletionVariants(parameters, result);
      List<String> offered = result.getElements().stream().map(LookupElement::getLookupString).toList();
      // The failure message prints every offered lookup string, which shows what was offered in
      // place of the expected names.
      assertTrue(offered.contains("findByName") && offered.contains("findByAge"), offered.toString());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
