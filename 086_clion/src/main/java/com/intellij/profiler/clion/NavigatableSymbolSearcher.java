/*
 * Collects navigatable PSI elements for a qualified signature by asking each registered searcher
 * extension and joining their answers in extension-list order. Subclasses supply the lookup; the
 * static entry point does the merging and handles an empty registry.
 */
package com.intellij.profiler.clion;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.util.ArrayUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class NavigatableSymbolSearcher {
  public static final ExtensionPointName<NavigatableSymbolSearcher> EP_NAME =
    ExtensionPointName.create("com.intellij.profiler.clion.navigatableSymbolSearcher");
  protected static final Logger LOG = Logger.getInstance(NavigatableSymbolSearcher.class);

  public static NavigatablePsiElement[] findNavigatableSymbols(@NotNull String qualifiedSignature, @NotNull Project project) {
    final List<NavigatableSymbolSearcher> extensions = EP_NAME.getExtensionList();
    // With no searchers registered, logs a warning and returns the shared empty array.
    if (extensions.isEmpty()) {
      LOG.warn("Cannot find any OCNavigatableSymbolSearcher: return empty result");
      return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
    }
    NavigatablePsiElement[] result = NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
    for (NavigatableSymbolSearcher searcher : extensions) {
      // Results are concatenated, so duplicates across searchers are kept: searchers returning 1
      // and 2 elements yield 3.
      result = ArrayUtil.mergeArrays(result, searcher.doFindNavigatableSymbols(qualifiedSignature, project));
    }
    return result;
  }

  /**
   * Called once per lookup for each registered searcher; its array is appended to the merged
   * result.
   */
  protected abstract NavigatablePsiElement[] doFindNavigatableSymbols(@NotNull String qualifiedSignature, @NotNull Project project);
}
