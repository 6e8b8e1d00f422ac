package org.jetbrains.plugins.gradle.service.project.data.javaee;

import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class GradleArtifactPropertiesTest {
  /**
   * An artifact's Gradle properties, as an import sets them, show their settings page: the linked Gradle project's path, read
   * only; a loaded state brings the path, the manifest and the extra files; without a path the page is empty.
   */
  @Test
  void settingsPageShowsTheLinkedGradleProject() {
    GradleArtifactProperties imported = new GradleArtifactProperties();
    imported.setExternalProjectPath("/work/shop");
    imported.setManifest("TWFuaWZlc3QtVmVyc2lvbjogMS4w");
    imported.setAdditionalFiles(Map.of("META-INF/application.xml", "PGFwcGxpY2F0aW9uLz4="));

    GradleArtifactProperties loaded = new GradleArtifactProperties();
    loaded.loadState(imported.getState());
    assertEquals("TWFuaWZlc3QtVmVyc2lvbjogMS4w", loaded.getManifest());
    assertEquals(Map.of("META-INF/application.xml", "PGFwcGxpY2F0aW9uLz4="), loaded.getAdditionalFiles());

    var page = loaded.createEditor(null);
    JComponent component = page.createComponent();
    assertEquals("/work/shop", ((JLabel)component.getComponent(1)).getText());
    assertFalse(page.isModified());

    assertEquals(0, new GradleArtifactProperties().createEditor(null).createComponent().getComponentCount());
  }
}
