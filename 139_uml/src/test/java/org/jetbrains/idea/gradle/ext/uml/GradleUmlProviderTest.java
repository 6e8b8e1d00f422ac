package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GradleUmlProviderTest {
  private final Project project = Registry.project();
  private final GradleUmlProvider provider = new GradleUmlProvider();

  @Test
  void dataModelAddsEachElementOnce() {
    DiagramDataModel<GradleElement> model = provider.createDataModel(project, null, null, null);

    DiagramNode<GradleElement> node = model.addElement(new GradleUnresolvedElement(project, "org.acme:lib:1.0"));

    assertNotNull(node);
    assertNull(model.addElement(new GradleUnresolvedElement(project, "org.acme:lib:1.0")), "an equal element is not added again");
    assertNull(model.addElement(null));
    assertEquals(List.of(node), List.copyOf(model.getNodes()));
    assertEquals("org.acme:lib:1.0", model.getNodeName(node));
  }

  @Test
  void dataModelOpensOnlyOnGradleRootElements() {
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
    assertNull(resolver.resolveElementByFQN("app", project));
    assertNull(resolver.resolveElementByFQN("Gradle/", project));
    assertNull(resolver.resolveElementByFQN("Gradle/unknown", project), "a module the project does not hold");
  }

  @Test
  void extrasNameTheDiagramFileAndHelpTopic() {
    GradleUmlExtras extras = (GradleUmlExtras)provider.getExtras();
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
    assertThrows(NullPointerException.class, () -> GradleUmlVisibilityManager.isStandardConfiguration(null));
  }
}
