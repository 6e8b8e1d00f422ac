/*
 * A modal dialog where the user picks the file path of a deployment descriptor, or of an
 * additional resource when no metadata is given. It may also show a version choice and, for
 * additional resources, an output directory relative to the deployment root. The path combo is
 * filled with suggested paths, and a browse button opens a file chooser. Each path change enables
 * the version box only while the file does not yet exist. On OK, the path is checked: it must not
 * be blank, must not match an existing descriptor file, must not clash with an existing target
 * path and must be creatable. Paths are shown with system-dependent separators and returned with
 * '/' separators.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ComboBoxFieldPanel;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentDescriptorEditDialog extends DialogWrapper {
  private ComboBoxFieldPanel myPath;
  /**
   * This text is used in the path label, the chooser title and description, and the error
   * messages.
   */
  private final String myDeploymentDescriptorTitle;
  private JComboBox<ConfigFileVersion> myVersion;
  private JPanel myVersionPanel;
  private JPanel myPanel;
  /**
   * Paths of descriptors already present, in '/' form. They are compared against both the chosen
   * file and the computed target path.
   */
  private final Collection<String> myExistingDescriptorPaths;
  /**
   * True when no metadata was passed. It switches the title, shows the output directory row and
   * lets the chooser show non-XML files.
   */
  private final boolean myCustomDescriptor;
  private JTextField myOutputDirectory;
  private JPanel myDefaultDirPanel;
  private final ConfigFileMetaData myMetaData;
  @NonNls private static final String DEFAULT_OUTPUT_DIRECTORY = "META-INF";
  private final Module myModule;

  public DeploymentDescriptorEditDialog(Component parent,
                                        @NotNull Module module,
                                        @Nullable ConfigFileMetaData metaData,
                                        @Nullable ConfigFileVersion descriptorVersion,
                                        Collection<String> suggestedPaths,
                                        Collection<String> existingPaths,
                                        @Nullable String currentPath) {
    super(parent, true);
    myModule = module;
    // The components must exist before the fields below are set up, and before init() asks
    // createNorthPanel for myPanel.
    setupUI();
    myCustomDescriptor = metaData == null;
    setTitle(myCustomDescriptor ? J2EEBundle.message("dialog.title.resource.location") : J2EEBundle.message("dialog.title.deployment.descriptor.location"));
    myDeploymentDescriptorTitle = metaData != null
                                  ? createTitle(metaData)
                                  : J2EEBundle.message("additional.deployment.descriptor.file.description.additional.resource");
    myMetaData = metaData;

    // The text is capitalized and given a trailing colon. For example, "foo descriptor (foo.xml)"
    // becomes "Foo Descriptor (foo.xml):".
    if (myDeploymentDescriptorTitle.length() > 0) {
      myPath.setLabelText(StringUtil.capitalizeWords(myDeploymentDescriptorTitle, false)+":");
    }

    myPath.setBrowseButtonActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        chooseDDPath();
      }
    });
    myPath.createComponent();

    // Each edit of the path re-checks whether the file exists, which toggles the version box.
    myPath.setChangeListener(() -> updateVersion());

    myVersion.setRenderer(SimpleListCellRenderer.create("", version -> version.getName()));

    // Versions are listed only when both the metadata and a starting version are given. Otherwise
    // the whole version row is hidden, the box stays empty and getVersion returns null.
    if (metaData != null && descriptorVersion != null) {
      final ConfigFileVersion[] versions = metaData.getVersions();
      for (ConfigFileVersion version : versions) {
        myVersion.addItem(version);
      }
      setVersion(descriptorVersion);
    }
    else {
      myVersionPanel.setVisible(false);
    }
    myExistingDescriptorPaths = existingPaths;
    myOutputDirectory.setText(DEFAULT_OUTPUT_DIRECTORY);
    // The output directory row applies only to additional resources. Known descriptors take their
    // directory from metadata in validateData.
    myDefaultDirPanel.setVisible(myCustomDescriptor);
    myPath.setItems(ContainerUtil.map2Array(suggestedPaths, String.class, path -> FileUtil.toSystemDependentName(path)));
    if (currentPath != null && currentPath.length() != 0) {
      myPath.setText(FileUtil.toSystemDependentName(currentPath));
    }
    else {
      // Without a current path, the first suggestion is used. If suggestedPaths is empty,
      // getItemAt(0) yields null.
      myPath.setText((String)myPath.getComboBox().getItemAt(0));
    }
    // Sets the initial enabled state of the version box for the path just filled in. init() comes
    // last so the dialog is built from the finished panel.
    updateVersion();
    init();
  }

  protected JComponent createCenterPanel() {
    // All content sits in the north panel, so the center gets an empty placeholder.
    return new JPanel();
  }

  protected JComponent createNorthPanel() {
    return myPanel;
  }

  @Override
  public String getDimensionServiceKey() {
    // A fixed key under which the dialog's size and position are remembered between openings.
    return "#com.intellij.javaee.module.view.common.J2EE.J2EEDeploymentDescriptorLocationPanel.changeDDPath";
  }

  /**
   * The dialog closes only when validation passes. Otherwise an error dialog has already been
   * shown and this dialog stays open.
   */
  @Override
  protected void doOKAction() {
    if (!validateData()) {
      return;
    }
    super.doOKAction();
  }

  /**
   * Joins the metadata title and file name. For example, "Foo" with "foo.xml" gives "Foo
   * (foo.xml)".
   */
  private static String createTitle(@NotNull ConfigFileMetaData description) {
    return description.getTitle() + " (" + description.getFileName() + ")";
  }

  /**
   * Opens a chooser that accepts both files and directories. It starts at the file in the path
   * field when the local file system can find it, and otherwise at the project base directory. The
   * chosen path goes back into the field with system-dependent separators.
   */
  private void chooseDDPath() {
    final FileChooserDescriptor chooserDescriptor =
            new FileChooserDescriptor(true, true, true, true, false, false) {
              @Override
              public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
                // Directories are always shown. Non-XML files are shown only for additional
                // resources.
                return super.isFileVisible(file, showHiddenFiles) &&
                       (file.isDirectory() || myCustomDescriptor || FileTypeRegistry.getInstance().isFileOfType(file, StdFileTypes.XML));
              }
            };
    // Gives the chooser the module as context.
    chooserDescriptor.putUserData(LangDataKeys.MODULE_CONTEXT, myModule);
    chooserDescriptor.setTitle(StringUtil.capitalizeWords(myDeploymentDescriptorTitle, true));
    chooserDescriptor.setDescription(J2EEBundle.message("label.choose.or.create.deployment.descriptor.file", myDeploymentDescriptorTitle));
    VirtualFile initialDir = null;
    final String oldPath = myPath.getText();
    if (oldPath != null && oldPath.length() != 0) {
      final File oldFile = new File(oldPath);
      initialDir = LocalFileSystem.getInstance().findFileByIoFile(oldFile);
    }
    if (initialDir == null) {
      initialDir = myModule.getProject().getBaseDir();
    }

    VirtualFile newFile = FileChooser.chooseFile(chooserDescriptor, myPanel, myModule.getProject(), initialDir);
    if (newFile == null) return;

    String newPath = newFile.getPath();
    // For a directory, the path is taken from its java.io.File form.
    if (newFile.isDirectory()) {
      newPath = VfsUtilCore.virtualToIoFile(newFile).getPath();
    }
    @NonNls final String path = FileUtil.toSystemDependentName(newPath);
    // An empty result leaves the current text unchanged.
    if (path.length() > 0) {
      myPath.setText(path);
    }
  }

  /**
   * The version box is enabled only when no file exists at the typed path, because the version
   * matters only for a file that is still to be created. A blank path does not exist, so it leaves
   * the box enabled.
   */
  private void updateVersion() {
    final String path = myPath.getText();
    final File file = new File(path);
    myVersion.setEnabled(!file.exists());
  }

  /**
   * Returns null for a blank or whitespace-only field. Otherwise it returns the text with '/'
   * separators.
   */
  public String getPath() {
    final String path = myPath.getText();
    if (path == null || path.trim().length() == 0) {
      return null;
    }
    else {
      return FileUtil.toSystemIndependentName(path);
    }
  }

  public ConfigFileVersion getVersion() {
    return (ConfigFileVersion) myVersion.getSelectedItem();
  }

  public void setOutputDirectory(String relativePath) {
    myOutputDirectory.setText(FileUtil.toSystemDependentName(relativePath));
  }

  /**
   * The text is trimmed before conversion, so " META-INF " is returned as "META-INF".
   */
  public String getOutputDirectory() {
    return FileUtil.toSystemIndependentName(myOutputDirectory.getText().trim());
  }

  /**
   * Runs four checks in order and stops at the first failure, showing an error dialog: path
   * present, file not already a descriptor, target path not in use, file creatable.
   */
  private boolean validateData() {
    final String path = getPath();
    if (path == null || path.trim().length() == 0) {
      reportError(J2EEBundle.message("error.please.specify.path.to.deployment.descriptor", myDeploymentDescriptorTitle));
      return false;
    }
    // Comparison uses absolute files, so a relative path and its absolute form count as the same
    // file.
    final File newFile = new File(path).getAbsoluteFile();
    for (String existingPath : myExistingDescriptorPaths) {
      // Each existing path is converted to the platform separator before comparing, so a '/' path
      // still matches the same file on Windows.
      if (new File(FileUtil.toSystemDependentName(existingPath)).getAbsoluteFile().equals(newFile)) {
        reportError(J2EEBundle.message("error.deployment.descriptor.already.exists", newFile.getPath()));
        return false;
      }
    }

    // Refreshes the version box state for the path being accepted.
    updateVersion();
    // Known descriptors use the directory from their metadata. Custom ones use the directory the
    // user typed. The clash check below joins the directory and the file name with a '/'
    // separator.
    final String outputDirectoryRelativePath = myMetaData != null ? myMetaData.getDirectoryPath() : getOutputDirectory();
    for (String existingPath : myExistingDescriptorPaths) {
      // The match is exact and case-sensitive. For example, the directory "META-INF" and the
      // chosen file "a.xml" give "META-INF/a.xml", which is rejected only if that exact string is
      // in the existing paths.
      if (existingPath.equals(outputDirectoryRelativePath + "/" + newFile.getName())) {
        reportError(J2EEBundle.message("error.deployment.descriptor.target.in.use", existingPath));
        return false;
      }
    }
    return checkCanCreateFile(newFile);
  }

  /**
   * A file that already exists is accepted as it is. For a new file, the result comes from
   * FileUtil.ensureCanCreateFile, and a failure is reported with an empty detail argument.
   */
  private boolean checkCanCreateFile(final File newFile) {
    if (newFile.exists()) return true;
    if (!FileUtil.ensureCanCreateFile(newFile)) {
      reportError(J2EEBundle.message("error.cannot.create.deployment.descriptor", myDeploymentDescriptorTitle, ""));
      return false;
    }
    return true;
  }

  /**
   * Shows a modal error dialog with a fixed title. The validation steps return false right after
   * calling it.
   */
  private static void reportError(final String message) {
    Messages.showErrorDialog(message, J2EEBundle.message("title.edit.deployment.descriptor"));
  }

  private void setVersion(ConfigFileVersion version) {
    // The dialog selects the version that the caller passed in among the metadata versions.
    myVersion.setSelectedItem(version);
  }

  /**
   * Builds a one-column grid with three rows: the path field, the version row (label and box) and
   * the output directory row (label and text field). The two lower rows are sub-panels, so they
   * can be hidden as a unit.
   */
  private void setupUI() {
    JPanel panel1 = new JPanel();
    myPanel = panel1;
    panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel2 = new JPanel();
    myVersionPanel = panel2;
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(
            panel2,
            new GridConstraints(
                    1,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JLabel label1 = new JLabel();
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("combobox.deployment.descriptor.version"));
    panel2.add(
            label1,
            new GridConstraints(
                    0,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JComboBox comboBox1 = new JComboBox();
    myVersion = comboBox1;
    panel2.add(
            comboBox1,
            new GridConstraints(
                    0,
                    1,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JPanel panel3 = new JPanel();
    myDefaultDirPanel = panel3;
    panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(
            panel3,
            new GridConstraints(
                    2,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null,
                    null,
                    null
            )
    );
    final JLabel label2 = new JLabel();
    loadLabelText(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("deployment.descriptor.panel.directory.path.relative.to.deployment.root.label"));
    panel3.add(
            label2,
            new GridConstraints(
                    0,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    final JTextField textField1 = new JTextField();
    myOutputDirectory = textField1;
    // The text field asks for a preferred width of 150 px and may grow beyond it.
    panel3.add(
            textField1,
            new GridConstraints(
                    0,
                    1,
                    1,
                    1,
                    GridConstraints.ANCHOR_WEST,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    new Dimension(150, -1),
                    null
            )
    );
    final ComboBoxFieldPanel comboBoxFieldPanel1 = new ComboBoxFieldPanel();
    myPath = comboBoxFieldPanel1;
    // The field starts empty. The constructor fills it with the current or first suggested path.
    comboBoxFieldPanel1.setText("");
    panel1.add(
            comboBoxFieldPanel1,
            new GridConstraints(
                    0,
                    0,
                    1,
                    1,
                    GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_FIXED,
                    null,
                    null,
                    null
            )
    );
    label1.setLabelFor(comboBox1);
    // The path panel has no separate label here. Its label text is set in the constructor through
    // setLabelText.
    label2.setLabelFor(textField1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel that createNorthPanel hands to the dialog.
    return myPanel;
  }

  // Strips '&' mnemonic markers from the text and applies the first marked character as the label's mnemonic.
  private void loadLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "&Version" gives "Version" with mnemonic 'V' at index 0. Only the first single
    // '&' sets the mnemonic: "&a&b" shows "ab" with mnemonic 'a'.
    for (int i = 0; i < text.length(); ++i) {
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
