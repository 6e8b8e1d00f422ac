/*
 * Shows a Spring Initializr wizard step: when shown, it loads the service options on a pooled
 * thread behind a loading animation, then builds a metadata form from them on the Swing thread.
 * The builder's options object is the shared state. It stays null until loading succeeds, and
 * `validate` refuses to pass while it is null. Edits to group and artifact keep the name and
 * package fields in sync. `validate` checks the fields and the selected Java version against the
 * SDK, and `updateDataModel` copies the text fields back into the options.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.impl.PsiNameHelperImpl;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SpringInitializrApplicationInfoStep extends ModuleWizardStep implements Disposable {
  //<editor-fold desc="Strings (translatable)">
  private static final String NAME = "Na&me";
  /**
   * The ampersand marks each label's mnemonic letter; error messages pass the same constant
   * through removeMnemonic, so "Pac&kage" is reported as "Package".
   */
  private static final String GROUP = "&Group";
  private static final String ARTIFACT = "&Artifact";
  private static final String VERSION = "&Version";
  private static final String PACKAGE = "Pac&kage";
  //</editor-fold>

  private final SpringInitializrModuleBuilder myBuilder;
  private final WizardContext myWizardContext;
  /**
   * The panel is registered with this step as its parent disposable, so disposing the step
   * releases it too.
   */
  private final JBLoadingPanel myPanel = new JBLoadingPanel(new BorderLayout(), this, 300);

  /**
   * All text fields stay null until createSpringBootPanel runs after a successful load; validate
   * and updateDataModel read them directly.
   */
  private JBTextField myGroupField;
  private JBTextField myArtifactField;
  private JBTextField myVersionField;
  private JBTextField myNameField;
  private JBTextField myDescriptionField;
  private JBTextField myPackageNameField;

  SpringInitializrApplicationInfoStep(SpringInitializrModuleBuilder builder, WizardContext wizardContext) {
    myBuilder = builder;
    myWizardContext = wizardContext;
  }

  @Override
  public boolean validate() throws ConfigurationException {
    // Null options mean loading is still running or has failed, so the wizard stays on this step
    // without showing an error.
    if (myBuilder.getOptions() == null) {
      return false;
    }

    // Each check throws on the first failure, so the earliest empty field in this order is the one
    // reported.
    validateRequiredField(myNameField, NAME);
    validateRequiredField(myGroupField, GROUP);
    validateRequiredField(myArtifactField, ARTIFACT);
    validateRequiredField(myVersionField, VERSION);
    validateRequiredField(myPackageNameField, PACKAGE);

    // The artifact must already equal its sanitized form; for example "Demo" lowercases to "demo",
    // no longer matches, and is rejected.
    validateSanitizedField(myArtifactField, ARTIFACT);

    String packageNameValue = myPackageNameField.getText();
    // A dotted identifier such as "com.example.demo" passes; an empty segment or a segment
    // starting with a digit does not.
    if (!PsiNameHelperImpl.getInstance().isQualifiedName(packageNameValue)) {
      throw new ConfigurationException(packageNameValue + " is not a valid package name");
    }

    // the selected Java version must be supported by the SDK
    Sdk sdk = myWizardContext.isCreatingNewProject()
              ? myWizardContext.getProjectJdk()
              : ObjectUtils.chooseNotNull(myBuilder.getModuleJdk(), myWizardContext.getProjectJdk());
    // If no SDK is found, or its version is unknown, the Java version check is skipped and
    // validation still succeeds.
    JavaSdkVersion wizardVersion = sdk == null ? null : JavaSdk.getInstance().getVersion(sdk);
    if (wizardVersion != null) {
      SpringInitializrOptions.Option appVersion = myBuilder.getOptions().javaVersion.getSelected();
      assert appVersion != null;
      // An option id the SDK enum cannot parse yields null and skips the check; otherwise an SDK
      // of 11 with "17" selected throws.
      JavaSdkVersion selectedVersion = JavaSdkVersion.fromVersionString(appVersion.id);
      if (selectedVersion != null && !wizardVersion.isAtLeast(selectedVersion)) {
        throw new ConfigurationException("Selected Java version " + selectedVersion.getDescription() +
                                         " is not supported by SDK (maximum " + wizardVersion.getDescription() + ")");
      }
    }

    return true;
  }

  private static void validateRequiredField(JBTextField field, String name) throws ConfigurationException {
    // Only an empty string fails; a value of spaces counts as set.
    if (field.getText().isEmpty()) {
      throw new ConfigurationException(UIUtil.removeMnemonic(name) + " must be set");
    }
  }

  private static void validateSanitizedField(JBTextField field, String name) throws ConfigurationException {
    String text = field.getText();
    if (!text.equals(sanitize(text))) {
      throw new ConfigurationException(UIUtil.removeMnemonic(name) + " contains illegal characters");
    }
  }

  private static String sanitize(String input) {
    // Replaces characters not allowed in file names, then turns spaces into hyphens and lowercases
    // the result.
    String fileName = FileUtil.sanitizeFileName(input, false);
    return StringUtil.toLowerCase(fileName.replace(' ', '-'));
  }

  @Override
  public void _init() {
    // Loads only while the builder holds no options, so returning to the step keeps the built
    // form, and a call after a failed load tries again.
    SpringInitializrOptions options = myBuilder.getOptions();
    if (options == null) {
      loadSpringInitializrOptions();
    }
  }

  @Override
  public void disposeUIResources() {
    // Disposing the step also disposes the loading panel registered under it.
    Disposer.dispose(this);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myGroupField;
  }

  private void loadSpringInitializrOptions() {
    // Clears any earlier form so a reload does not stack a second one.
    myPanel.getContentPanel().removeAll();

    myPanel.startLoading(); // trigger animation
    // Network loading runs off the Swing thread; every UI change below is posted back through
    // invokeLater.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      String serviceUrl = myBuilder.getServiceUrl();
      try {
        // Only setText is forwarded, as loading text on the Swing thread; the other indicator
        // calls keep EmptyProgressIndicator's no-op behaviour.
        ProgressIndicator delegatingProgressIndicator = new EmptyProgressIndicator() {
          @Override
          public void setText(String text) {
            SwingUtilities.invokeLater(() -> myPanel.setLoadingText(text));
          }
        };
        SpringInitializrOptionsLoader loader = new SpringInitializrOptionsLoader(serviceUrl);
        SpringInitializrOptions options = loader.loadOptions(delegatingProgressIndicator);
        // Options are stored before the form is built, so validate can pass as soon as the form
        // appears.
        myBuilder.setOptions(options);
        SwingUtilities.invokeLater(() -> createSpringBootPanel(options));

      }
      catch (IOException e) {
        // On failure the options stay null, an error dialog names the service URL, and the wizard
        // buttons are updated with all three flags false.
        SwingUtilities.invokeLater(
          () -> Messages.showErrorDialog("Initialization failed for '" + serviceUrl + "'\n" +
                                         "Please check URL, network and proxy settings.\n\n" +
                                         "Error message:\n" + e.getMessage(),
                                         "Spring Initializr Error"));
        SwingUtilities.invokeLater(() -> myWizardContext.getWizard().updateButtons(false, false, false));
      }
      finally {
        // Runs after both success and failure, so the animation always stops.
        SwingUtilities.invokeLater(() -> {
          myPanel.stopLoading(); // stop animation
          myPanel.revalidate();
        });
      }
    });
  }

  private void createSpringBootPanel(@Nullable SpringInitializrOptions options) {
    if (options == null) {
      return;
    }

    SpringInitializrFormBuilder builder = new SpringInitializrFormBuilder();

    JLabel label = new JLabel("Project Metadata");
    label.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
    builder.addVerticalSpacing();
    builder.addComponent(label);
    builder.addVerticalSpacing();

    myGroupField = builder.addTextField(GROUP, options.group);
    // Rebuilds the package from group and artifact: group "Com.Acme" with artifact "My-App" gives
    // "com.acme.my-app", and removing hyphens gives "com.acme.myapp". The listener only fires on
    // edits after all fields exist, because the initial values are set before it is attached.
    DocumentAdapter updatePackageNameAdapter = new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        String packageName = StringUtil.toLowerCase(myGroupField.getText()) +
                             "." +
                             sanitize(StringUtil.toLowerCase(myArtifactField.getText()));
        myPackageNameField.setText(StringUtil.replace(packageName, "-", ""));
      }
    };
    myGroupField.getDocument().addDocumentListener(updatePackageNameAdapter);
    myArtifactField = builder.addTextField(ARTIFACT, options.artifact);
    // keep the name in sync with the artifact
    myArtifactField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myNameField.setText(myArtifactField.getText());
      }
    });
    // The artifact field has two listeners: the name sync is added first, then the package update.
    myArtifactField.getDocument().addDocumentListener(updatePackageNameAdapter);

    builder.addVerticalSpacing();
    builder.addComboBox("&Type", options.type);
    builder.addComboBox("&Language", options.language);
    builder.addVerticalSpacing();
    builder.addComboBox("Packa&ging", options.packaging);
    builder.addComboBox("&Java Version", options.javaVersion);
    builder.addVerticalSpacing();
    myVersionField = builder.addTextField(VERSION, options.version);
    myNameField = builder.addTextField(NAME, options.name);
    myDescriptionField = builder.addTextField("&Description", options.description);
    myPackageNameField = builder.addTextField(PACKAGE, options.packageName);

    // NORTH placement keeps the form at its preferred height at the top of the loading panel.
    myPanel.add(ScrollPaneFactory.createScrollPane(builder.getPanel(), true), BorderLayout.NORTH);
    myGroupField.selectAll();
    // Focus goes to the group field with its text already selected, so typing replaces the
    // default.
    IdeFocusManager.findInstanceByComponent(myPanel).requestFocus(myGroupField, true);
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void dispose() {
  }

  @Override
  public void updateDataModel() {
    // Only text fields are copied here; the combo boxes were built on the option models
    // themselves, so their selections already live in the options. The form must have been built
    // before this runs.
    SpringInitializrOptions options = myBuilder.getOptions();
    options.name = myNameField.getText();
    options.group = myGroupField.getText();
    options.artifact = myArtifactField.getText();
    options.version = myVersionField.getText();
    options.description = myDescriptionField.getText();
    options.packageName = myPackageNameField.getText();
  }

  @NonNls
  @Override
  public String getHelpId() {
    // Identifier of the help topic opened from this step.
    return "reference.spring.boot";
  }
}
