package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.impl.JSImportPathConfiguration;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

/** Contributes the module names that a framework's module system lets an import use (aliases, mapped paths). */
public interface JSModuleReferenceContributor {
  ExtensionPointName<JSModuleReferenceContributor> EP_NAME = ExtensionPointName.create("JavaScript.moduleReferenceContributor");

  /** The registered contributors, in their order. */
  static @NotNull List<JSModuleReferenceContributor> getSortedExtensions() {
    return EP_NAME.getExtensionList();
  }

  /** Whether the contributor works at the place. */
  boolean isApplicable(@NotNull PsiElement place);

  /** Other ways of naming the module that the default descriptor imports from. */
  default @NotNull List<JSImportDescriptor> getImportDescriptors(@NotNull JSImportPathConfiguration configuration,
                                                                 @NotNull JSImportDescriptor descriptor) {
    return Collections.emptyList();
  }
}
