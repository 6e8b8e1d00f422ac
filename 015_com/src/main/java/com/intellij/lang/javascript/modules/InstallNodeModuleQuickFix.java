/*
 * Offers a quick fix and intention that installs a Node.js package named by an import or string
 * literal, or runs a full install for a chosen package.json. When applied, it filters the
 * candidate package.json files and asks the user to pick one in a popup if several remain. The
 * chosen file, or null, goes to invokeAction. That method either runs the full install in a
 * console, or checks for an interpreter, saves or creates package.json, restarts highlighting and
 * hands the package to the installer service with a listener that reports the result on the UI
 * thread. Module elements keep smart pointers, so the name is re-read from current PSI each time
 * it is asked for.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.npm.InstallNodeLocalDependenciesAction;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.packageJson.PackageJsonDependenciesExternalUpdateManager;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements both LocalQuickFix and IntentionAction, so the same install logic is reached through
 * applyFix or invoke. It is Comparable so that among several instances the install-all variant is
 * ordered first.
 */
public class InstallNodeModuleQuickFix implements LocalQuickFix, IntentionAction, JSModulesQuickFix, Comparable<FileModifier> {

  private final ModuleElement myModuleElement;
  private final boolean myInstallAll;
  private final boolean myAsDevDependency;
  /**
   * Candidate package.json files, kept as given here; invalid ones are dropped only when the fix
   * is applied.
   */
  private final List<VirtualFile> myPackageJsonFiles;
  /**
   * Name taken at construction; isAvailable compares it with the current name, so the fix
   * disappears once the import text has been edited to another module.
   */
  private final String myModuleName;

  public InstallNodeModuleQuickFix(@NotNull ModuleElement module, @NotNull Collection<? extends VirtualFile> virtualFiles) {
    this(module, false, false, virtualFiles);
  }

  protected InstallNodeModuleQuickFix(@NotNull ModuleElement module,
                                      boolean installAll,
                                      boolean asDevDependency,
                                      @NotNull Collection<? extends VirtualFile> virtualFiles) {
    myModuleElement = module;
    myModuleName = module.getModuleName();
    myInstallAll = installAll;
    myAsDevDependency = asDevDependency;
    myPackageJsonFiles = new ArrayList<>(virtualFiles);
  }

  @Override
  @Nls
  @NotNull
  public String getText() {
    // The install-all flag wins over the dev flag: with both set, the text is the run-command
    // message, not the dev-dependency one.
    String moduleName = myModuleElement.getModuleName();
    if (myInstallAll) {
      return JavaScriptBundle.message("node.js.quickfix.run.command",
                                      NpmManager.getInstance(myModuleElement.getProject()).getNpmInstallPresentableText());
    }
    else if (myAsDevDependency) {
      return JavaScriptBundle.message("node.js.quickfix.install.node.module.with.dev.dependencies.text", moduleName);
    }
    return JavaScriptBundle.message("node.js.quickfix.install.node.module.text", moduleName);
  }

  @Override
  @Nls
  @NotNull
  public String getName() {
    return getText();
  }

  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("node.js.quickfix.install.node.module.family.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // StringUtil.equals treats two nulls as equal, so a name that was null at construction and is
    // still null keeps the fix available.
    return StringUtil.equals(myModuleName, myModuleElement.getModuleName());
  }

  @Override
  public final void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    applyFixImpl(project, file);
  }

  @Override
  public final boolean startInWriteAction() {
    // Invocation runs outside a write action; the fix opens dialogs and popups and starts the
    // install itself.
    return false;
  }

  @Override
  public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The file being fixed is the one containing the problem element.
    applyFixImpl(project, descriptor.getPsiElement().getContainingFile());
  }

  private void applyFixImpl(@NotNull Project project, @NotNull PsiFile psiFile) {
    // The consumer runs at once when zero or one valid file remains, or later when the user picks
    // from the popup.
    showSelectPackagePopupIfRequired(project, myPackageJsonFiles, (packageJson) -> {
      invokeAction(project, psiFile, packageJson);
    });
  }

  private void invokeAction(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable VirtualFile packageJson) {
    // A full install needs a concrete package.json; with none, control falls through to installing
    // the single module name.
    if (myInstallAll && packageJson != null) {
      InstallNodeLocalDependenciesAction.runAndShowConsole(project, packageJson);
      return;
    }

    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(project).getInterpreter();
    if (interpreter == null) {
      Messages.showErrorDialog(project,
                               JavaScriptBundle.message("node.js.quickfix.install.node.module.error.no.interpreter.text"),
                               JavaScriptBundle.message("node.js.quickfix.install.node.module.error.no.interpreter.title"));
      return;
    }

    // With a null packageJson, this finds or creates one under the guessed folder; a null result
    // stops the install.
    packageJson = savePackageJson(project, packageJson, psiFile);
    if (packageJson == null) return;
    String extra = buildExtraOptions(project, myAsDevDependency);
    String moduleName = myModuleElement.getModuleName();
    // The name is read again because the pointed element may have been removed while the popup was
    // open.
    if (moduleName == null) return;

    // Restarts analysis of the source file so its highlighting is recomputed.
    DaemonCodeAnalyzer.getInstance(project).restart(psiFile);

    String projectPath = project.getBasePath();
    // A project without a base path stops the install here.
    if (projectPath == null) return;

    PackageManagementService.Listener listener = createListener(project, packageJson, moduleName);
    NpmPackageInstallerLight installerLight = ApplicationManager.getApplication().getService(NpmPackageInstallerLight.class);
    // The version is null and the working directory is the package.json's parent, so the package
    // is installed next to that file.
    installerLight.installPackage(project, interpreter, moduleName, null, new File(packageJson.getParent().getPath()), listener,
                                  extra);
  }

  @Nullable
  @Nls
  public static String buildExtraOptions(@NotNull Project project, boolean asDevDependency) {
    // The save option depends on the package manager configured for the project and on whether the
    // package is a dev dependency.
    return NpmUtil.getInstallSaveOption(NpmManager.getInstance(project).getPackageRef(), asDevDependency);
  }

  public static @NotNull PackageManagementService.Listener createListener(@NotNull Project project,
                                                                          @Nullable VirtualFile packageJson,
                                                                          @NotNull String moduleName) {
    // The update is marked as started when the listener is built; the returned runnable, which
    // ends it, is run only from operationFinished.
    Runnable done = PackageJsonDependenciesExternalUpdateManager.getInstance(project).externalUpdateStarted(packageJson, moduleName);
    return new PackageManagementService.Listener() {
      @Override
      public void operationStarted(String packageName) {}

      @Override
      public void operationFinished(String packageName, @Nullable PackageManagementService.ErrorDescription errorDescription) {
        // Runs on the UI thread; done runs first, then an error dialog appears only when an error
        // description was passed.
        ApplicationManager.getApplication().invokeLater(() -> {
          done.run();
          if (errorDescription != null) {
            Messages.showErrorDialog(project,
                                     JavaScriptBundle.message(
                                       "node.js.quickfix.install.node.module.error.prefix.text",
                                       errorDescription.getMessage()),
                                     JavaScriptBundle.message("node.js.quickfix.install.node.module.error.no.interpreter.title"));
          }
        });
      }
    };
  }


  @Override
  public int compareTo(@NotNull FileModifier o) {
    // Install-all has id 0 and the others id 1, so install-all sorts first; any other FileModifier
    // compares as equal.
    if (o instanceof InstallNodeModuleQuickFix) {
      return Comparing.compare(getCompareId(), ((InstallNodeModuleQuickFix)o).getCompareId());
    }
    return 0;
  }

  private int getCompareId() {
    if (myInstallAll) return 0;
    return 1;
  }

  /**
   * Prefers the PSI file's virtual file, keeps the given one when no PSI file was found, and saves
   * its document so the installer reads current content from disk.
   */
  private static VirtualFile savePackageJson(@NotNull Project project, @Nullable VirtualFile packageJson, @NotNull PsiFile source) {
    PsiFile psiFile = ensurePackageJsonExist(project, packageJson, source);
    packageJson = psiFile != null ? psiFile.getVirtualFile() : packageJson;
    if (packageJson != null) {
      saveFile(packageJson);
    }
    return packageJson;
  }

  /**
   * Only a file with a loaded document is saved; without a document there is nothing to save.
   */
  static void saveFile(@NotNull VirtualFile file) {
    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    Document doc = fileDocumentManager.getDocument(file);
    if (doc != null) {
      fileDocumentManager.saveDocument(doc);
    }
  }

  @Nullable
  private static PsiFile ensurePackageJsonExist(@NotNull Project project, @Nullable VirtualFile packageJson, @NotNull PsiFile source) {
    // A given file is only looked up, never created.
    if (packageJson != null) {
      return PsiManager.getInstance(project).findFile(packageJson);
    }

    // Without a given file, the folder is the source's content root or the guessed project
    // directory.
    VirtualFile folder = guessPackageJsonParentDir(source);
    if (folder == null) return null;

    PsiDirectory directory = PsiManager.getInstance(project).findDirectory(folder);
    if (directory == null) return null;

    // An existing package.json in that folder is reused; otherwise a new one is created there.
    PsiFile psiFile = directory.findFile("package.json");
    if (psiFile == null) {
      psiFile = PackageJsonUtil.createPackageJson(directory, false);
    }

    return psiFile;
  }

  @Nullable
  private static VirtualFile guessPackageJsonParentDir(@NotNull PsiFile source) {
    // A source with no virtual file, or one outside any content root, falls back to the guessed
    // project directory.
    VirtualFile sourceFile = PsiUtilCore.getVirtualFile(source);
    if (sourceFile != null) {
      ProjectFileIndex index = ProjectFileIndex.getInstance(source.getProject());
      VirtualFile contentRootForFile = index.getContentRootForFile(sourceFile, false);
      if (contentRootForFile != null) return contentRootForFile;
    }

    return ProjectUtil.guessProjectDir(source.getProject());
  }

  static void showSelectPackagePopupIfRequired(@NotNull Project project,
                                               @NotNull List<VirtualFile> packageJsonFiles,
                                               @NotNull Consumer<? super VirtualFile> consumer) {
    // Files that are no longer valid are removed before counting.
    packageJsonFiles = ContainerUtil.filter(packageJsonFiles, file -> file.isValid());
    if (packageJsonFiles.isEmpty()) {
      // An empty list passes null, and invokeAction then looks for or creates a package.json
      // itself.
      consumer.consume(null);
      return;
    } else if (packageJsonFiles.size() == 1 || ApplicationManager.getApplication().isUnitTestMode()) {
      consumer.consume(packageJsonFiles.get(0));
      return;
    }

    // Sorted with NodeModuleUtil.VIRTUAL_FILE_COMPARATOR before being shown in the popup.
    packageJsonFiles.sort(NodeModuleUtil.VIRTUAL_FILE_COMPARATOR);
    JBPopup popup = JBPopupFactory.getInstance().createPopupChooserBuilder(packageJsonFiles)
      .setTitle(JavaScriptBundle.message("node.js.select.file", "package.json"))
      .setRenderer(SimpleListCellRenderer.<VirtualFile>create((label, value, index) -> {
        label.setText(value.getPresentableUrl());
        label.setIcon(AllIcons.FileTypes.Json);
      })).setItemChosenCallback((packageJson) -> {
        // A null choice is ignored, so nothing is installed.
        if (packageJson != null) {
          consumer.consume(packageJson);
        }
      }).createPopup();

    // The popup is placed near the selected text editor if there is one, otherwise centred in the
    // current window.
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    if (editor != null) {
      popup.showInBestPositionFor(editor);
    }
    else {
      popup.showCenteredInCurrentWindow(project);
    }
  }

  /**
   * Module element whose name comes from an {@code ES6FromClause} reference
   */
  static class ES6FromClauseModuleElement extends ModuleElementBase<ES6FromClause> {
    ES6FromClauseModuleElement(@NotNull ES6FromClause fromClause) {
      super(fromClause);
    }

    @Override
    protected String getModuleNameImpl(@NotNull ES6FromClause fromClause) {
      // Strips the quotes from the reference text; a null reference text becomes an empty string
      // first.
      return JSStringUtil.unquoteStringLiteralValue(StringUtil.notNullize(fromClause.getReferenceText()));
    }
  }

  /**
   * Module element whose name comes from a string literal
   */
  static class StringLiteralModuleElement extends ModuleElementBase<PsiElement> {
    StringLiteralModuleElement(@NotNull PsiElement literal) {
      super(literal);
    }

    @Override
    protected String getModuleNameImpl(@NotNull PsiElement literal) {
      // Uses the literal's text unchanged, without the unquoting done for from clauses; null text
      // becomes an empty string.
      return StringUtil.notNullize(literal.getText());
    }
  }

  abstract static class ModuleElementBase<T extends PsiElement> implements ModuleElement {
    /**
     * A smart pointer, so the element can still be found after the file is reparsed.
     */
    protected final SmartPsiElementPointer<T> myPointer;

    ModuleElementBase(@NotNull T element) {
      myPointer = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
    }

    @Override
    @Nullable
    public String getModuleName() {
      // Returns null once the element is gone or invalid; otherwise the raw text goes through
      // JSFileReferencesUtil.getNodeModuleName.
      T element = myPointer.getElement();
      if (element != null && element.isValid()) {
        return JSFileReferencesUtil.getNodeModuleName(getModuleNameImpl(element));
      }
      return null;
    }

    /**
     * Subclasses return the raw text that getModuleName turns into a module name.
     */
    protected abstract String getModuleNameImpl(@NotNull T element);

    @Override
    @NotNull
    public Project getProject() {
      // Reads the project from the pointer, so it is available even when the element is gone.
      return myPointer.getProject();
    }
  }

  /**
   * Supplies the module name and project to the quick fix on demand
   */
  public interface ModuleElement {
    @Nullable String getModuleName();

    @NotNull
    Project getProject();
  }
}
