/*
 * Finds which parts of an import declaration nothing else in its file uses. getInfo checks every
 * default binding and named specifier with isUsed and gathers the unused ones into an UnusedInfo.
 * isUnusedTypeScriptImport checks a require-style import the same way. isUsed walks the whole
 * containing file once per imported element, so a declaration with n names costs n full walks.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Which imports of a file nothing in the file refers to. */
public final class ES6UnusedImportsHelper {
  private ES6UnusedImportsHelper() {
  }

  /** The unused parts of an import declaration. */
  public static final class UnusedInfo {
    private final boolean myAllUnused;
    private final boolean myEmpty;
    private final List<ES6ImportedBinding> myBindings;
    private final List<ES6ImportSpecifier> mySpecifiers;

    /**
     * Built only by getInfo; each list is the unused subset of the declaration's parts, in
     * declaration order.
     */
    UnusedInfo(boolean allUnused, boolean empty, List<ES6ImportedBinding> bindings, List<ES6ImportSpecifier> specifiers) {
      myAllUnused = allUnused;
      myEmpty = empty;
      myBindings = bindings;
      mySpecifiers = specifiers;
    }

    /** Nothing the declaration imports is used (an {@code import {} from "m"} too; an {@code import "m"} never). */
    public boolean isAllUnused() {
      return myAllUnused;
    }

    /** The declaration imports no name. */
    public boolean isEmpty() {
      return myEmpty;
    }

    public @NotNull List<ES6ImportedBinding> getUnusedBindings() {
      return myBindings;
    }

    public @NotNull List<ES6ImportSpecifier> getUnusedSpecifiers() {
      return mySpecifiers;
    }
  }

  /**
   * Splits the declaration's parts into used and unused. For example, import a, {b, c} from "m"
   * with only c used gives bindings [a], specifiers [b] and allUnused false.
   */
  public static @NotNull UnusedInfo getInfo(@NotNull ES6ImportDeclaration declaration) {
    List<ES6ImportedBinding> bindings = new ArrayList<>();
    List<ES6ImportSpecifier> specifiers = new ArrayList<>();
    ES6ImportedBinding[] allBindings = declaration.getImportedBindings();
    ES6ImportSpecifier[] allSpecifiers = declaration.getImportSpecifiers();
    for (ES6ImportedBinding binding : allBindings) {
      if (!isUsed(binding)) bindings.add(binding);
    }
    for (ES6ImportSpecifier specifier : allSpecifiers) {
      if (!isUsed(specifier)) specifiers.add(specifier);
    }
    // Emptiness counts only imported names, so a declaration with an empty named clause is still
    // empty.
    boolean empty = allBindings.length == 0 && allSpecifiers.length == 0;
    // With names present, all unused means every binding and every specifier landed in the unused
    // lists; a single used name makes it false.
    boolean allUnused = empty ? declaration.getNamedImports() != null
                              : bindings.size() == allBindings.length && specifiers.size() == allSpecifiers.length;
    return new UnusedInfo(allUnused, empty, bindings, specifiers);
  }

  /** {@code import a = require("m")} whose name nothing refers to. */
  public static boolean isUnusedTypeScriptImport(@NotNull TypeScriptImportStatement statement) {
    // A statement without a name has nothing to refer to and so never counts as unused.
    return statement.getName() != null && !isUsed(statement);
  }

  /** Whether the unused-imports inspection is suppressed for the statement (a {@code noinspection} comment). */
  public static boolean isTypeScriptSuppressedUnused(@NotNull TypeScriptImportStatement statement) {
    return com.intellij.lang.javascript.inspections.JSInspectionSuppressor.isSuppressedForElement(
      statement, com.intellij.lang.javascript.inspections.ES6UnusedImportsInspection.SHORT_NAME);
  }

  /**
   * Whether a reference of the file outside the element resolves to the element or to a part of it (an alias), or, by the
   * name it declares, to what it imports.
   */
  private static boolean isUsed(@NotNull PsiElement imported) {
    // Only declaration parts carry a declared name; for any other element the by-name match below
    // cannot succeed, and only references into the element itself count.
    String name = imported instanceof ES6ImportExportDeclarationPart ? ((ES6ImportExportDeclarationPart)imported).getDeclaredName() : null;
    // brought gathers what the import resolves to, and for a specifier also the targets behind its
    // aliases, so a reference that lands directly on the imported declaration can still count.
    List<PsiElement> brought = new ArrayList<>();
    ResolveResult[] results = imported instanceof ES6ImportSpecifier ? ((ES6ImportSpecifier)imported).multiResolve(false)
                            : imported instanceof ES6ImportedBinding ? ((ES6ImportedBinding)imported).multiResolve(false) : ResolveResult.EMPTY_ARRAY;
    for (ResolveResult result : results) brought.add(result.getElement());
    if (imported instanceof ES6ImportSpecifier) {
      for (ResolveResult result : ((ES6ImportSpecifier)imported).resolveOverAliases()) brought.add(result.getElement());
    }
    // A one-element array lets the anonymous visitor hand its result back out.
    boolean[] used = {false};
    imported.getContainingFile().accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // The imported element is skipped together with its subtree, so its own name never counts
        // as a use of itself.
        if (element == imported) return;
        // An element that is itself a reference is checked alone; otherwise the references it
        // contributes are checked.
        PsiReference[] references = element instanceof PsiReference ? new PsiReference[]{(PsiReference)element} : element.getReferences();
        for (PsiReference reference : references) {
          PsiElement target = reference.resolve();
          // A use is a target inside the import, or a target the import brings in whose reference
          // text equals the declared name. Another name that reaches the same target does not
          // count.
          if (target != null && (PsiTreeUtil.isAncestor(imported, target, false) ||
                                 brought.contains(target) && name != null && name.equals(reference.getRangeInElement().substring(element.getText())))) {
            used[0] = true;
            // The walk stops at the first use; returning also skips this element's children.
            stopWalking();
            return;
          }
        }
        // No use was found here, so the walk descends into the children.
        super.visitElement(element);
      }
    });
    return used[0];
  }
}
