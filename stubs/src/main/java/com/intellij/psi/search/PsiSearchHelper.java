// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class PsiSearchHelper {
  private static final PsiSearchHelper instance = new PsiSearchHelper();

  public static PsiSearchHelper getInstance(Project project) {
    return instance;
  }

  public boolean processElementsWithWord(TextOccurenceProcessor processor, SearchScope searchScope, String text, short searchContext,
                                         boolean caseSensitively) {
    return true;
  }

  /** The files that may hold the text: those under the content roots of the scope's project's modules, within the scope, whose text holds it. */
  public boolean processCandidateFilesForText(GlobalSearchScope scope, short searchContext, boolean caseSensitively, String text,
                                              com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor) {
    Project project = scope.getProject() != null ? scope.getProject() : host.Registry.project();
    java.util.Set<com.intellij.openapi.vfs.VirtualFile> files = new java.util.LinkedHashSet<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        com.intellij.openapi.vfs.VfsUtilCore.processFilesRecursively(root, file -> {
          if (!file.isDirectory()) files.add(file);
          return true;
        });
      }
    }
    String word = caseSensitively ? text : text.toLowerCase(java.util.Locale.ROOT);
    for (com.intellij.openapi.vfs.VirtualFile file : files) {
      if (!scope.contains(file)) continue;
      try {
        String content = com.intellij.openapi.vfs.VfsUtilCore.loadText(file);
        if ((caseSensitively ? content : content.toLowerCase(java.util.Locale.ROOT)).contains(word) && !processor.process(file)) return false;
      }
      catch (java.io.IOException ignored) {
      }
    }
    return true;
  }

  public enum SearchCostResult {ZERO_OCCURRENCES, FEW_OCCURRENCES, TOO_MANY_OCCURRENCES}

  /** The stand-in counts no occurrences ahead, so every search is cheap enough. */
  public SearchCostResult isCheapEnoughToSearch(String name, GlobalSearchScope scope, com.intellij.psi.PsiFile fileToIgnore,
                                                com.intellij.openapi.progress.ProgressIndicator progress) {
    return SearchCostResult.FEW_OCCURRENCES;
  }
}
