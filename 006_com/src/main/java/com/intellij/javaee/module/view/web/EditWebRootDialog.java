/*
 * Shows a dialog for adding or editing a web resource directory: a local folder path plus its
 * relative path in the deployment directory. The browse button limits choices to the module's
 * content roots. On OK, a missing folder can be created after confirmation. The folder must then
 * lie under a content root and must not nest with any existing root. Callers then use saveWebRoot
 * to turn the entered values into a WebRootData.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.DynamicBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FieldPanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.PathUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class EditWebRootDialog extends DialogWrapper {
  private JPanel myPanel;
  private FieldPanel myRootField;
  /**
   * Roots already configured; a new folder may not be an ancestor or descendant of any of them.
   */
  private final List<? extends WebRootData> myExistingRoots;
  private JTextField myURI;
  private JLabel myURILabel;
  private final Project myProject;
  private final Module myModule;

  public EditWebRootDialog(final Project project,
                           final WebRootData webRoot,
                           boolean enablePathField, final Module module,
                           final List<? extends WebRootData> existingRoots) {
    // The second argument false makes the dialog non-modal to the project frame only in the sense
    // the DialogWrapper(Project, boolean) constructor defines: it does not allow a parent-window
    // choice.
    super(project, false);
    myProject = project;
    myModule = module;
    myExistingRoots = existingRoots;
    // Builds the components first, because the listener, text and label setup below use
    // myRootField, myURI and myURILabel.
    setupUI();
    ActionListener browseButtonActionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        final FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        descriptor.setTitle(J2EEBundle.message("dialog.title.web.resource.directory"));
        descriptor.setDescription(J2EEBundle.message("dialog.description.web.resource.directory"));
        // The chooser is limited to the module's content roots, matching the check made later in
        // doOKAction.
        descriptor.setRoots(ModuleRootManager.getInstance(module).getContentRoots());
        String oldPath = myRootField.getText();
        VirtualFile initialDir = null;
        // An empty field leaves initialDir null, so the chooser starts at its default location.
        if (oldPath != null && oldPath.length() != 0) {
          File oldFile = new File(oldPath);
          initialDir = LocalFileSystem.getInstance().findFileByIoFile(oldFile);
        }
        // The chosen path is shown with platform separators; getFile converts it back before
        // lookup.
        FileChooser.chooseFile(descriptor, project, initialDir, file -> myRootField.setText(FileUtil.toSystemDependentName(file.getPath())));
      }
    };
    myRootField.setLabelText(J2EEBundle.message("label.new.web.root.web.resource.directory.path"));
    myRootField.setBrowseButtonActionListener(browseButtonActionListener);
    myRootField.createComponent();
    if (webRoot != null) {
      // Existing roots show their URL as a platform path; a new root starts with the relative path
      // "/".
      myRootField.setText(FileUtil.toSystemDependentName(PathUtil.toPresentableUrl(webRoot.getUrl())));
      myURI.setText(webRoot.getRelativePath());
    }
    else {
      myURI.setText("/");
    }
    myURILabel.setLabelFor(myURI);
    // With the path field disabled, only the relative path can be edited, and
    // getPreferredFocusedComponent focuses myURI instead.
    myRootField.setEnabled(enablePathField);
    setTitle(J2EEBundle.message("dialog.title.web.resource.directory.path"));
    // init() builds the dialog through createNorthPanel, so it must come after setupUI has
    // assigned myPanel.
    init();
  }

  protected JComponent createNorthPanel() {
    return myPanel;
  }

  protected JComponent createCenterPanel() {
    // All components live in the north panel, so the center gets an empty panel.
    return new JPanel();
  }

  protected String getHelpId() {
    return "project.creatingModules.resourceWeb";
  }

  @Override
  protected void doOKAction() {
    // One-element arrays let the anonymous Runnable and Computable below store their results.
    final VirtualFile[] file = new VirtualFile[]{getFile()};
    if (file[0] == null) {
      final String path = myRootField.getText();
      final int ret = Messages.showYesNoDialog(J2EEBundle.message("confirmation.text.create.directory", path),
                                               J2EEBundle.message("message.title.directory.not.found"), Messages.getQuestionIcon());
      // Any answer other than Yes (0) returns without closing, so the user can correct the path.
      if (ret != 0) return;

      final IOException[] exception = new IOException[]{null};
      // Creating the folder runs as a named command inside a write action, as changes to the
      // virtual file system require.
      CommandProcessor.getInstance().executeCommand(myProject, new Runnable() {
        @Override
        public void run() {
          file[0] = ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {
            @Override
            public VirtualFile compute() {
              try {
                File ioFile = new File(path);
                // Parent directories are created on disk with java.io. They are then refreshed
                // into the VFS so that createChildDirectory has a VirtualFile parent to work on.
                FileUtil.createParentDirs(ioFile);
                File parentFile = ioFile.getParentFile();
                // A path with no parent, such as a bare root, cannot be created here, so null is
                // returned and reported as an error below.
                if (parentFile == null) {
                  return null;
                }
                VirtualFile parent = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(parentFile);
                if (parent == null) return null;
                return parent.createChildDirectory(this, ioFile.getName());
              }
              catch (IOException e) {
                exception[0] = e;
                return null;
              }
            }
          });
        }
      }, J2EEBundle.message("command.name.creating.web.root.dir"), this);
      if (exception[0] != null || file[0] == null) {
        // When creation returned null without an exception, the error text gets an empty detail
        // message.
        String message = exception[0] == null ? "" : exception[0].getMessage();
        Messages.showErrorDialog(J2EEBundle.message("message.text.error.creating.directory", message),
                                 J2EEBundle.message("message.title.error"));
        return;
      }
    }
    final VirtualFile[] contentRoots = ModuleRootManager.getInstance(myModule).getContentRoots();
    if (!isFileUnder(file[0], contentRoots)) {
      Messages.showErrorDialog(J2EEBundle.message("message.text.web.resource.directory.should.be.located.under.module.root"),
                               J2EEBundle.message("message.title.directory.not.in.module"));
      return;
    }
    for (final WebRootData root : myExistingRoots) {
      final VirtualFile existingFile = root.findFile();
      // Existing roots whose folder can no longer be found are skipped rather than reported.
      if (existingFile == null) continue;
      // Both checks pass false for strictness, so choosing the same folder as an existing root
      // fails here as a conflict.
      if (VfsUtilCore.isAncestor(existingFile, file[0], false)) {
        Messages.showErrorDialog(J2EEBundle.message("message.text.existing.web.resource.directory.configured.in.dir.which.includes.dir",
          FileUtil.toSystemDependentName(existingFile.getPath()),
          FileUtil.toSystemDependentName(file[0].getPath())),
          J2EEBundle.message("message.title.conflicting.directory.found"));
        return;
      }
      if (VfsUtilCore.isAncestor(file[0], existingFile, false)) {
        Messages.showErrorDialog(
          J2EEBundle.message("message.text.existing.web.resource.directory.configured.in.dir.which.will.be.included.in.dir",
            FileUtil.toSystemDependentName(existingFile.getPath()),
            FileUtil.toSystemDependentName(file[0].getPath())),
          J2EEBundle.message("message.title.conflicting.directory.found"));
        return;
      }
    }

    // Only reached when every check passed; this closes the dialog with the OK exit code.
    super.doOKAction();
  }

  private static boolean isFileUnder(VirtualFile file, VirtualFile[] roots) {
    for (VirtualFile root : roots) {
      // Non-strict, so a content root itself counts as being under the module.
      if (VfsUtilCore.isAncestor(root, file, false)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public WebRootData saveWebRoot() {
    // Looks the folder up again from the field text. This fails with an error message and returns
    // null if it no longer exists, for example when the dialog was cancelled before creation.
    final VirtualFile file = getFile();
    if (file == null) {
      Messages.showErrorDialog(J2EEBundle.message("message.text.cannot.find.file", FileUtil.toSystemDependentName(myRootField.getText())),
                               J2EEBundle.message("message.title.file.not.found"));
      return null;
    }

    return new WebRootData(file.getUrl(), myURI.getText());
  }

  @Nullable
  private VirtualFile getFile() {
    // LocalFileSystem expects '/' separators, so a path typed as "C:\web" is looked up as
    // "C:/web".
    final String path = FileUtil.toSystemIndependentName(myRootField.getText());
    return LocalFileSystem.getInstance().findFileByPath(path);
  }

  protected String getDimensionServiceKey() {
    // Key under which DialogWrapper remembers this dialog's size and position.
    return "#com.intellij.javaee.module.view.web.EditWebRootDialog";
  }

  public JComponent getPreferredFocusedComponent() {
    return myRootField.isEnabled()? myRootField.getTextField() : myURI;
  }

  private void setupUI() {
    final JPanel panel = new JPanel();
    myPanel = panel;
    // The layout has three rows in one column. The root field goes in row 0 and a two-column row 1
    // holds the relative-path label and text field.
    panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final FieldPanel rootField = new FieldPanel();
    myRootField = rootField;
    // The root field gets a preferred width of 150 with free height.
    panel.add(rootField, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    final JPanel uriPanel = new JPanel();
    uriPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(uriPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 0, null, null, null));
    final JLabel uriLabel = new JLabel();
    myURILabel = uriLabel;
    loadLabelText(uriLabel, DynamicBundle.getBundle("messages/J2EEBundle", EditWebRootDialog.class).getString(
      "label.web.root.dialog.relative.path.in.deployment.directory"));
    uriPanel.add(uriLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    final JTextField uriField = new JTextField();
    myURI = uriField;
    uriPanel.add(uriField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
  }

  /**
   * Returns the same panel that createNorthPanel puts into the dialog.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // Strips '&' markers from the text; the first marked character becomes the label's mnemonic.
  private void loadLabelText(final JLabel label, final String s) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == '&') {
        // Skips the marker so the character after it is appended. A doubled "&&" therefore yields
        // one literal '&', and a trailing '&' is dropped by the break.
        i++;
        if (i == s.length()) break;
        if (!haveMnemonic && s.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = s.charAt(i);
          // The index is taken in the stripped text. For "Relative &path", the text becomes
          // "Relative path" with mnemonic 'p' at index 9.
          mnemonicIndex = result.length();
        }
      }
      result.append(s.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
