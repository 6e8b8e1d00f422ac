/*
 * Reports unqualified references that resolve to a TypeScriptGlobalModuleExportDeclaration and
 * offers to import the name instead. The check runs only in dialects that support import
 * declarations. The visitor filters on qualifier and dialect feature.
 * processUnqualifiedReferenceExpression requires exactly one valid resolve result pointing at such
 * a declaration. processGlobalModuleExportDeclaration chooses the severity from whether the
 * current file is a module, and builds the import fix from the declaration's name.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.modules.imports.JSPlaceElementFilter;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.typescript.intentions.TypeScriptAddImportStatementFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptUMDGlobalInspection extends JSInspection {
  /**
   * Computed once from this class, so other code can name this inspection without repeating a
   * literal.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(TypeScriptUMDGlobalInspection.class);

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSReferenceExpression(@NotNull JSReferenceExpression node) {
        // When no dialect is found, the null check below skips the reference.
        DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(node);
        if (node.getQualifier_2() == null &&
            optionHolder != null &&
            optionHolder.hasFeature(JSLanguageFeature.IMPORT_DECLARATIONS)
        ) {
          processUnqualifiedReferenceExpression(holder, node);
        }
      }
    };
  }

  private static void processUnqualifiedReferenceExpression(@NotNull ProblemsHolder holder, @NotNull JSReferenceExpression node) {
    // Unresolved or ambiguous references, with zero or several results, are skipped because no
    // single declaration can be named.
    ResolveResult[] results = node.multiResolve(false);
    if (results.length != 1) {
      return;
    }
    ResolveResult result = results[0];
    if (!result.isValidResult()) {
      return;
    }
    PsiElement element = result.getElement();
    if (element instanceof TypeScriptGlobalModuleExportDeclaration) {
      processGlobalModuleExportDeclaration(holder, node, (TypeScriptGlobalModuleExportDeclaration)element);
    }
  }

  private static void processGlobalModuleExportDeclaration(@NotNull ProblemsHolder holder,
                                                           @NotNull JSReferenceExpression context,
                                                           @NotNull TypeScriptGlobalModuleExportDeclaration exportDeclaration) {
    // The file counts as a module if it is an external module or the element is in JSX.
    boolean isCurrentFileModule = ES6PsiUtil.isExternalModule(context.getContainingFile())
                                  || DialectDetector.isJSX(context);
    // In batch runs, only module files are reported. In the editor, non-module files still get an
    // INFORMATION-level hint carrying the fix, while module files get a normal warning.
    if (!holder.isOnTheFly() && !isCurrentFileModule) {
      return;
    }
    ProblemHighlightType type = isCurrentFileModule ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                                                    : ProblemHighlightType.INFORMATION;

    String name = exportDeclaration.getName();
    // A nameless declaration leaves nothing to import, so nothing is registered.
    if (name == null) return;

    // The imported name comes from the export declaration, not from the reference text.
    TypeScriptAddImportStatementFix fix = new TypeScriptAddImportStatementFix(name, context, false, JSPlaceElementFilter.DEFAULT_FILTER) {
      @Override
      protected boolean isValidContext(@Nullable PsiElement element) {
        // any valid element is accepted as context
        return element != null && element.isValid();
      }
    };
    // The whole reference is highlighted, with the severity chosen above and the single import
    // fix.
    holder.registerProblem(context,
                           JavaScriptBundle.message("typescript.reference.to.umd.global"),
                           type, new LocalQuickFix[]{fix});
  }
}
