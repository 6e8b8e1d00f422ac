package com.intellij.javaee.openshift.cloud.deploymentSource;

import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class OS3LocalTemplateDeploymentSourceTypeTest {
  @Test
  void savedPathLoadsBackAgainstTheProjectBase(@TempDir Path base) {
    Project project = new Project() {
      @Override
      public String getBasePath() {
        return base.toString();
      }
    };
    OS3LocalTemplateDeploymentSourceType type = new OS3LocalTemplateDeploymentSourceType();
    Element tag = new Element("source").setAttribute("path", "templates/app.json");

    OS3LocalTemplateDeploymentSource source = type.load(tag, project);

    assertEquals(new File(base.toFile(), "templates/app.json"), source.getFile());
    assertEquals("templates" + File.separator + "app.json", source.getPresentableName());
    Element saved = new Element("source");
    type.save(source, saved);
    assertEquals(source.getFilePath().replace('\\', '/'), saved.getAttributeValue("path"));
    assertEquals(source, type.load(saved, project));
  }

  @Test
  void fileOutsideTheProjectIsShownByItsAbsolutePath(@TempDir Path base, @TempDir Path elsewhere) {
    Project noBase = new Project() {};
    File file = elsewhere.resolve("app.json").toFile();

    assertEquals(file.getAbsolutePath(), new OS3LocalTemplateDeploymentSource(noBase, file).getPresentableName());
  }
}
