/*
 * Supplies completion import paths by passing every Go module name stored as a key of the modules
 * index to the processor, without a directory, and only when module integration is enabled for the
 * project.
 */
package com.selradex.vgo.project;

import com.selradex.completion.GoImportPathsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PairProcessor;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class VgoImportPathsProvider implements GoImportPathsProvider {
  @Override
  public void processImportPaths(@NotNull Module module, @NotNull GlobalSearchScope scope, boolean allowMainPackage, boolean vendoringEnabled,
                                 @NotNull PairProcessor<? super String, ? super PsiDirectory> processor) {
    Project project = module.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return;
    // Keys come from the whole project, not from the given scope.
    Collection<String> keys = FileBasedIndex.getInstance().getAllKeys(VgoModulesIndex.KEY, project);
    for (String moduleName : keys) {
      ProgressManager.checkCanceled();
      // A false result from the processor stops the iteration early.
      if (!processor.process(moduleName, null)) return;
    }
  }
}
