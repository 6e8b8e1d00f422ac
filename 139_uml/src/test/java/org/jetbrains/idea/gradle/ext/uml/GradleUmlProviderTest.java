/*
 * Exercises the Gradle dependency diagram provider and the objects it hands out: the data model,
 * the element classes, the resolver, the extras and the visibility check. Most tests call a
 * directly built provider. The last two load the plugin registrations and use the provider found
 * by the id "Gradle", so they cover the registered wiring, including the refresh started by a
 * finished import. JUnit builds a new instance for each test, so each test gets its own provider
 * field.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataImportListener;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.*;

class GradleUmlProviderTest {
  private final Project project = Registry.project();
  private final GradleUmlProvider provider = new GradleUmlProvider();

  @Test
  void dataModelAddsEachElementOnce() {
    // A null root element is accepted here, unlike a non-root element in the next test, so only
    // the node bookkeeping is exercised.
    DiagramDataModel<GradleElement> model = provider.createDataModel(project, null, null, null);

    DiagramNode<GradleElement> node = model.addElement(new GradleUnresolvedElement(project, "org.acme:lib:1.0"));

    assertNotNull(node);
    assertNull(model.addElement(new GradleUnresolvedElement(project, "org.acme:lib:1.0")), "an equal element is not added again");
    assertNull(model.addElement(null));
    // Copying into a list makes the check independent of the collection type getNodes returns;
    // exactly one node must remain after the rejected adds.
    assertEquals(List.of(node), List.copyOf(model.getNodes()));
    assertEquals("org.acme:lib:1.0", model.getNodeName(node));
  }

  @Test
  void dataModelOpensOnlyOnGradleRootElements() {
    // Any element other than a root element makes model creation fail with ClassCastException
    // instead of returning a model.
    assertThrows(ClassCastException.class,
                 () -> provider.createDataModel(project, new GradleUnresolvedElement(project, "x"), null, null));
  }

  @Test
  void unresolvedDependencyDescriptionIsEscaped() {
    assertEquals("<html>Unresolved <b>a&lt;b&gt;&amp;c</b></html>", new GradleUnresolvedElement(project, "a<b>&c").getHtmlDescription());
  }

  @Test
  void resolverNeedsAModuleNameAfterTheSlash() {
    GradleUmlVfsResolver resolver = (GradleUmlVfsResolver)provider.getVfsResolver();
    // A bare name without the prefix, the prefix with an empty module name, and a module name the
    // project lacks all resolve to null rather than throwing.
    assertNull(resolver.resolveElementByFQN("app", project));
    assertNull(resolver.resolveElementByFQN("Gradle/", project));
    assertNull(resolver.resolveElementByFQN("Gradle/unknown", project), "a module the project does not hold");
  }

  @Test
  void extrasNameTheDiagramFileAndHelpTopic() {
    GradleUmlExtras extras = (GradleUmlExtras)provider.getExtras();
    // The suggested file name drops the colons of the element's name, so ":app:core" becomes
    // "appcore".
    assertEquals("appcore", extras.suggestDiagramFileName(new GradleUnresolvedElement(project, ":app:core")));
    assertEquals("reference.uml.gradle.dependencies.diagram", extras.getData(PlatformDataKeys.HELP_ID.getName(), List.of(), null));
    assertNull(extras.getData("somethingElse", List.of(), null));
  }

  @Test
  void standardConfigurationsAreTheSixJavaOnes() {
    for (String name : GradleJavaConfigurations.asList()) {
      assertTrue(GradleUmlVisibilityManager.isStandardConfiguration(name), name);
    }
    assertFalse(GradleUmlVisibilityManager.isStandardConfiguration("annotationProcessor"));
    // A null name throws instead of returning false, so callers must not pass an unnamed
    // configuration.
    assertThrows(NullPointerException.class, () -> GradleUmlVisibilityManager.isStandardConfiguration(null));
  }

  @Test
  void failedGradleReportRejectsTheRefresh(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("settings.gradle"), "rootProject.name = 'app'\n");
    // This module is not created through the module manager; it only gets a content root holding
    // settings.gradle.
    Module module = new Module() {};
    ModuleRootManager.getInstance(module).addContentRoot(LocalFileSystem.getInstance().findFileByIoFile(dir.toFile()));
    GradleUmlDataModel model = (GradleUmlDataModel)provider.createDataModel(project, new GradleRootElement(project, module), null, null);

    // the stand-in host runs no Gradle: the report task fails, and the refresh is told so
    AtomicReference<Throwable> error = new AtomicReference<>();
    // onError is attached after the call returns, and the next line expects the error already set,
    // so the failure must reach a late handler at once.
    model.refreshDataModelAsync().onError(error::set);
    assertNotNull(error.get());
    assertEquals("Gradle task execution failed", error.get().getMessage());
    // A failed refresh leaves the model with no nodes, not even its root.
    assertEquals(List.of(), List.copyOf(model.getNodes()));
  }

  @Test
  void registeredResolverOpensTheDiagramOnAGradleModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.writeString(dir.resolve("build.gradle"), "plugins { id 'java' }\n");
    Module module = ModuleManager.getInstance(project).newModule("gradleShop", dir);
    DiagramProvider<?> registered = DiagramProvider.findByID("Gradle");

    // The id "Gradle/" plus the module name resolves to a root element equal to one built
    // directly, since equality goes by project and module.
    assertEquals(new GradleRootElement(project, module), registered.getVfsResolver().resolveElementByFQN("Gradle/gradleShop", project));
  }

  @Test
  void gradleImportRefreshesTheOpenDiagram(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.writeString(dir.resolve("settings.gradle"), "rootProject.name = 'shop'\n");
    Module module = ModuleManager.getInstance(project).newModule("gradleImported", dir);
    @SuppressWarnings("unchecked") DiagramProvider<GradleElement> registered = (DiagramProvider<GradleElement>)DiagramProvider.findByID("Gradle");
    DiagramDataModel<GradleElement> model = registered.createDataModel(project, new GradleRootElement(project, module), null, null);
    List<String> logged = new CopyOnWriteArrayList<>();
    // Messages logged under GradleUmlDataModel's class name are captured through
    // java.util.logging, and the handler is attached before publishing so that no message is
    // missed.
    Logger log = Logger.getLogger(GradleUmlDataModel.class.getName());
    Handler handler = new Handler() {
      @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
      @Override public void flush() { }
      @Override public void close() { }
    };
    log.addHandler(handler);
    try {
      project.getMessageBus().syncPublisher(ProjectDataImportListener.TOPIC).onImportFinished(dir.toString());
      // the import asks Gradle for the report again; the stand-in host runs no Gradle, so the refresh reports its failure
      for (long end = System.currentTimeMillis() + 60_000; logged.isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(50);
      // Exactly one message is expected, so one finished import gives one refresh attempt.
      assertEquals(List.of("Unable to refresh Gradle diagram model async"), logged);
    }
    finally {
      // Doing both in finally means a failed assertion leaves neither the handler on the logger
      // nor the model undisposed for later tests.
      log.removeHandler(handler);
      model.dispose();
    }
  }
}
