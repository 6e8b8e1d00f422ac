// Stand-in for the host platform: only what the parts call.
package com.selradex.completion;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PairProcessor;

/** Offers import paths, each with its folder where there is one, for completion of imports. */
public interface GoImportPathsProvider {
  void processImportPaths(Module module, GlobalSearchScope scope, boolean allowMainPackage, boolean vendoringEnabled,
                          PairProcessor<? super String, ? super PsiDirectory> processor);
}
