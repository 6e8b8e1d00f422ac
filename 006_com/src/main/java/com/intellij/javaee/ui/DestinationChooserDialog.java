/*
 * Dialog that asks for a target module, a target package and whether existing files should be
 * overwritten. super.init builds the fields through createCenterPanel, and the overriding init
 * then wires the browse button. doValidate requires a module and a non-blank package, and OK
 * records the package as a recent entry. Callers read the choices afterwards through the getters
 * and guessDirectory.
 */
package com.intellij.javaee.ui;

import com.intellij.application.options.ModulesComboBox;
import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.ide.util.PackageUtil;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.JavaProjectRootsUtil;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.ReferenceEditorComboWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.FormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.Nullable;

public class DestinationChooserDialog extends DialogWrapper {
  private static final String PACKAGE_RECENTS_KEY = "DestinationChooserDialog.Package.RECENTS_KEY";
  private final Project myProject;
  private ModulesComboBox myModulesChooser;
  private ReferenceEditorComboWithBrowseButton myPackageEditor;
  private JBCheckBox myOverrideFilesCheckBox;

  public DestinationChooserDialog(@Nullable Project project, final String title) {
    super(project);
    myProject = project;
    setTitle(title);
    // The title is set before init, and init must run in the constructor because it creates every
    // field the other methods read.
    init();
  }

  @Override
  protected void init() {
    // super.init has to come first, since myPackageEditor stays null until createCenterPanel runs
    // inside it.
    super.init();
    myPackageEditor.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // The chooser is limited to the currently selected module and starts from the typed text.
        // Cancelling, or confirming with no package, leaves the field unchanged.
        PackageChooserDialog dialog = new PackageChooserDialog("Choose package", getSelectedModule());
        dialog.selectPackage(myPackageEditor.getText());
        if (dialog.showAndGet()) {
          PsiPackage psiPackage = dialog.getSelectedPackage();
          if (psiPackage != null) {
            myPackageEditor.setText(psiPackage.getQualifiedName());
          }
        }
      }
    });
  }

  @Nullable
  protected JComponent createCenterPanel() {
    myModulesChooser = new ModulesComboBox();
    myModulesChooser.fillModules(myProject);
    // The first Java module returned becomes the default. With none, the selection stays as
    // fillModules left it.
    Collection<Module> modules = ModuleUtil.getModulesOfType(myProject, JavaModuleType.getModuleType());
    if (!modules.isEmpty()) {
      myModulesChooser.setSelectedModule(modules.iterator().next());
    }
    myPackageEditor = new ReferenceEditorComboWithBrowseButton(null, "", myProject, false, PACKAGE_RECENTS_KEY);
    FormBuilder builder = FormBuilder.createFormBuilder();
    // The module row is shown only when more than one suitable source root exists. When hidden,
    // the chooser still supplies the module used by validation and guessDirectory.
    if (JavaProjectRootsUtil.getSuitableDestinationSourceRoots(myProject).size() > 1) {
      builder.addLabeledComponent(new JLabel("Target module"), myModulesChooser);
    }
    myOverrideFilesCheckBox = new JBCheckBox();
    return builder
      .addLabeledComponent(new JLabel("Target package"), myPackageEditor)
      .addLabeledComponent(new JLabel("Override existing files"), myOverrideFilesCheckBox).getPanel();
  }
  @Nullable
  protected ValidationInfo doValidate() {
    if (getSelectedModule() == null) {
      return new ValidationInfo("Module not specified");
    }
    // Text made only of whitespace is rejected, but getSelectedPackage still returns the text
    // untrimmed.
    if (getSelectedPackage() == null || getSelectedPackage().trim().isEmpty()) {
      return new ValidationInfo("Package not specified");
    }

    return null;
  }

  protected void doOKAction() {
    // The package is recorded before the dialog closes, so later dialogs using the same recents
    // key offer it.
    RecentsManager.getInstance(myProject).registerRecentEntry(PACKAGE_RECENTS_KEY, getSelectedPackage());
    super.doOKAction();
  }

  private Module getSelectedModule() {
    return myModulesChooser.getSelectedModule();
  }

  public String getSelectedPackage() {
    return myPackageEditor.getText();
  }

  /**
   * Returns null when no directory for the package can be found in the selected module. Otherwise
   * it converts that directory to a java.io.File.
   */
  public File guessDirectory() {
    PsiDirectory psiDirectory = PackageUtil.findPossiblePackageDirectoryInModule(getSelectedModule(), getSelectedPackage());
    if (psiDirectory == null) return null;
    VirtualFile virtualFile = psiDirectory.getVirtualFile();
    return VfsUtilCore.virtualToIoFile(virtualFile);
  }

  public boolean getOverrideExistingFiles() {
    return myOverrideFilesCheckBox.isSelected();
  }
}
