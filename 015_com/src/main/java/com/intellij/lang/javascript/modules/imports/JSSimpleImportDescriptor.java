/*
 * Pairs one module descriptor with one imported-element descriptor. The module accessor returns
 * the stored module, and the exported name, local name, import type and prefix kind are each read
 * straight from the element descriptor. The second constructor builds a SimpleModuleDescriptor
 * from the module element and its unquoted name, then hands off to the first.
 */
package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An import made of a module and what is imported from it. */
public class JSSimpleImportDescriptor implements JSImportDescriptor {
  /**
   * Fixed at construction; both parts are required non-null.
   */
  private final JSModuleDescriptor myModuleDescriptor;
  private final JSImportedElementDescriptor myElement;

  public JSSimpleImportDescriptor(@NotNull JSModuleDescriptor moduleDescriptor, @NotNull JSImportedElementDescriptor element) {
    myModuleDescriptor = moduleDescriptor;
    myElement = element;
  }

  /** The module given by its element (or none) and its name in quotes. */
  public JSSimpleImportDescriptor(@Nullable PsiElement module, @NotNull String quotedModuleName, @NotNull JSImportedElementDescriptor element) {
    // The quotes are removed before storing, so "./util" is kept as ./util.
    this(new JSModuleDescriptor.SimpleModuleDescriptor(module, StringUtil.unquoteString(quotedModuleName)), element);
  }

  @Override
  public @NotNull JSModuleDescriptor getModuleDescriptor() {
    return myModuleDescriptor;
  }

  @Override
  public @Nullable String getExportedName() {
    // Null passes through unchanged from the element descriptor.
    return myElement.getExportedName();
  }

  @Override
  public @Nullable String getImportedName() {
    return myElement.getImportedName();
  }

  @Override
  public @NotNull JSImportExportType getImportType() {
    return myElement.getImportType();
  }

  @Override
  public @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind getImportExportPrefixKind() {
    return myElement.getImportExportPrefixKind();
  }
}
