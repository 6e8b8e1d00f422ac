package com.intellij.lang.javascript.modules;

import com.intellij.lang.javascript.library.JSPredefinedLibraryProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/** What the module suggestions leave out: the files of the predefined libraries (the bundled typings), which no import names. */
public final class JsModulesSuggester {
  private JsModulesSuggester() {
  }

  /** The files that the registered predefined-library providers give for resolving at the place. */
  public static @NotNull Set<VirtualFile> getPredefinedLibraries(@NotNull PsiElement place) {
    Set<VirtualFile> result = new HashSet<>();
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensionList()) {
      result.addAll(provider.getRequiredLibraryFilesForResolve(place.getProject()));
    }
    return result;
  }
}
