/*
 * Provides the settings editor for a local Jetty run configuration: a JMX port field above an
 * embedded config-files editor. Selecting a server or resetting from a model makes a
 * version-specific collector scan the server's work dir and fill that editor. Applying runs the
 * version's checkers over the active files and over the paths and enabled modules listed in the
 * work dir's ini. It rejects files that are both active and listed there, then stores the list and
 * issues warnings. The one config-files editor is shared, and setupConfigFileTypeDescriptor sets
 * it up for the current version before each use.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.oss.server.JavaeeServerBaseProvider;
import com.intellij.javaee.oss.server.JavaeeServerHomeProvider;
import com.intellij.javaee.oss.server.JavaeeServerVersionProvider;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.PortField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JettyLocalEditor extends JettyRunSettingsEditor<JettyLocalModel> implements ApplicationServerSelectionListener {
  private JPanel myMainPanel;
  private PortField myPortField;
  /**
   * One editor instance lives for the whole settings editor; only its file type descriptor changes
   * when the Jetty version changes.
   */
  private final JettyConfigFilesEditor myConfigFilesEditor;

  private JPanel myConfigFilesPanel;
  private ApplicationServer mySelectedApplicationServer;

  public JettyLocalEditor() {
    // setupUI must come first because it creates myConfigFilesPanel, which the next lines fill.
    setupUI();
    myConfigFilesEditor = new JettyConfigFilesEditor();
    myConfigFilesPanel.add(myConfigFilesEditor.getMainPanel(), BorderLayout.CENTER);
  }

  /**
   * Returns the shared editor so callers can set the descriptor and use the editor in one
   * expression.
   */
  private JettyConfigFilesEditor setupConfigFileTypeDescriptor(JettyVersionHandler versionHandler) {
    myConfigFilesEditor.setConfigFileTypeDescriptor(versionHandler.getConfigFileTypeDescriptor());
    return myConfigFilesEditor;
  }

  @NotNull
  protected JComponent getEditor() {
    return myMainPanel;
  }

  protected PortField getPortField() {
    return myPortField;
  }

  public void serverSelected(@Nullable final ApplicationServer server) {
    // A null selection, or reselecting the current server, leaves the editor as it is; only a
    // different server triggers a rescan.
    if (server != null && mySelectedApplicationServer != server) {
      String version = new JavaeeServerVersionProvider(server).getValue();
      String home = new JavaeeServerHomeProvider(server).getValue();
      String base = new JavaeeServerBaseProvider(server).getValue();
      String workDir = JettyUtil.getWorkDir(version, home, base);

      JettyVersionHandler versionHandler = JettyServerModel.getVersionHandler(version);
      // Passes null for stored config files, whereas resetEditorFrom passes the model's saved
      // list.
      final JettyConfigFilesCollector collector = versionHandler.getConfigFilesCollector(home, workDir, null);
      collector.scanDir();
      collector.updateEditor(setupConfigFileTypeDescriptor(versionHandler));
      mySelectedApplicationServer = server;
    }
  }

  /**
   * Edits to a server do not trigger a rescan; only a change of selection in serverSelected does.
   */
  public void serverProbablyEdited(@Nullable final ApplicationServer server) {

  }

  protected void resetEditorFrom(final JettyLocalModel model) {
    super.resetEditorFrom(model);

    JettyVersionHandler versionHandler = model.getVersionHandler();
    final JettyConfigFilesCollector collector = versionHandler
        .getConfigFilesCollector(model.getHome(), model.getWorkDir(), model.getConfigFiles());
    collector.scanDir();
    collector.updateEditor(setupConfigFileTypeDescriptor(versionHandler));
  }

  protected void applyEditorTo(final JettyLocalModel model) throws ConfigurationException {
    super.applyEditorTo(model);

    final JettyVersionHandler versionHandler = model.getVersionHandler();
    // The descriptor is set again for the model's version before the files are read, since a
    // different server may have been shown last.
    final JettyConfigFilesEditor configFilesEditor = setupConfigFileTypeDescriptor(versionHandler);
    final List<JettyConfigFile> configFiles = configFilesEditor.getFiles();
    final Set<String> activePaths = JettyConfigFile.getActivePaths(configFiles);
    final Set<String> doubleActivePaths = new HashSet<String>();
    final List<JettyConfigFileChecker> checkers = versionHandler.getConfigFileCheckers(configFilesEditor);

    // Checkers are called in a fixed order: first with all active paths, then with each ini path
    // through checkIniIncluded, and finally warn on the stored list.
    for (JettyConfigFileChecker checker : checkers) {
      checker.checkActiveIncluded(activePaths);
    }

    new JettyIniProcessor(model.getWorkDir()) {
      protected void processPathLine(final String path) {
        doProcessDoublePaths(path);
      }

      protected void processModuleLine(final String module, final boolean commented) {
        // Commented-out modules are skipped; enabled ones are mapped to their relative path before
        // the duplicate check.
        if (!commented) {
          doProcessDoublePaths(JettyUtil.getModuleRelativePath(module));
        }
      }

      private void doProcessDoublePaths(final String path) {
        // The lookup uses slash form, but the duplicate is stored in system form to match
        // configFile.getPath() later, e.g. "etc\jetty.xml" on Windows is looked up as
        // "etc/jetty.xml" and kept as "etc\jetty.xml".
        String unixPath = FileUtil.toSystemIndependentName(path);
        if (activePaths.contains(unixPath)) {
          doubleActivePaths.add(FileUtil.toSystemDependentName(path));
        }
        for (JettyConfigFileChecker checker : checkers) {
          checker.checkIniIncluded(unixPath);
        }
      }
    }.process();

    if (!doubleActivePaths.isEmpty()) {
      // Throwing stops the apply before the model is updated. The attached action offers a quick
      // fix: it deactivates every duplicated file and pushes the edited list back into the editor.
      throw new RuntimeConfigurationError("Duplicate config file paths found", new Runnable() {
        public void run() {
          for (JettyConfigFile configFile : configFiles) {
            if (doubleActivePaths.contains(configFile.getPath())) {
              configFile.setActive(false);
            }
          }
          configFilesEditor.setFiles(configFiles);
        }
      });
    }

    // Reached only when no active file is also listed in the ini.
    model.setConfigFiles(configFiles);

    for (JettyConfigFileChecker checker : checkers) {
      checker.warn(configFiles);
    }
  }

  private void setupUI() {
    myMainPanel = new JPanel();
    // A 2x2 grid: row 0 holds the label and port field, and row 1 holds the config files panel
    // spanning both columns.
    myMainPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel label1 = new JLabel();
    loadLabelText(label1, ResourceBundle.getBundle("resources/jetty").getString("From.JettyLocalEditor.jmxPort"));
    myMainPanel.add(label1,
                    new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPortField = new PortField();
    myMainPanel
        .add(myPortField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myConfigFilesPanel = new JPanel();
    myConfigFilesPanel.setLayout(new BorderLayout(0, 0));
    myMainPanel
        .add(myConfigFilesPanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                     GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                     GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                     new Dimension(-1, 150), new Dimension(-1, 150), null));
    label1.setLabelFor(myPortField);
  }

  /**
   * Returns the same root panel as getEditor.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * The first '&' followed by another character marks the mnemonic, and the '&' is dropped. For
   * "JMX &port:" the label reads "JMX port:" with mnemonic 'p' at index 4. "&&" gives a literal
   * '&', a later "&x" just drops the '&', and a trailing '&' is discarded.
   */
  private void loadLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
