/*
 * Edits Jetty server settings by adding a config-files panel and a warning label to the base
 * editor's custom placeholder. When the home or base directory changes, or the settings are reset,
 * the file list is rebuilt from the work directory's ini file, a directory scan and any extra
 * paths. The list can be edited only while that ini file is writable. Each edit in the panel is
 * written straight back to the ini file through saveIni, while applyEditorTo only copies the
 * listed paths into the settings object.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.oss.jetty.JettyBundle;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeePersistentDataWithBaseEditor;
import com.intellij.javaee.oss.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ArrayUtil;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"UseOfObsoleteCollectionType", "AutoBoxing"})
public class JettyPersistentDataEditor extends JavaeePersistentDataWithBaseEditor<JettyPersistentData> {
  private static final Logger LOG = Logger.getInstance(JettyPersistentDataEditor.class);

  private JPanel myMainPanel;
  private JPanel myConfigFilesPanel;
  private JBLabel myWarningLabel;

  private JettyConfigFilesEditor myConfigFilesEditor;
  // Set only while resetEditorFrom runs the base reset, so home/base change callbacks fired during
  // it skip their rebuild and the reset can rebuild once with the stored paths.
  private boolean myInResetEditor = false;

  // setupUI must run first because it creates myMainPanel and myWarningLabel, which the following
  // lines use.
  public JettyPersistentDataEditor() {
    super(JettyIntegration.getInstance());

    setupUI();

    getCustomPanelPlaceHolder().add(myMainPanel);

    myWarningLabel.setIcon(AllIcons.General.BalloonError);
    myWarningLabel.setText(JettyBundle.getText("JettyPersistentDataEditor.error.ini"));
  }

  protected boolean isBaseDirSupported() {
    return JettyUtil.isBaseDirSupported(getVersion());
  }

  // Every version needs the directory itself, start.ini and a webapps subdirectory; a version
  // below 9.2.4, e.g. 9.2.3, must also have start.d/http.ini, while 9.3.0 need not.
  protected void doValidateBaseDir(String baseDir) throws IOException {
    JavaeeIntegration.checkDir(new File(baseDir));
    if (new Version(getVersion()).compare(9,2,4) < 0) {
      JavaeeIntegration.checkFile(baseDir, FileUtil.toSystemDependentName("start.d/http.ini"));
    }
    JavaeeIntegration.checkFile(baseDir, "start.ini");
    JavaeeIntegration.checkDir(new File(baseDir, "webapps"));
  }

  @Override
  protected void onBaseChanged() {
    super.onBaseChanged();
    updateConfigFilesEditor();
  }

  @Override
  protected void onHomeChanged() {
    super.onHomeChanged();
    updateConfigFilesEditor();
  }

  // Reacts only outside a reset and with a valid home, passing no extra paths, so the list comes
  // from the scans alone.
  private void updateConfigFilesEditor() {
    if (!myInResetEditor && isValidHomeSelected()) {
      doUpdateConfigFilesEditor(Collections.<String>emptyList());
    }
  }

  // When a valid home is selected and the version uses an ini file, the list is rebuilt from the
  // collector; otherwise the editor is emptied and disabled and the warning is hidden.
  private void doUpdateConfigFilesEditor(List<String> additionalPaths) {
    JettyConfigFilesEditor configFilesEditor = getConfigFilesEditor();

    boolean editorEnabled;

    boolean validHomeSelected = isValidHomeSelected();
    if (validHomeSelected) {
      JettyVersionHandler versionHandler = getVersionHandler();
      if (versionHandler.hasIniFile()) {
        String workDir = getWorkDir();
        // An unwritable ini file disables the editor and shows the warning, since saveIni could
        // not persist changes.
        editorEnabled = new JettyIniProcessor(workDir).getIniFile().canWrite();

        configFilesEditor.setEnabled(editorEnabled);
        toggleWarning(!editorEnabled);

        // The order matters: ini entries are scanned first, then the directory, then the caller's
        // paths are added, and only then is the result pushed into the editor.
        final JettyConfigFilesCollector collector = versionHandler.getConfigFilesCollector(getHome(), workDir, null);
        collector.scanIni();
        collector.scanDir();
        collector.addPaths(additionalPaths);
        collector.updateEditor(configFilesEditor);
        return;
      }
    }

    configFilesEditor.setFiles(Collections.<JettyConfigFile>emptyList());
    configFilesEditor.setEnabled(false);
    toggleWarning(false);
  }

  @Override
  protected void applyEditorTo(@NotNull JettyPersistentData settings) {
    super.applyEditorTo(settings);

    List<String> configFilePaths = new ArrayList<>();
    for (JettyConfigFile configFile : getConfigFilesEditor().getFiles()) {
      configFilePaths.add(configFile.getPath());
    }
    settings.setConfigFilePaths(configFilePaths);
  }

  @Override
  protected void resetEditorFrom(@NotNull final JettyPersistentData settings) {
    // The finally block clears the flag even if the base reset throws; in that case the rebuild
    // below does not run.
    myInResetEditor = true;
    try {
      super.resetEditorFrom(settings);
    } finally {
      myInResetEditor = false;
    }

    // Rebuilds with the stored paths; this runs even when the home is not valid, which then
    // empties and disables the editor.
    doUpdateConfigFilesEditor(settings.getConfigFilePaths());
  }

  // Creates the editor once and routes its saveChanges to saveIni. The type descriptor is set
  // again on every call because the selected version, and with it the handler, can change.
  private JettyConfigFilesEditor getConfigFilesEditor() {
    if (myConfigFilesEditor == null) {
      myConfigFilesEditor = new JettyConfigFilesEditor() {
        @Override
        protected void saveChanges() {
          saveIni();
        }
      };
    }
    myConfigFilesEditor.setConfigFileTypeDescriptor(getVersionHandler().getConfigFileTypeDescriptor());
    return myConfigFilesEditor;
  }

  // Writes the produced lines joined by "\n", using the platform default charset. A failed write
  // is logged and shows the ini warning to the user.
  final void saveIni() {
    // Only the active files' paths decide which lines the version's ini producer generates for the
    // work directory.
    Set<String> activePaths = JettyConfigFile.getActivePaths(getConfigFilesEditor().getFiles());
    JettyIniProducer iniProcessor = getVersionHandler().getIniProducer(getWorkDir(), activePaths);
    Collection<String> iniLines = iniProcessor.getProducedIniLines();
    try {
      FileUtil.writeToFile(iniProcessor.getIniFile(), StringUtil.join(ArrayUtil.toStringArray(iniLines), "\n").getBytes());
    } catch (IOException e) {
      LOG.warn(e);
      toggleWarning(true);
    }
  }

  private JettyVersionHandler getVersionHandler() {
    return JettyServerModel.getVersionHandler(getVersion());
  }

  private void toggleWarning(boolean enable) {
    myWarningLabel.setVisible(enable);
  }

  // Called first in setupUI so the files panel exists before it is added to the layout.
  private void createUIComponents() {
    myConfigFilesPanel = getConfigFilesEditor().getMainPanel();
  }

  /** Builds the form: the config files panel above the warning label. */
  private void setupUI() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(myConfigFilesPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myWarningLabel = new JBLabel();
    myWarningLabel.setText("---");
    myMainPanel.add(myWarningLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
