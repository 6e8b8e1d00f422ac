/*
 * Checks that EarArtifactDependenciesChecker warns when a module packed into an EAR depends on a
 * module whose output the EAR lacks. It also checks that the warning stops once that module is
 * packed under the EAR's lib folder. Hand-made stubs supply the module graph through the artifact
 * editor context and collect warnings through the problems holder. processEar runs twice on the
 * same layout tree, before and after util.jar is added.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EarArtifactDependenciesCheckerTest {
  /**
   * Stub module with only a name; the dependency lookup below compares against these same
   * instances.
   */
  private static Module module(String name) {
    return new Module() {
      @Override
      public String getName() {
        return name;
      }
    };
  }

  @Test
  void reportsAModuleThatAPackedModuleNeedsAndTheEarLacks() {
    Module util = module("util"), web = module("web");
    // Dependency entry pointing at util.
    ModuleOrderEntry onUtil = new ModuleOrderEntry() {
      @Override
      public Module getModule() {
        return util;
      }
    };
    // the settings' modules: web depends on util
    ArtifactEditorContext context = new ArtifactEditorContext() {
      @Override
      public ModulesProvider getModulesProvider() {
        return new ModulesProvider() {
          @Override
          public ModuleRootModel getRootModel(Module module) {
            return new ModuleRootModel() {
              @Override
              public Module getModule() {
                return module;
              }

              @Override
              public OrderEntry[] getOrderEntries() {
                // Identity test: web's root model lists the util dependency, and every other
                // module has no order entries.
                return module == web ? new OrderEntry[]{onUtil} : new OrderEntry[0];
              }
            };
          }
        };
      }
    };
    List<String> warnings = new ArrayList<>();
    ArtifactProblemsHolder holder = new ArtifactProblemsHolder() {
      @Override
      public ArtifactEditorContext getContext() {
        return context;
      }

      @Override
      public void registerWarning(String message, String problemTypeId, List<PackagingElement<?>> pathToPlace, ArtifactProblemQuickFix... fixes) {
        // Records the problem type, message and fix count, so one string in the assertion checks
        // all three.
        warnings.add(problemTypeId + ": " + message + " (" + fixes.length + " fixes)");
      }
    };
    ArtifactRootElement<Object> ear = new ArtifactRootElement<>();
    // Packs web's production output as web.war/WEB-INF/classes, the place a web archive keeps its
    // classes.
    ear.addOrFindChild(new ArchivePackagingElement("web.war")).addOrFindChild(new DirectoryPackagingElement("WEB-INF"))
      .addOrFindChild(new DirectoryPackagingElement("classes")).addOrFindChild(new ProductionModuleOutputPackagingElement(web));
    // The third argument is passed as null.
    EarArtifactDependenciesChecker checker = new EarArtifactDependenciesChecker(EarArtifactType.getInstance(), holder, null);
    checker.processEar(ear);
    // add it, add it with its dependencies, make the dependency test or provided
    assertEquals(List.of("module-missing-from-artifact: Module 'util' required for module 'web' is missing from the artifact (4 fixes)"), warnings);

    // util packed as a jar in the ear's library folder ("lib", the descriptor naming none) serves it
    warnings.clear();
    // A second pass over the same tree, now with util's output inside lib/util.jar.
    ear.addOrFindChild(new DirectoryPackagingElement("lib")).addOrFindChild(new ArchivePackagingElement("util.jar"))
      .addOrFindChild(new ProductionModuleOutputPackagingElement(util));
    checker.processEar(ear);
    assertEquals(List.of(), warnings);
  }
}
