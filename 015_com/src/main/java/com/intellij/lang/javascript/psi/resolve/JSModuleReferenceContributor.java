package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.impl.JSImportPathConfiguration;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.lang.javascript.frameworks.modules.JSModuleFileReferenceSet;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** Contributes the module names that a framework's module system lets an import use (aliases, mapped paths). */
public interface JSModuleReferenceContributor {
  ExtensionPointName<JSModuleReferenceContributor> EP_NAME = ExtensionPointName.create("JavaScript.moduleReferenceContributor");

  /** The registered contributors, in their order. */
  static @NotNull List<JSModuleReferenceContributor> getSortedExtensions() {
    return EP_NAME.getExtensionList();
  }

  /**
   * The references of a module name that starts at the offset in the host: the module file references of its path's
   * parts (a relative path from the host's folder, else from node_modules, the AMD base folders and the roots).
   */
  static PsiReference @NotNull [] getReferences(@NotNull String unquotedText, @NotNull PsiElement host, int offset,
                                                @Nullable PsiReferenceProvider provider, boolean soft) {
    if (unquotedText.isEmpty()) return PsiReference.EMPTY_ARRAY;
    return new JSModuleFileReferenceSet(unquotedText, host, offset, provider, null) {
      @Override
      protected boolean isSoft() {
        return soft;
      }
    }.getAllReferences();
  }

  /** Whether the contributor works at the place. */
  boolean isApplicable(@NotNull PsiElement place);

  /** Other ways of naming the module that the default descriptor imports from. */
  default @NotNull List<JSImportDescriptor> getImportDescriptors(@NotNull JSImportPathConfiguration configuration,
                                                                 @NotNull JSImportDescriptor descriptor) {
    return Collections.emptyList();
  }
}
