/*
 * Tests two kinds of plug-in page built on the common editors: the set-up server page, and the run
 * configuration page with the deployment context page. Each test builds the components, fills them
 * with resetFrom and edits the Swing fields directly. It then checks what applyTo writes back into
 * persistent data, the server model or the deployment model. TestIntegration reads the version
 * from a VERSION file in the home and requires start.jar there. TestDataEditor adds a base folder
 * for versions starting with 9, which must hold start.ini.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.PredefinedLogFilesProviderEditor;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorUtil;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import host.Launcher;
import host.Registry;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeSettingsEditorsTest {
  /**
   * A server plug-in's settings page for a set-up server, as the integration's helper gives it: a folder without a server has no
   * version (the plug-in then offers a fix to the folder beside it), the server's home gives its version, a base folder is
   * offered where the version supports one and checked by the plug-in, and the page saves home, version and base.
   */
  @Test
  @SuppressWarnings("unchecked")
  void serverSettingsPageReadsTheHomeAndBase(@TempDir Path dir) throws Exception {
    TestIntegration integration = new TestIntegration();
    JavaeePersistentDataWithBase data = (JavaeePersistentDataWithBase)integration.getApplicationServerHelper().createPersistentDataEmptyInstance();
    // The home starts at an empty folder, so it has neither VERSION nor start.jar.
    data.setHome(Files.createDirectories(dir.resolve("empty")).toString());
    // The page is expected to be the TestDataEditor from createNewServerEditor; the cast goes
    // through Object because the two generic types are unrelated.
    ApplicationServerPersistentDataEditor<ApplicationServerPersistentData> page = integration.getApplicationServerHelper().createConfigurable();
    TestDataEditor editor = (TestDataEditor)(Object)page;
    List<String> changes = new ArrayList<>();
    // Each change event records the home at that moment, giving the sequence checked after the
    // quick fix.
    page.addSettingsEditorListener(e -> changes.add(editor.getHome()));
    // The page is built before resetFrom fills it.
    page.getComponent();

    // A folder named server beside the empty one, holding VERSION 9.4 and start.jar, is what
    // onHomeChanged looks for.
    Path home = Files.createDirectories(dir.resolve("server"));
    Files.writeString(home.resolve("VERSION"), "9.4");
    Files.writeString(home.resolve("start.jar"), "");
    // getServerVersion's Files.readString throws on the missing VERSION file, and the assertions
    // show the version left null with the fix offered.
    page.resetFrom(data);
    assertNull(editor.getVersion());
    assertFalse(editor.isValidHomeSelected());
    assertNotNull(editor.getQuickFix()); // the plug-in's fix: the server folder beside the empty one
    // The fix sets the home to the sibling, which yields version 9.4 and a second change event.
    editor.getQuickFix().run();
    assertEquals(home.toString(), editor.getHome());
    assertEquals("9.4", editor.getVersion());
    assertTrue(editor.isValidHomeSelected());
    // Two events: one from resetFrom on the empty home and one from the fix.
    assertEquals(List.of(dir.resolve("empty").toString(), home.toString()), changes);

    Path base = Files.createDirectories(dir.resolve("base"));
    // 9.4 starts with 9, so the base row exists; base() reaches its text field.
    editor.base().setText(base.toString());
    // The folder has no start.ini yet, so doValidateBaseDir rejects it.
    assertFalse(editor.isValidBaseSelected());
    Files.writeString(base.resolve("start.ini"), "");
    // The trailing space is trimmed, as getWorkDir's result shows.
    editor.base().setText(base.toString() + " ");
    assertTrue(editor.isValidBaseSelected());
    assertEquals(base.toString(), editor.getWorkDir());

    page.applyTo(data);
    assertEquals(home.toString(), data.getHome());
    assertEquals("9.4", data.getVersion());
    // The base is read back through an ApplicationServer that wraps the saved data.
    assertEquals(base.toString(), new JavaeeServerBaseProvider(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    }).getValue());

    Files.writeString(home.resolve("VERSION"), "8.1"); // an older server keeps no base folder
    // With 8.1 the base is unsupported, so the work dir falls back to the home.
    editor.setHomePath(home.toString());
    assertEquals(home.toString(), editor.getWorkDir());
  }

  /**
   * A server plug-in's run configuration page over its server model, as the configuration gives it: it shows and saves the
   * model's credentials and tells the run configuration editor's log panel of changed log files; the plug-in's deployment
   * page edits a deployment's context root.
   */
  @Test
  void runConfigurationPagesEditTheModelAndTheDeployment(@TempDir Path dir) throws Exception {
    Launcher.load();
    // TestType's remote model is a TestModel, whose getEditor supplies the server-specific page.
    CommonStrategy configuration = (CommonStrategy)new TestType().getRemoteFactory().createTemplateConfiguration(Registry.project());
    TestModel model = (TestModel)configuration.getServerModel();
    model.USERNAME = "admin";
    model.PASSWORD = "secret";
    SettingsEditor<? extends CommonModel> serverEditor = configuration.getServerSpecificEditor();
    @SuppressWarnings("unchecked") SettingsEditor<CommonModel> page = (SettingsEditor<CommonModel>)serverEditor;
    List<CommonModel> logFileChanges = new ArrayList<>();
    ((PredefinedLogFilesProviderEditor)page).addListener(logFileChanges::add);
    TestRunEditor editor = (TestRunEditor)page;
    page.getComponent();

    page.resetFrom(configuration);
    assertEquals("admin", editor.myUsername.getText());
    assertEquals("secret", new String(editor.myPassword.getPassword()));
    editor.myUsername.setText("deployer");
    // The empty password is saved as an empty string, not null.
    editor.myPassword.setText("");
    page.applyTo(configuration);
    assertEquals("deployer", model.USERNAME);
    assertEquals("", model.PASSWORD);
    // Exactly one log-files event, carrying the configuration itself.
    assertEquals(List.of(configuration), logFileChanges);

    File war = Files.createFile(dir.resolve("app.war")).toFile();
    DeploymentSource source = new ExternalFileDeploymentSource(war);
    JavaeeIntegration integration = (JavaeeIntegration)configuration.getIntegration();
    @SuppressWarnings("unchecked") SettingsEditor<DeploymentModel> contextPage =
      integration.createAdditionalDeploymentSettingsEditor(configuration, source);
    // The page's factory builds a fresh JavaeeDeploymentModelWithContext through
    // createNewDeploymentModel.
    JavaeeDeploymentModelWithContext deployment = (JavaeeDeploymentModelWithContext)contextPage.getFactory().create();
    assertTrue(deployment.isDefaultContextRoot());
    JPanel panel = (JPanel)contextPage.getComponent();
    // These indexes follow the order in which the context editor adds its components: field at 1,
    // checkbox at 2.
    JTextField contextRoot = (JTextField)panel.getComponent(1);
    javax.swing.JCheckBox useDefault = (javax.swing.JCheckBox)panel.getComponent(2);
    contextPage.resetFrom(deployment);
    assertFalse(contextRoot.isEnabled());
    // With the default in use the field is disabled; the click turns the default off and enables
    // it.
    useDefault.doClick();
    assertTrue(contextRoot.isEnabled());
    // The surrounding spaces are trimmed on apply, giving /shop.
    contextRoot.setText(" /shop ");
    contextPage.applyTo(deployment);
    assertFalse(deployment.isDefaultContextRoot());
    assertEquals("/shop", deployment.getContextRoot());
  }

  /** A plug-in's integration: the version from the home's VERSION file, a home with start.jar; its pages over the common ones. */
  static final class TestIntegration extends JavaeeIntegration {
    @Override
    public @NotNull String getName() {
      return "Test Server";
    }

    @Override
    protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) {
    }

    @Override
    public String getNameFromTemplate(String templateName) {
      return null;
    }

    @Override
    public String getVersionFromTemplate(String templateName) {
      return null;
    }

    @Override
    public @NotNull String getServerVersion(JavaeePersistentData persistentData) throws Exception {
      // The home's VERSION file, trimmed; a missing file throws from Files.readString.
      return Files.readString(new File(persistentData.getHome(), "VERSION").toPath()).trim();
    }

    @Override
    protected void checkValidServerHome(String home, String version) throws Exception {
      // Only start.jar is required; the version is not consulted.
      checkFile(home, "start.jar");
    }

    @Override
    protected void addLibraryLocations(String home, List<File> libraryLocations) {
    }

    @Override
    protected JavaeeServerHelper createServerHelper() {
      return new JavaeeServerHelper() {
        @Override
        public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
          // The helper's empty data supports a base folder, so the test can cast it to
          // JavaeePersistentDataWithBase.
          return new JavaeePersistentDataWithBase();
        }
      };
    }

    @Override
    public ApplicationServerPersistentDataEditor createNewServerEditor() {
      return new TestDataEditor(this);
    }

    @Override
    public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
      // A fresh model for this configuration and source on every factory call, shown under the
      // given label.
      return new JavaeeDeploymentModelContextEditor(() -> createNewDeploymentModel(model, source), "Context root:");
    }

    @Override
    public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
      return new JavaeeDeploymentModelWithContext(model, source);
    }
  }

  /** A plug-in's server page: a base folder from version 9 on, which must hold start.ini; a fix offered for a folder without a server. */
  static final class TestDataEditor extends JavaeePersistentDataWithBaseEditor<JavaeePersistentDataWithBase> {
    TestDataEditor(JavaeeIntegration integration) {
      super(integration);
    }

    @Override
    protected boolean isBaseDirSupported() {
      // Null-safe: with no version there is no base; 9.4 qualifies, 8.1 does not.
      return getVersion() != null && getVersion().startsWith("9");
    }

    @Override
    protected void doValidateBaseDir(String baseDir) throws IOException {
      JavaeeIntegration.checkFile(baseDir, "start.ini");
    }

    @Override
    protected void onHomeChanged() {
      // The parent's handling runs first; the check below reads getVersion after it.
      super.onHomeChanged();
      // The sibling is the folder named server in the home's parent: for dir/empty it is
      // dir/server.
      File sibling = new File(new File(getHome()).getParentFile(), "server");
      // Offered only when no version was read and the sibling exists, so a valid home gets no fix.
      if (getVersion() == null && sibling.isDirectory()) {
        ConfigurationException problem = new ConfigurationException("Use " + sibling, "Warning");
        problem.setQuickFix(() -> setHomePath(sibling.getPath()));
        showQuickFix(problem);
      }
    }

    JTextField base() {
      // The base row is the first component of the custom placeholder, and its second component is
      // the browse field.
      JPanel row = (JPanel)getCustomPanelPlaceHolder().getComponent(0);
      return ((com.intellij.openapi.ui.TextFieldWithBrowseButton)row.getComponent(1)).getTextField();
    }
  }

  /** A plug-in's run configuration page: the admin's credentials. */
  static final class TestRunEditor extends JavaeeRunSettingsEditor<TestModel> {
    /**
     * Package-visible so the test can read and set them directly.
     */
    final JTextField myUsername = new JTextField();
    final JPasswordField myPassword = new JPasswordField();
    private final JLabel myPasswordLabel = new JLabel("Password:");
    private final JPanel myPanel = new JPanel();

    TestRunEditor() {
      super(new TestIntegration());
      myPanel.add(myUsername);
      myPanel.add(myPasswordLabel);
      myPanel.add(myPassword);
    }

    @Override
    protected @NotNull JComponent getEditor() {
      return myPanel;
    }

    @Override
    protected void resetEditorFrom(TestModel model) {
      myUsername.setText(model.USERNAME);
      // The shared helper fills the password field from the model; its label is passed as well.
      JavaeeRunConfigurationEditorUtil.resetPasswordFrom(model, myPassword, myPasswordLabel);
    }

    @Override
    protected void applyEditorTo(TestModel model) {
      model.USERNAME = myUsername.getText();
      JavaeeRunConfigurationEditorUtil.applyPasswordTo(model, myPassword);
      // Each apply fires one log-files event, the one the test counts.
      fireLogFilesChanged();
    }
  }

  /**
   * Its createServerAdmin throws, so it serves only the editor pages here; each getEditor call
   * gives a new TestRunEditor.
   */
  public static final class TestModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SettingsEditor<CommonModel> getEditor() {
      return new TestRunEditor();
    }

    @Override
    public int getDefaultPort() {
      return 8080;
    }
  }

  static final class TestType extends JavaeeConfigurationType {
    TestType() {
      // Its own id, different from the TestType in JavaeeServerModelTest.
      super("SettingsTestServerConfiguration", new TestIntegration());
    }

    @Override
    protected ServerModel createLocalModel() {
      return new TestModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new TestModel();
    }

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      return strategy -> new JavaParameters();
    }
  }
}
