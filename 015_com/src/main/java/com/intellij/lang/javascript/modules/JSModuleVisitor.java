/*
 * A PSI visitor that hands module references to subclass hooks. From clauses of imports and
 * exports go to processImport, require calls with one literal argument go to processRequire, and
 * imported bindings go to visitES6ImportedBinding. Resolution and the pointer for install fixes
 * are passed as callbacks, so that work happens only if a hook calls them. isAvailable lets a
 * subclass skip an element before the import or require hook runs.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Visits a file's module imports: the module path of each import or export from a module, each require call with a literal path,
 *  and each imported binding. */
public abstract class JSModuleVisitor extends PsiElementVisitor {
  /** The modules an import names, resolved when asked. */
  public interface ImportResolver {
    /**
     * Runs only when called, so a hook that never needs the targets never triggers resolution.
     */
    @NotNull Collection<PsiElement> resolveImportModules();
  }

  /** Makes the pointer to the import's module that install fixes keep. */
  public interface ModulePointerBuilder {
    /**
     * Gives the module element that an install quick fix works from.
     */
    @NotNull InstallNodeModuleQuickFix.ModuleElement createPointer();
  }

  public boolean isAvailable(@NotNull PsiElement element) {
    // By default every element is processed.
    return true;
  }

  public void visitES6ImportedBinding(@NotNull ES6ImportedBinding importedBinding) {
  }

  public abstract void processImport(@NotNull PsiElement literalElement, @NotNull String quotedLiteralValue, PsiReference @NotNull [] references,
                                     @NotNull ImportResolver importResolver, @NotNull ModulePointerBuilder pointerBuilder);

  public abstract void processRequire(@NotNull JSCallExpression element, @NotNull JSLiteralExpression argument,
                                      @NotNull ImportResolver importResolver, @NotNull ModulePointerBuilder pointerBuilder);

  @Override
  public void visitElement(@NotNull PsiElement element) {
    // Bindings go to their hook without the isAvailable check that the other two branches make.
    if (element instanceof ES6ImportedBinding) {
      visitES6ImportedBinding((ES6ImportedBinding)element);
    }
    else if (element instanceof ES6FromClause) {
      ES6FromClause fromClause = (ES6FromClause)element;
      String text = fromClause.getReferenceText();
      // A from clause with no reference text is skipped.
      if (text != null && isAvailable(fromClause)) {
        processImport(fromClause, text, fromClause.getReferences(), fromClause::resolveReferencedElements,
                      () -> new InstallNodeModuleQuickFix.ES6FromClauseModuleElement(fromClause));
      }
    }
    else if (element instanceof JSCallExpression && ((JSCallExpression)element).isRequireCall() && isAvailable(element)) {
      JSExpression[] arguments = ((JSCallExpression)element).getArguments();
      // Only require calls with exactly one literal argument are handled, as in require("fs");
      // require(name) and require() are passed over.
      if (arguments.length == 1 && arguments[0] instanceof JSLiteralExpression) {
        JSLiteralExpression literal = (JSLiteralExpression)arguments[0];
        // The literal is resolved through the file reference utility only when the resolver is
        // called.
        processRequire((JSCallExpression)element, literal, () -> JSFileReferencesUtil.resolveModuleReferences(literal),
                       () -> new InstallNodeModuleQuickFix.StringLiteralModuleElement(literal));
      }
    }
  }
}
