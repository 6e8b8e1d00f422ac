/*
 * An import candidate that is also its own single import descriptor. It pairs a module with one
 * imported element, which is described by exported and imported names, an import type and a prefix
 * kind. It also records where the candidate was found. Subclasses can override getElement to tie
 * the candidate to a declaration.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.lang.javascript.modules.imports.*;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** A candidate that is one import of a module; it knows no element unless a subclass gives it. */
public class JSImportCandidateDescriptor extends JSSimpleImportDescriptor implements JSImportCandidate {
  /**
   * Where the candidate was found; it is only stored and returned.
   */
  private final JSImportCandidate.SourceType mySourceType;

  public JSImportCandidateDescriptor(@NotNull JSImportCandidate.SourceType sourceType,
                                     @NotNull JSModuleDescriptor module,
                                     @Nullable String importedName,
                                     @Nullable String exportedName,
                                     @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind prefixKind,
                                     @NotNull JSImportExportType type) {
    // The element record takes the exported name first, which is the reverse of this constructor's
    // parameter order.
    super(module, new Element(exportedName, importedName, type, prefixKind));
    mySourceType = sourceType;
  }

  public JSImportCandidateDescriptor(@NotNull JSImportCandidate.SourceType sourceType,
                                     @NotNull String moduleName,
                                     @Nullable String importedName,
                                     @Nullable String exportedName,
                                     @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind prefixKind,
                                     @NotNull JSImportExportType type) {
    // A bare module name is wrapped in a simple module descriptor, with null as its first
    // argument, and then passed to the main constructor.
    this(sourceType, new JSModuleDescriptor.SimpleModuleDescriptor(null, moduleName), importedName, exportedName, prefixKind, type);
  }

  public @NotNull JSImportCandidate.SourceType getSourceType() {
    return mySourceType;
  }

  @Override
  public @Nullable JSElement getElement() {
    // Gives no element; the candidate is described only by its names and kinds.
    return null;
  }

  @Override
  public @NotNull List<JSImportDescriptor> getDescriptors() {
    // The candidate is its own descriptor, so the list always holds exactly this object.
    return Collections.singletonList(this);
  }

  /**
   * An unchangeable value holding the imported element's names and kinds; the accessors the
   * interface requires just return its components.
   */
  private record Element(String exportedName, String importedName, JSImportExportType type,
                         ES6ImportExportDeclaration.ImportExportPrefixKind prefixKind) implements JSImportedElementDescriptor {
    @Override
    public @Nullable String getExportedName() {
      return exportedName;
    }

    @Override
    public @Nullable String getImportedName() {
      return importedName;
    }

    @Override
    public @NotNull JSImportExportType getImportType() {
      return type;
    }

    @Override
    public @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind getImportExportPrefixKind() {
      return prefixKind;
    }
  }
}
