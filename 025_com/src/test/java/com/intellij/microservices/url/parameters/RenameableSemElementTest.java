/*
 * Checks the registered rename processor for path variables. A SEM contributor registered in the
 * test maps two anonymous PSI elements to one renameable element named id. The processor must
 * accept only elements that are mapped this way. Renaming either the parameter or the variable
 * itself must fill the map with every other element that names the variable.
 */
package com.intellij.microservices.url.parameters;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class RenameableSemElementTest {
  /**
   * Each call makes a new and distinct object that only answers getProject, so the provider below
   * can tell the elements apart by identity.
   */
  private static PsiElement element() {
    return new PsiElement() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
  }

  @Test
  void renamingAnElementThatNamesAPathVariableRenamesTheVariableAndTheOtherElementsNamingIt() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement inUrl = element(), parameter = element(), other = element();
    RenameableSemElement id = new RenameableSemElement() {
      @Override
      public String getName() {
        return "id";
      }

      @Override
      public List<PsiElement> getPsiElements() {
        return List.of(inUrl, parameter);
      }
    };
    // a framework's path variables: the `{id}` of a URL and the parameter that takes it
    Registry.addExtension("com.intellij.semContributor", new SemContributor() {
      @Override
      public void registerSemProviders(SemRegistrar registrar, Project project) {
        // Any element other than inUrl or parameter gets no SEM element.
        registrar.registerSemElementProvider(PathVariableSemElementSupport.INSTANCE.getSEM_KEY(), PlatformPatterns.psiElement(),
                                             e -> e == inUrl || e == parameter ? id : null);
      }
    });
    // Picked by class name out of all registered rename processors.
    RenamePsiElementProcessor processor = Registry.<RenamePsiElementProcessor>extensions("com.intellij.renamePsiElementProcessor").stream()
      .filter(p -> p.getClass().getName().equals("com.intellij.microservices.url.parameters.SemElementRenamePsiElementProcessor"))
      .findFirst().orElseThrow();
    // other maps to nothing, so the processor refuses it.
    assertFalse(processor.canProcessElement(other));
    assertTrue(processor.canProcessElement(parameter));

    Map<PsiElement, String> renames = new HashMap<>();
    processor.prepareRenaming(parameter, "userId", renames);
    // The map is compared with equals, so the variable element the processor puts in must equal
    // this newly built one.
    PsiElement variable = PomService.convertToPsi(new RenameableSemElementTarget(PathVariableSemElementSupport.INSTANCE, id));
    // Renaming the parameter renames the variable and the URL's element; parameter itself is not
    // in the map.
    assertEquals(Map.of(variable, "userId", inUrl, "userId"), renames);

    // from the variable itself: both elements that name it
    renames.clear();
    processor.prepareRenaming(variable, "key", renames);
    // Both elements that name it are renamed, and the variable itself is left out of the map.
    assertEquals(Map.of(inUrl, "key", parameter, "key"), renames);
  }
}
