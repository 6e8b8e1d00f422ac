/*
 * Exercises the validation order of the two template deployment editors and the deployment name
 * derived from a source. The local editor reads a template file from disk with one required
 * parameter. The tests show that a missing required value is reported before a missing project.
 * The server editor refuses apply for lack of a project before any server answer arrives.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TemplateDeploymentEditorTest {
  /**
   * The editors need a remote server, but these tests never contact one. getConfiguration returns
   * a fresh, empty configuration on every call.
   */
  private static final RemoteServer<OS3CloudConfiguration> SERVER = new RemoteServer<>() {
    @Override
    public OS3CloudConfiguration getConfiguration() {
      return new OS3CloudConfiguration();
    }
  };

  @Test
  void localTemplateEditorChecksRequiredParametersThenTheProject(@TempDir Path dir) throws Exception {
    File file = dir.resolve("app.json").toFile();
    // The template has one required parameter, NAME, with no value, so the first apply fails on
    // it.
    Files.writeString(file.toPath(), "{\"kind\":\"Template\",\"metadata\":{\"name\":\"app\",\"labels\":{}}," +
                                     "\"parameters\":[{\"name\":\"NAME\",\"required\":true,\"generate\":\"expression\"}]," +
                                     "\"objects\":[]}");
    OS3LocalTemplateDeploymentEditor editor = new OS3LocalTemplateDeploymentEditor(new Project() {}, file, SERVER);
    OSDeploymentConfiguration configuration = new OSDeploymentConfiguration();

    ConfigurationException missingValue = assertThrows(ConfigurationException.class, () -> editor.applyTo(configuration));
    assertEquals("Value of the required parameter NAME is empty", missingValue.getMessage());

    OS3TemplateParameterDefinitionImpl name = new OS3TemplateParameterDefinitionImpl();
    name.setName("NAME");
    name.setRequired(true);
    name.setValue("shop");
    OSDeploymentConfiguration stored = new OSDeploymentConfiguration();
    stored.setTemplateParameters(List.of(name));
    // resetFrom gives the editor a stored value for NAME, which clears the parameter error and
    // lets validation reach the project check.
    editor.resetFrom(stored);

    ConfigurationException noProject = assertThrows(ConfigurationException.class, () -> editor.applyTo(configuration));
    assertEquals("Project is not selected", noProject.getMessage());
    assertNotNull(noProject.getQuickFix());
    // The failed apply leaves the project name unset on the target configuration.
    assertNull(configuration.getProjectName());
  }

  @Test
  void serverTemplateEditorAcceptsNothingBeforeTheServerAnswers() {
    OS3ServerTemplateDeploymentEditor editor = new OS3ServerTemplateDeploymentEditor(new Project() {}, SERVER);

    assertNotNull(editor.createEditor());
    ConfigurationException noProject =
      assertThrows(ConfigurationException.class, () -> editor.applyTo(new OSDeploymentConfiguration()));
    assertEquals("Project is not selected", noProject.getMessage());
  }

  @Test
  void deploymentNamesLoseTheirUnderscores() {
    // "my_app_war" becomes "myappwar": each underscore is dropped, and nothing else changes.
    assertEquals("myappwar", OSDeploymentConfiguration.DEPLOYMENT_NAME_PROVIDER.getDeploymentName(
      new com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSource() {
        @Override
        public String getPresentableName() {
          return "my_app_war";
        }
      }));
  }
}
