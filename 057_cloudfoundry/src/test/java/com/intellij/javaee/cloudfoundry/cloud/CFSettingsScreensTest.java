/*
 * Drives the server settings screen and the deployment settings screen as a user would. It reaches
 * their controls through reflection, sets values, calls apply or applyTo, and checks the stored
 * configuration. The field helper looks a name up only among the fields declared on the screen's
 * own class, so renaming a control or moving it to a superclass breaks these tests. The first test
 * follows the validation order and the rules for switching provider. The second follows how the
 * manifest path field fills the application list.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** The server settings and deployment settings screens, filled in as a user would and applied. */
class CFSettingsScreensTest {
  /**
   * getDeclaredField sees only fields declared directly on the runtime class, and setAccessible
   * allows reading them even when they are private. The unchecked cast means a wrong target type
   * fails only at the caller's assignment.
   */
  @SuppressWarnings("unchecked")
  private static <T> T field(Object screen, String name) throws ReflectiveOperationException {
    var field = screen.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return (T)field.get(screen);
  }

  @Test
  void serverSettingsScreenChecksAndStoresTheAccount() throws Exception {
    CFServerConfiguration stored = new CFServerConfiguration();
    CFCloudConfigurable screen = new CFCloudConfigurable(stored);
    assertNotNull(screen.createComponent());
    JComboBox<Object> version = field(screen, "myVersionComboBox");
    JComboBox<Object> provider = field(screen, "myProviderComboBox");
    JComboBox<Object> organization = field(screen, "myOrganizationComboBox");
    JComboBox<Object> space = field(screen, "mySpaceComboBox");
    JTextField email = field(screen, "myEmailTextField");
    JTextField password = field(screen, "myPasswordField");
    AbstractButton trust = field(screen, "myTrustSelfSignedCertCheckBox");

    version.setSelectedItem(CFVersion.V2);
    // With V2 chosen and nothing else filled in, the first complaint is the missing email. Once
    // email, password and provider are set, the next complaint is the missing organization.
    assertEquals("Email required", assertThrows(ConfigurationException.class, screen::apply).getMessage());
    email.setText("dev@example.com");
    password.setText("secret");
    // A URL typed into the provider box is stored as the API URL, and the trust flag is kept for a
    // URL like this.
    provider.setSelectedItem("https://api.local");
    trust.setSelected(true);
    assertEquals("Organization required", assertThrows(ConfigurationException.class, screen::apply).getMessage());
    organization.setSelectedItem("acme");
    space.setSelectedItem("dev");
    screen.apply();

    assertEquals(CFVersion.V2, stored.getVersion());
    assertEquals("https://api.local", stored.getApiUrl());
    assertEquals("acme/dev", stored.getOrganization() + "/" + stored.getSpace());
    assertEquals("secret", stored.getPasswordSafe());
    assertTrue(stored.isTrustSelfSignedCert());
    // Port 80 is stored even though the screen never set a port. After apply, the screen reports
    // no pending changes.
    assertEquals(80, stored.getPort());
    assertFalse(screen.isModified());

    // Choosing a provider constant instead of a typed URL marks the screen modified. apply then
    // keeps failing until organization and space are chosen again.
    provider.setSelectedItem(CFProvider.IBM_BLUEMIX);
    assertTrue(screen.isModified());
    assertEquals("Organization required", assertThrows(ConfigurationException.class, screen::apply).getMessage(),
                 "another provider clears the organization and space of the former one");
    organization.setSelectedItem("acme");
    space.setSelectedItem("dev");
    screen.apply();
    assertEquals(CFProvider.IBM_BLUEMIX.getApiUrl(), stored.getApiUrl());
    assertFalse(stored.isTrustSelfSignedCert(), "a known provider's certificate is never taken on trust");

    // A new screen reset from the same stored configuration reports no changes, so every stored
    // value round-trips through the controls.
    CFCloudConfigurable reopened = new CFCloudConfigurable(stored);
    reopened.reset();
    assertFalse(reopened.isModified());
  }

  @Test
  void deploymentSettingsScreenTakesTheManifestApplication(@TempDir Path dir) throws Exception {
    Path manifest = dir.resolve("manifest.yml");
    Files.writeString(manifest, "applications:\n- name: first\n- name: second\n");
    CFServerConfiguration serverConfiguration = new CFServerConfiguration();
    serverConfiguration.setApiUrl(CFProvider.PIVOTAL.getApiUrl());
    RemoteServer<CFServerConfiguration> server = new RemoteServer<>() {
      @Override
      public CFServerConfiguration getConfiguration() {
        return serverConfiguration;
      }
    };
    CFDeploymentEditor screen = new CFDeploymentEditor(new Project() {}, server, new DeploymentSource() {});
    // The editor is reset from a blank configuration before the controls are used, so the later
    // checks start from default values.
    screen.resetFrom(new CFDeploymentConfiguration());

    TextFieldWithBrowseButton manifestField = field(screen, "myManifestTextField");
    JComboBox<Object> application = field(screen, "myApplicationComboBox");
    // Setting the text of the manifest field alone reloads the application combo box with the two
    // names from the file.
    manifestField.getTextField().setText(manifest.toString());
    assertEquals(2, application.getItemCount());
    application.setSelectedItem("second");

    CFDeploymentConfiguration applied = new CFDeploymentConfiguration();
    screen.applyTo(applied);
    // applyTo stores the field's path and the chosen application in a new manifest, sets the type
    // to STANDALONE and leaves the default domain on.
    assertEquals(manifest.toString(), applied.getManifest().getPath());
    assertEquals("second", applied.getManifest().getCurrentApplication());
    assertEquals(CFDeploymentType.STANDALONE, applied.getType());
    assertTrue(applied.isDefaultDomain());

    AbstractButton customDomain = field(screen, "myCustomDomainCheckBox");
    // Checking the custom domain box while the domain is empty makes applyTo fail.
    customDomain.setSelected(true);
    assertEquals("Domain required", assertThrows(ConfigurationException.class, () -> screen.applyTo(applied)).getMessage());
  }
}
