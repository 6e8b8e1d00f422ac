// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class PsiSearchHelper {
  private static final PsiSearchHelper instance = new PsiSearchHelper();

  public static PsiSearchHelper getInstance(Project project) {
    return instance;
  }

  /**
   * Each whole-word occurrence of the text in the scope (its files, or its elements): the element at it and each of its
   * parents up to the file, with the occurrence's offset in it; false once the processor stops.
   */
  public boolean processElementsWithWord(TextOccurenceProcessor processor, SearchScope searchScope, String text, short searchContext,
                                         boolean caseSensitively) {
    if (text.isEmpty()) return true;
    if (searchScope instanceof LocalSearchScope local) {
      for (com.intellij.psi.PsiElement element : local.getScope()) {
        if (!processWord(element, text, caseSensitively, processor)) return false;
      }
      return true;
    }
    if (!(searchScope instanceof GlobalSearchScope scope)) return true;
    com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(scope.getProject() != null ? scope.getProject() : host.Registry.project());
    return processCandidateFilesForText(scope, searchContext, caseSensitively, text, file -> {
      com.intellij.psi.PsiFile psiFile = manager.findFile(file);
      return psiFile == null || processWord(psiFile, text, caseSensitively, processor);
    });
  }

  private static boolean processWord(com.intellij.psi.PsiElement root, String word, boolean caseSensitively, TextOccurenceProcessor processor) {
    String content = root.getText();
    int rootStart = start(root);
    if (content == null || rootStart < 0) return true;
    if (!caseSensitively) {
      content = content.toLowerCase(java.util.Locale.ROOT);
      word = word.toLowerCase(java.util.Locale.ROOT);
    }
    for (int at = content.indexOf(word); at >= 0; at = content.indexOf(word, at + 1)) {
      int end = at + word.length();
      if (at > 0 && Character.isJavaIdentifierPart(content.charAt(at - 1)) || end < content.length() && Character.isJavaIdentifierPart(content.charAt(end))) continue;
      for (com.intellij.psi.PsiElement e = root.findElementAt(at); e != null && start(e) >= 0; e = e.getParent()) {
        if (!processor.execute(e, at + rootStart - start(e))) return false;
        if (e == root || e instanceof com.intellij.psi.PsiFile) break;
      }
    }
    return true;
  }

  /** Where the element starts in its file; -1 where that is not known. */
  private static int start(com.intellij.psi.PsiElement element) {
    if (element.getTextRange() != null) return element.getTextRange().getStartOffset();
    if (element.getNode() != null) return element.getNode().getStartOffset();
    return element instanceof com.intellij.psi.PsiFile ? 0 : -1;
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
