/*
 * Decides whether a tool integration can be enabled for a module by looking for files with a
 * subclass-supplied name inside the module's content. Each matching file is passed to a per-file
 * check, and the first file that allows enabling decides the result. The boolean and
 * result-returning forms share one search, so they always agree. The default per-file result wraps
 * the subclass's boolean answer.
 */
package com.selradex.tools;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class GoFileBasedToolIntegrator extends GoExternalToolIntegratorBase {
  public GoFileBasedToolIntegrator(@NotNull Project project) {
    super(project);
  }

  @Override
  protected boolean canEnableIntegration(@NotNull Module module, @NotNull ProgressIndicator indicator) {
    // The boolean answer comes from the result-returning search, so both entry points share the
    // same lookup and per-file checks.
    return checkCanEnableIntegration(module, indicator).canEnable();
  }

  @Override
  @NotNull
  protected GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull Module module, @NotNull ProgressIndicator indicator) {
    GlobalSearchScope scope = module.getModuleContentScope();

    String integrationFileName = getIntegrationFileName();
    // An empty name gives nothing to search for, so the answer is FALSE without querying the
    // filename index.
    if (integrationFileName.isEmpty()) {
      return GoCanEnableIntegrationResult.Default.FALSE;
    }

    // The lookup is limited to the module's content scope, so same-named files in other modules
    // are not considered.
    Collection<VirtualFile> integrationFiles = FilenameIndex.getVirtualFilesByName(myProject, integrationFileName, scope);
    for (VirtualFile integrationFile : integrationFiles) {
      // A cancelled indicator throws here, which stops the search between files.
      indicator.checkCanceled();

      GoCanEnableIntegrationResult canEnableIntegrationResult = checkCanEnableIntegration(module, integrationFile, indicator);
      // The first file whose check allows enabling wins and later files are skipped; with two
      // matches where only the second allows it, the second file's result is returned.
      if (canEnableIntegrationResult.canEnable()) {
        return canEnableIntegrationResult;
      }
    }

    // Reached when no file has the name or every matching file was rejected.
    return GoCanEnableIntegrationResult.Default.FALSE;
  }

  @NotNull
  protected abstract String getIntegrationFileName();

  protected abstract boolean canEnableIntegration(@NotNull Module module,
                                                  @NotNull VirtualFile integrationFile,
                                                  @NotNull ProgressIndicator indicator);

  @NotNull
  protected GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull Module goModule,
                                                                   @NotNull VirtualFile integrationFile,
                                                                   @NotNull ProgressIndicator indicator) {
    // Subclasses may override this to return a result richer than a plain true or false.
    return GoCanEnableIntegrationResult.Default.of(canEnableIntegration(goModule, integrationFile, indicator));
  }
}
