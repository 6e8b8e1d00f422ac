/*
 * Dialog that collects a WADL URL, a writable source root and a Java package prefix, then runs the
 * wadl2java Main class from its jar as an external Java process. createCenterPanel builds the
 * three fields, doValidate keeps OK disabled until all three hold usable values, and doOKAction
 * turns them into command-line arguments. When the process succeeds, the file system is refreshed
 * and the IDE navigates to the generated package; error output is shown in an error dialog.
 */
package com.intellij.ws.rest.actions;

import com.intellij.CommonBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaCodeFragment;
import com.intellij.psi.JavaCodeFragmentFactory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.EditorComboBox;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ui.JBUI;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.utils.CommonWsUtils;
import com.intellij.ws.utils.ExternalProcessHandler;
import com.intellij.ws.utils.InvokeExternalCodeUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class GenerateJavaFromWadlDialog extends DialogWrapper{
  /**
   * The three input fields are created in createCenterPanel, which DialogWrapper calls from init,
   * so they are null until the constructor has run init.
   */
  private ComboboxWithBrowseButton wadlUrl;
  private EditorComboBox packagePrefix;
  private ComboBox outputPathes;

  private final Project myProject;
  private final Module myModule;
  private final VirtualFile myWadl;

  GenerateJavaFromWadlDialog(Project project, Module module, VirtualFile wadl) {
    super(project);
    myProject = project;
    myModule = module;
    myWadl = wadl;
    setTitle(RSBundle.message("generate.java.from.wadl.action"));
    init();
  }

  @Override
  protected boolean postponeValidation() {
    return false;
  }

  @Override
  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, JBUI.insets(2), 0, 0);
    panel.add(new JLabel(RSBundle.message("generate.java.from.wadl.url")), gc);
    wadlUrl = new ComboboxWithBrowseButton();
    wadlUrl.getComboBox().setEditable(true);
    // Only single files can be chosen, and among them only those with the extension "wadl".
    final FileChooserDescriptor wadlDescriptor = new FileChooserDescriptor(true, false, false, false, false, false) {
      @Override
      public boolean isFileSelectable(VirtualFile file) {
        return "wadl".equals(file.getExtension());
      }
    };
    wadlUrl.addBrowseFolderListener(RSBundle.message("generate.java.from.wadl.file.path"), null, myProject, wadlDescriptor, new ComboboxTextAccessor());

    // The list starts empty, so it holds at most the URL of the file the action was invoked on.
    final List<String> lastUrls = new ArrayList<String>();

    final String currentUrl = myWadl != null ? myWadl.getUrl() : null;
    if (currentUrl != null && !lastUrls.contains(currentUrl)) {
      lastUrls.add(0, currentUrl);
    }
    // configureComboBox selects the first entry; the current URL is then selected explicitly.
    configureComboBox(wadlUrl.getComboBox(), lastUrls);

    if (currentUrl != null) {
      wadlUrl.getComboBox().setSelectedItem(currentUrl);
    }

    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 1;
    panel.add(wadlUrl, gc);

    outputPathes = new ComboBox();
    final List<String> outputPathesList = new LinkedList<String>();
    // Source roots come from the module's order entries; roots with an extension, such as a root
    // inside a jar, and read-only roots are skipped.
    final VirtualFile[] roots = OrderEnumerator.orderEntries(myModule).getAllSourceRoots();
    for (VirtualFile root : roots) {
      if (root.getExtension() == null && root.isWritable()) {
        final String presentableUrl = root.getPresentableUrl();
        outputPathesList.add(presentableUrl);
      }
    }
    // Sorted alphabetically, so the default choice is the first path in that order.
    Collections.sort(outputPathesList);
    outputPathes.setModel(new DefaultComboBoxModel(ArrayUtilRt.toStringArray(outputPathesList)));

    gc.gridx = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.gridy = 1;
    panel.add(new JLabel(RSBundle.message("generate.java.from.wadl.output.path")), gc);
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    panel.add(outputPathes, gc);

    gc.gridx = 0;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.gridy = 2;
    panel.add(new JLabel(RSBundle.message("generate.java.from.wadl.package.prefix")), gc);
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    // The prefix editor is backed by a Java reference fragment in the default package with initial
    // text "example", which gives the field Java editing for package names; EVERYTHING_VISIBLE
    // keeps access rules from hiding any package.
    final PsiPackage defaultPackage = JavaPsiFacade.getInstance(myProject).findPackage("");
    final JavaCodeFragment fragment = JavaCodeFragmentFactory.getInstance(myProject).createReferenceCodeFragment("example", defaultPackage, true, false);
    fragment.setVisibilityChecker(JavaCodeFragment.VisibilityChecker.EVERYTHING_VISIBLE);
    packagePrefix = new EditorComboBox(PsiDocumentManager.getInstance(myProject).getDocument(fragment), myProject, StdFileTypes.JAVA);
    panel.add(packagePrefix, gc);


    return panel;
  }

  @Override
  protected ValidationInfo doValidate() {
    // Checks run in order (prefix present, prefix a qualified name, WADL chosen, output path
    // chosen) and the first failure is returned; for example "com.acme.rest" passes while "1rest"
    // fails the second check.
    if (StringUtil.isEmptyOrSpaces(packagePrefix.getText())) {
      return new ValidationInfo(RSBundle.message("generate.java.from.wadl.validation.empty.prefix"), packagePrefix);
    } else if (!PsiNameHelper.getInstance(myProject).isQualifiedName(packagePrefix.getText().trim())) {
      return new ValidationInfo(RSBundle.message("generate.java.from.wadl.validation.invalid.identifier"), packagePrefix);
    }
    if (wadlUrl.getComboBox().getSelectedItem() == null) {
      return new ValidationInfo(RSBundle.message("generate.java.from.wadl.validation.no.wadl"), wadlUrl);
    }
    if (outputPathes.getSelectedItem() == null) {
      return new ValidationInfo(RSBundle.message("generate.java.from.wadl.validation.no.output.path"), outputPathes);
    }
    return null;
  }

  @Override
  protected void doOKAction() {
    // The dialog closes first; its field values are still read afterwards to build the command.
    super.doOKAction();

    final String usedWadlUrl = ((String)wadlUrl.getComboBox().getSelectedItem()).replace(" ", "%20");

    // Arguments form: -o <output root> -p <package prefix> <wadl url>.
    final List<String> parameters = new ArrayList<String>(5);
    parameters.add("-o");
    parameters.add((String)outputPathes.getSelectedItem());
    parameters.add("-p");
    parameters.add(packagePrefix.getText().trim());
    parameters.add(usedWadlUrl);

    // The Main class is resolved again and its containing jar becomes the classpath; if the class
    // is missing or not inside a jar, nothing is run.
    final PsiClass class2Run = JavaPsiFacade.getInstance(myProject).findClass(GenerateJavaFromWadlAction.WADL_2_JAVA_FQN,
                                                                              GlobalSearchScope.moduleWithLibrariesScope(myModule));
    if (class2Run != null) {
      final PsiFile containingFile = class2Run.getContainingFile();
      final VirtualFile virtualFile = containingFile.getVirtualFile();
      final VirtualFile jar = JarFileSystem.getInstance().getVirtualFileForJar(virtualFile);
      if (jar != null) {
        final ExternalProcessHandler wadl2Java =
          new InvokeExternalCodeUtil.JavaExternalProcessHandler("Generate Java to Wadl", GenerateJavaFromWadlAction.WADL_2_JAVA_FQN,
                                         new String[] {jar.getPath()}, ArrayUtilRt.toStringArray(parameters), myModule,
                                         true);
        startGeneration(wadl2Java);
      }
    }
  }

  private void startGeneration(final ExternalProcessHandler wadl2Java) {
    // On success the sources are refreshed; an error whose message starts with "Info:", in any
    // letter case, is ignored, and any other error is shown in an error dialog.
    InvokeExternalCodeUtil.invokeExternalProcess2(wadl2Java, myProject, () -> refreshGeneratedSources(), o -> {
        final Exception e = (Exception)o;
        final String message = e.getMessage();
        if (message != null && StringUtil.startsWithIgnoreCase(message, "Info:")) { // informational output is not reported as an error
          return;
        }
        Messages.showErrorDialog(myProject, e.getMessage(), CommonBundle.getErrorTitle());
    }, () -> Boolean.TRUE, () -> {
      // nothing to do on cancel
    });
  }

  private void refreshGeneratedSources() {
    // Runs later on the UI thread inside a write action, and is dropped if the module has been
    // disposed by then.
    ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
      CommonWsUtils.doFileSystemRefresh();
      InvokeExternalCodeUtil.navigateToPackage(myModule, packagePrefix.getText().trim(), (String)outputPathes.getSelectedItem());
    }), myModule.getDisposed());

  }

  /**
   * Replaces the model with the given values; when the list is not empty, the first value is
   * selected and the editor text is highlighted so typing replaces it, while an empty list leaves
   * nothing selected.
   */
  public static void configureComboBox(final JComboBox combo, List<String> lastValues) {
    combo.setModel(new DefaultComboBoxModel(ArrayUtilRt.toStringArray(lastValues)));
    if (combo.getItemCount() != 0) {
      combo.setSelectedIndex(0);
      combo.getEditor().selectAll();
    }
  }

  private static class ComboboxTextAccessor implements TextComponentAccessor<JComboBox> {
    @Override
    public String getText(JComboBox combobox) {
      final Object item = combobox.getEditor().getItem();
      return item.toString();
    }

    @Override
    public void setText(JComboBox combobox, @NotNull String text) {
      String newWadlUrl = VfsUtilCore.pathToUrl(text);
      ((DefaultComboBoxModel)combobox.getModel()).addElement(newWadlUrl);
      combobox.setSelectedItem(newWadlUrl);
    }
  }
}
