/*
 * Quick fix that makes the "@types/" definitions for a module available to the project and
 * restarts code analysis. invoke first looks for a global library named "@types/" plus the module
 * name. If that library exists but is not associated with the project, it associates it in a write
 * action and restarts analysis of the file. Otherwise it looks up a downloadable definition set
 * for the module, shows an error hint when there is none, or downloads the set with a callback
 * that restarts analysis.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.download.TypeScriptAllStubsFile;
import com.intellij.lang.javascript.library.download.TypeScriptDefinitionFilesRootsProvider;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ui.download.DownloadableFileSetDescriptionWithUrl;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptInstallGlobalTypesFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myModuleName;

  public TypeScriptInstallGlobalTypesFix(@Nullable PsiElement element, @NotNull String moduleName) {
    super(element);
    myModuleName = moduleName;
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("npm.modules.install.global.types.fix.name");
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable Editor editor,
                     @NotNull PsiElement element,
                     @NotNull PsiElement endElement) {

    // The element can be invalidated between offering the fix and invoking it; in that case
    // nothing is done.
    if (!element.isValid()) return;

    final JSLibraryManager manager = JSLibraryManager.getInstance(project);
    final LibraryTable table = manager.getLibraryTable(ScriptingLibraryModel.LibraryLevel.GLOBAL);

    final ScriptingLibraryMappings mappings = manager.getLibraryMappings();

    final String libraryName = "@types/" + myModuleName;
    final Library library = table.getLibraryByName(libraryName);
    // A library that exists and is already associated does not return here; it falls through to
    // the download path, just as a missing library does.
    if (library != null && !mappings.isAssociatedWithProject(libraryName)) {
      WriteAction.run(() -> {
        mappings.associateWithProject(libraryName);
        // Committing saves the new mapping before the restart, so the re-run highlighting of the
        // file sees the library.
        manager.commitChanges();
        DaemonCodeAnalyzer.getInstance(project).restart(file);
      });
      return;
    }

    final DownloadableFileSetDescriptionWithUrl descriptionWithUrl =
      TypeScriptAllStubsFile.INSTANCE.getDownloadableFileSetDescription(myModuleName);

    // Null means no definitions are known for this module. The hint needs an editor, so without
    // one the fix ends silently.
    if (descriptionWithUrl == null) {
      if (editor != null) {
        CommonRefactoringUtil.showErrorHint(project,
                                            editor,
                                            JavaScriptBundle.message("dialog.message.cannot.find.module.types", myModuleName),
                                            getName(), null);
      }
      return;
    }

    TypeScriptDefinitionFilesRootsProvider.LibraryCreator.downloadTypesLibrary(
      project,
      descriptionWithUrl,
      null,
      () -> {
        // The callback runs after the download finishes, when the project may be closed or the
        // file gone; an invalid file leads to restarting analysis for the whole project instead of
        // one file.
        if (project.isDisposed()) return;
        if (!file.isValid()) {
          DaemonCodeAnalyzer.getInstance(project).restart();
        }
        else {
          DaemonCodeAnalyzer.getInstance(project).restart(file);
        }
      }
    );
  }

  @Override
  public boolean startInWriteAction() {
    // invoke runs outside a write action because it may start a download; only the mapping change
    // takes its own write action.
    return false;
  }
}
