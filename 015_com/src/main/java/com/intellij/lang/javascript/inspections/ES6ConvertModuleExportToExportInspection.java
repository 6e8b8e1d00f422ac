/*
 * Detects top-level CommonJS export assignments such as `exports.a = x`, `module.exports = x` or
 * `module.exports.a = x` where the dialect supports ES6 export declarations.
 * `checkAssignmentGetDefinitionReference` accepts only plain `=` assignments with an initializer
 * in top-level statement position, and returns the dotted parts of the target. `isExport` strips
 * the `exports` or `module.exports` prefix and returns what remains, or null when there is no such
 * prefix. Every match is reported, but the quick fix is offered only for a single simple exported
 * name or a whole-module assignment.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ConvertModuleExportToExportInspection extends JSInspection {
  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSAssignmentExpression(@NotNull JSAssignmentExpression assignment) {
        if (!DialectDetector.hasFeature(assignment, JSLanguageFeature.EXPORT_DECLARATIONS)) return;
        List<String> nameParts = checkAssignmentGetDefinitionReference(assignment);
        if (nameParts == null) return;
        List<String> exportParts = isExport(nameParts, false);
        if (exportParts == null) return;
        // A null name means the target had no parts after the prefix, as in `module.exports = x`;
        // `module.exports.foo = x` gives `foo`.
        String exportedName = exportParts.isEmpty() ? null : exportParts.get(0);
        // these forms are only reported, without a quick fix
        boolean common = ("exports".equals(nameParts.get(0)) && exportParts.isEmpty())
                         || exportParts.size() > 1
                         || !exportParts.isEmpty() &&
                            ("prototype".equals(exportedName) ||
                             "constructor".equals(exportedName) ||
                             (exportedName != null) && exportedName.startsWith("["));
        // The assert holds because `checkAssignmentGetDefinitionReference` already returned null
        // when the expression was missing.
        JSExpression expression = assignment.getDefinitionExpression().getExpression();
        assert expression != null;
        // Examples of report-only forms are `exports = x`, `exports.a.b = x`,
        // `module.exports.prototype = x`, and any name part starting with `[`.
        if (common) {
          holder.registerProblem(
            expression, JavaScriptBundle.message("js.convert.module.exports.into.es6.export.inspection.text")
          );
        }
        else {
          holder.registerProblem(
            expression,
            JavaScriptBundle.message("js.convert.module.exports.into.es6.export.inspection.text"),
            new ES6ConvertModuleExportToExportQuickFix(assignment, exportedName)
          );
        }
      }
    };
  }

  /**
   * Comma expressions are accepted so that an export written as `a = 1, exports.b = 2;` on top
   * level still qualifies.
   */
  static boolean checkContext(@NotNull JSAssignmentExpression assignment) {
    if (!ES6ConvertRequireIntoImportInspection.checkElementIsOnTopLevel(assignment)) return false;
    PsiElement parent = assignment.getParent();
    return parent instanceof JSSourceElement || parent instanceof JSCommaExpression;
  }

  private static List<String> checkAssignmentGetDefinitionReference(@NotNull JSAssignmentExpression assignment) {
    // Compound assignments such as `+=` modify an existing value and are not treated as export
    // definitions.
    if (assignment.getOperationSign() != JSTokenTypes.EQ) return null;
    JSDefinitionExpression definition = assignment.getDefinitionExpression();
    // The initializer is the value that would be exported, so an assignment without one is
    // rejected.
    if (definition == null || definition.getInitializerOrStub() == null || definition.getExpression() == null) return null;
    if (!checkContext(assignment)) return null;
    return JSSymbolUtil.getReferenceParts(definition.getExpression());
  }

  @Nullable
  static List<String> checkAssignmentToBeExport(@NotNull JSAssignmentExpression assignment) {
    List<String> nameParts = checkAssignmentGetDefinitionReference(assignment);
    if (nameParts == null) return null;
    return isExport(nameParts, true);
  }

  @Nullable
  private static List<String> isExport(@NotNull List<String> nameParts, boolean ignoreShortDefaultExport) {
    // `exports.foo` yields `[foo]`; a bare `exports` yields an empty list, or null when the short
    // form is ignored.
    if ("exports".equals(nameParts.get(0))) {
      return ignoreShortDefaultExport && nameParts.size() == 1 ? null : nameParts.subList(1, nameParts.size());
    }
    // `module.exports` yields an empty list, while `module` alone or `module.foo` is not an export
    // and falls through to null.
    if ("module".equals(nameParts.get(0)) && nameParts.size() > 1 && "exports".equals(nameParts.get(1))) {
      return nameParts.subList(2, nameParts.size());
    }
    return null;
  }
}
