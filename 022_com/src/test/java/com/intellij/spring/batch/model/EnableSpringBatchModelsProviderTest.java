/*
 * Creates a module whose sources hold empty copies of the EnableBatchProcessing annotation and the
 * SimpleBatchConfiguration class. It then gives the registered dependent-models provider the
 * annotation model of EnableBatchProcessing under the profile batch. The test expects exactly one
 * model back, for SimpleBatchConfiguration, as an import under the same profiles, and nothing when
 * the imported model is given in turn. The module is disposed in finally.
 */
package com.intellij.spring.batch.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringLocalModelFactory;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalAnnotationModelDependentModelsProvider;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.spring.contexts.model.graph.LocalModelDependencyType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The registered dependent-models provider: the model of {@code @EnableBatchProcessing} in a module with Spring Batch
 * imports the model of {@code SimpleBatchConfiguration} under the same profiles; another configuration's model gets none.
 */
class EnableSpringBatchModelsProviderTest {
  /**
   * Both classes live in this package, and its dotted name with dots turned into slashes also
   * gives the source folder path.
   */
  private static final String PACKAGE = "org.springframework.batch.core.configuration.annotation";

  @Test
  void enableBatchProcessingImportsTheSimpleBatchConfiguration(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path annotations = Files.createDirectories(dir.resolve(PACKAGE.replace('.', '/')));
    Files.writeString(annotations.resolve("EnableBatchProcessing.java"), "package " + PACKAGE + "; public @interface EnableBatchProcessing {}");
    Files.writeString(annotations.resolve("SimpleBatchConfiguration.java"), "package " + PACKAGE + "; public class SimpleBatchConfiguration {}");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module root is the temp folder itself, so the package folders written above lie inside
    // it.
    Module module = modules.newModule("batch-config", dir);
    try {
      LocalAnnotationModelDependentModelsProvider provider =
        Registry.<Object>extensions(LocalAnnotationModelDependentModelsProvider.class.getName()).stream()
          .filter(EnableSpringBatchModelsProvider.class::isInstance).map(EnableSpringBatchModelsProvider.class::cast).findFirst().orElseThrow();
      JavaPsiFacade facade = JavaPsiFacade.getInstance(Registry.project());
      // Both classes are looked up in the module's runtime scope, so they have to resolve to the
      // sources written above.
      PsiClass enable = facade.findClass(PACKAGE + ".EnableBatchProcessing", module.getModuleRuntimeScope(false));
      PsiClass simple = facade.findClass(PACKAGE + ".SimpleBatchConfiguration", module.getModuleRuntimeScope(false));
      SpringLocalModelFactory factory = SpringLocalModelFactory.getInstance();
      List<LocalModel> models = new ArrayList<>();
      List<LocalModelDependency> dependencies = new ArrayList<>();

      // The processor records each model together with its dependency and returns true so that
      // processing goes on, so the lists end up holding every model the provider offers.
      provider.processCustomDependentLocalModels(factory.getOrCreateLocalAnnotationModel(enable, module, Set.of("batch")), (model, dependency) -> {
        models.add(model);
        dependencies.add(dependency);
        return true;
      });
      assertEquals(1, models.size());
      LocalAnnotationModel imported = (LocalAnnotationModel)models.get(0);
      assertSame(simple, imported.getConfig());
      assertEquals(Set.of("batch"), imported.getActiveProfiles());
      // The dependency is an import whose identifying element is the SimpleBatchConfiguration
      // class itself.
      assertSame(LocalModelDependencyType.IMPORT, dependencies.get(0).getType());
      assertSame(simple, dependencies.get(0).getIdentifyingElement());

      // The imported configuration is not EnableBatchProcessing, so the provider must offer
      // nothing for it and the list stays at one; the boolean from models.add serves as the
      // processor's result.
      provider.processCustomDependentLocalModels(imported, (model, dependency) -> models.add(model));
      assertEquals(1, models.size());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
