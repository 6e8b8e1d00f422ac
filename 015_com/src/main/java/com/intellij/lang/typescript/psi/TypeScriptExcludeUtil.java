/*
 * Decides whether the JavaScript sources of an npm package under node_modules are hidden in favour
 * of its typings, and lets the user bring them back. A file is mapped to its nearest enclosing
 * package.json, which must lie under node_modules. The package is then excluded unless it is an
 * "@types/" package, is listed in the included-package set kept by TypeScriptExcludeManager, or
 * fails canExcludedSources. That set is the persistent state: updateSourcesForPackage rewrites it,
 * and updateSourcesAndRefresh then resets the node_modules snapshot and commits library changes.
 * createIncludeSourcesElement builds an element that, once the user confirms, includes the package
 * and reruns Go to Implementation.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.library.NodeModulesDirectoryManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.typescript.settings.exclude.TypeScriptExcludeManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class TypeScriptExcludeUtil {

  /**
   * Set only through forceDisableExcludingJSSource; volatile so a value set on one thread is seen
   * by checks running on others.
   */
  private static volatile boolean FORCE_DISABLE = false;

  /**
   * Returns false when the element has no backing virtual file; otherwise the file-based overload
   * decides.
   */
  public static boolean areSourcesExcluded(@NotNull PsiElement element) {
    if (!isExcludingJSSourcesEnabled()) return false;
    final VirtualFile file = PsiUtilCore.getVirtualFile(element);
    if (file == null) return false;
    Project project = element.getProject();
    return areSourcesExcluded(project, file);
  }

  public static boolean areSourcesExcluded(@NotNull Project project, @NotNull VirtualFile file) {
    final VirtualFile json = findPackageJsonIfExcludingEnabled(project, file);
    if (json == null) return false;
    PackageJsonData packageJson = PackageJsonData.getOrCreateWithPreferredProject(project, json);
    return arePackageSourcesExcluded(project, packageJson);
  }

  @Nullable
  public static VirtualFile findPackageJsonIfExcludingEnabled(@NotNull Project project, @NotNull VirtualFile file) {
    // Default or disposed projects yield null before any file lookup happens.
    if (!isExcludingJSSourcesEnabled() || !checkProject(project)) return null;
    final VirtualFile json = PackageJsonUtil.findUpPackageJson(file);
    // A package.json found outside node_modules never leads to exclusion, so null is returned just
    // as when none is found.
    if (json == null || !TypeScriptUtil.isUnderNodeModules(json, project)) {
      return null;
    }
    return json;
  }

  public static boolean checkProject(@NotNull Project project) {
    return !project.isDisposed() && !project.isDefault();
  }

  public static boolean arePackageSourcesExcluded(@NotNull Project project, @NotNull PackageJsonData packageJson) {
    final String name = packageJson.getName();
    // Nameless packages and type-only packages are never excluded; e.g. "@types/node" returns
    // false here even though it has typings.
    if (name == null || name.startsWith("@types/")) return false;
    final TypeScriptExcludeManager settings = TypeScriptExcludeManager.getInstance(project);
    Set<String> packages = settings.getIncludedJSSourcePackages();
    // An explicit inclusion by the user takes precedence over the typings check below.
    if (packages.contains(name)) return false;
    if (!canExcludedSources(packageJson)) {
      return false;
    }
    return true;
  }

  public static boolean isExcludingJSSourcesEnabled() {
    if (FORCE_DISABLE) return false;
    return true;
  }

  @TestOnly
  public static void forceDisableExcludingJSSource(final boolean forceDisable) {
    FORCE_DISABLE = forceDisable;
  }

  public static void updateSourcesForPackage(@NotNull Project project, @NotNull String packageName, final boolean include) {
    final TypeScriptExcludeManager settings = TypeScriptExcludeManager.getInstance(project);
    // The settings are fetched before this guard, but an empty name or a disposed or default
    // project leaves the stored set untouched.
    if (StringUtil.isEmpty(packageName) || !checkProject(project)) return;
    // Works on a copy and stores it with one setter call; adding a name already present or
    // removing an absent one stores an equal set.
    final Set<String> packages = new HashSet<>(settings.getIncludedJSSourcePackages());
    if (include) {
      packages.add(packageName);
    }
    else {
      packages.remove(packageName);
    }
    settings.setIncludedJSSourcePackages(packages);
  }

  public static boolean canExcludedSources(@NotNull final PackageJsonData data) {
    // Packages depending on any of these Vue packages keep their sources unless they declare
    // web-types; otherwise only the presence of typings decides.
    if (data.containsOneOfDependencyOfAnyType("vue", "vue-loader", "vue-latest", "vue-template-compiler") && data.getWebTypes() == null) {
      return false;
    }
    return data.hasTypings();
  }

  /**
   * The asserts require the context to have a virtual file with an enclosing package.json that
   * declares a name.
   */
  public static @NotNull PsiElement createIncludeSourcesElement(@NotNull PsiElement context) {
    final Project project = context.getProject();
    final VirtualFile file = PsiUtilCore.getVirtualFile(context);
    assert file != null;
    final String packageName = getPackageName(file);
    assert packageName != null;
    return new FakePsiElement() {
      @Override
      public String getName() {
        return JavaScriptBundle.message("typescript.include.js.sources.element");
      }

      @Override
      public PsiElement getParent() {
        return context;
      }

      @Override
      public Icon getIcon(boolean open) {
        return AllIcons.FileTypes.JavaScript;
      }

      @Override
      public void navigate(boolean requestFocus) {
        // Any answer other than Yes, including closing the dialog, returns without changing
        // settings.
        if (Messages.YES != Messages.showYesNoDialog(
          project,
          JavaScriptBundle.message("typescript.include.js.sources.dialog.message", packageName),
          JavaScriptBundle.message("typescript.include.js.sources.dialog.title", packageName),
          null
        )) return;
        // Runs on a later event, expiring with the project, so the dialog is closed before the
        // write action; the disposed check guards the gap in between.
        ApplicationManager.getApplication().invokeLater(
          () -> {
            if (project.isDisposed()) return;
            updateSourcesAndRefresh(project, packageName, true);
            runGoToImplementationInWhenSmart(project);
          },
          project.getDisposed()
        );
      }
    };
  }

  private static void runGoToImplementationInWhenSmart(@NotNull Project project) {
    // Deferred until indexing finishes, because the libraries just committed must be indexed
    // before implementations of the symbol can be found.
    DumbService.getInstance(project).runWhenSmart(
      () -> {
        if (project.isDisposed()) return;
        String actionId = "GotoImplementation";
        AnAction implementation = ActionManager.getInstance().getAction(actionId);
        if (implementation == null) {
          Logger.getInstance(TypeScriptExcludeUtil.class).error("Cannot file go to implementation action by id " + actionId);
          return;
        }
        // The data context comes asynchronously from whatever component holds focus when it
        // resolves, and the action runs against that context.
        DataManager.getInstance().getDataContextFromFocusAsync()
          .onSuccess(dataContext -> {
            if (project.isDisposed()) return;
            // Synthetic event with no input event, an empty place and a fresh presentation, only
            // so the action can be invoked directly.
            final AnActionEvent event = new AnActionEvent(
              null, dataContext, "", new DefaultActionGroup().getTemplatePresentation(),
              ActionManager.getInstance(), 0
            );
            implementation.actionPerformed(event);
          });
      }
    );
  }

  /**
   * The settings change comes first so the snapshot reset and library commit below see the new
   * included set.
   */
  public static void updateSourcesAndRefresh(@NotNull Project project, @NotNull String name, final boolean include) {
    updateSourcesForPackage(project, name, include);
    // Both updates run together in a single write action.
    WriteAction.run(() -> {
      NodeModulesDirectoryManager.getInstance(project).resetSnapshot();
      JSLibraryManager.getInstance(project).commitChanges();
    });
  }

  /**
   * Unlike findPackageJsonIfExcludingEnabled this does not check node_modules; it asserts a
   * package.json exists and returns null if that file declares no name.
   */
  public static String getPackageName(@NotNull VirtualFile virtualFile) {
    VirtualFile json = PackageJsonUtil.findUpPackageJson(virtualFile);
    assert json != null;
    PackageJsonData packageJson = PackageJsonData.getOrCreate(json);
    return packageJson.getName();
  }
}
