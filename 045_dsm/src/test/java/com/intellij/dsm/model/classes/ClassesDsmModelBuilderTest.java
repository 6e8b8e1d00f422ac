/*
 * Builds a throwaway module on disk that holds two compiled fixture classes and stub sources, and
 * registers it with the host project. It then expects the class DSM builder, run over the whole
 * project scope, to yield a model of exactly those two classes. The module is disposed even when
 * an assertion fails.
 */
package com.intellij.dsm.model.classes;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ClassesDsmModelBuilderTest {
  /** The job: a built module (classes in its output folder, their sources under src) gives its classes to the analysis. */
  @Test
  void builtModuleClassesAnalyzed() throws Exception {
    // Every host part must have loaded without failures before the project is used.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // toRealPath resolves links in the temporary path, so the module root is given as its real
    // location.
    Path dir = Files.createTempDirectory("dsm").toRealPath();
    String pkg = "com/intellij/dsm/model/classes/";
    Path out = Files.createDirectories(dir.resolve("out/production/dsm/" + pkg));
    Path src = Files.createDirectories(dir.resolve("src/" + pkg));
    for (Class<?> c : new Class<?>[]{FixtureA.class, FixtureB.class}) {
      try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
        // The bytes are the fixtures' own compiled classes, read from the test classpath next to
        // this class.
        Files.copy(in, out.resolve(c.getSimpleName() + ".class"));
      }
      Files.writeString(src.resolve(c.getSimpleName() + ".java"), "package com.intellij.dsm.model.classes;\nclass " + c.getSimpleName() + " {}\n");
    }
    Module module = ModuleManager.getInstance(host.Registry.project()).newModule("dsm", dir);
    try {
      DsmModel<ClassNode> model = new ClassesDsmModelBuilder(host.Registry.project(), new AnalysisScope(host.Registry.project()),
                                                             new EmptyProgressIndicator()).buildDsmModel(new DsmViewSettings());
      assertNotNull(model);
      assertEquals(2, model.getSize());
    }
    finally {
      ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
    }
  }
}
