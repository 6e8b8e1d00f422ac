/*
 * Flags return statements in JavaScript constructor functions that return a primitive, null or
 * undefined value. The visitor handles function declarations and non-arrow function expressions
 * and filters them through shouldSkip. It then walks each body's return statements without
 * entering nested functions and reports those whose inferred type is primitive. Each report
 * carries a fix that writes a JSDoc return tag with that type onto the enclosing function.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSConstructorReturnsPrimitiveInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder,
                                            @NotNull final LocalInspectionToolSession session) {
    return new JSElementVisitor() {

      @Override
      public void visitJSFunctionDeclaration(JSFunction function) {
        if (shouldSkip(function)) return;

        validateReturns(function);
      }

      @Override
      public void visitJSFunctionExpression(JSFunctionExpression function) {
        // Arrow functions cannot be called with new, so they are never treated as constructors.
        if (function.isArrowFunction() || shouldSkip(function)) return;

        validateReturns(function);
      }

      private void validateReturns(JSFunction function) {
        // forceIgnore stops the walk at nested functions, so a return inside an inner callback is
        // not charged to the constructor.
        SyntaxTraverser.psiTraverser(function)
          .forceIgnore(Conditions.instanceOf(JSFunction.class))
          .filter(JSReturnStatement.class)
          .forEach(node -> {
            JSExpression expression = node.getExpression();
            // The inferred type is expanded recursively before the test, so the check sees its
            // expanded form.
            JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getElementJSType(expression, false));

            // && binds tighter than ||, so a JSPrimitiveType counts only when isPrimitive() is
            // true, while null and undefined types always count; for example return 42 is reported
            // and return {} is not.
            if (type instanceof JSPrimitiveType && ((JSPrimitiveType)type).isPrimitive() || type instanceof JSNullType || type instanceof JSUndefinedType) {
              // The fix receives the type text in code form, e.g. number for return 42.
              holder.registerProblem(node, JavaScriptBundle.message("js.constructor.returns.primitive.inspection.problem"), new SetJSDocReturnTypeFix(type.getTypeText(JSType.TypeTextFormat.CODE)));
            }
          });
      }

      private boolean shouldSkip(JSFunction function) {
        DialectOptionHolder dialect = DialectDetector.dialectOfElement(function);
        // Non-JavaScript dialects are skipped; an element with no detectable dialect is still
        // inspected.
        if (dialect != null && !dialect.isJavaScript()) return true;
        // Among class members only constructors are inspected, and getters are skipped.
        if (JSClassUtils.isClassMember(function) && !function.isConstructor()) return true;
        if (function.isGetProperty()) return true;

        final String name = function.getName();
        // The function must look like a constructor, either by definite analysis or by its name
        // alone.
        if (!JSSymbolUtil.isDefinitelyConstructor(function) && !JSSymbolUtil.isConstructorName(name)) return true; // not a constructor
        // An explicitly declared return type ends the check, so only functions without one are
        // inspected.
        if (function.hasExplicitlyDeclaredReturnType()) return true;

        return false;
      }
    };
  }

  private static final class SetJSDocReturnTypeFix implements LocalQuickFix {
    private final String myType;

    private SetJSDocReturnTypeFix(String type) {myType = type;}

    @NotNull
    @Override
    public String getFamilyName() {
      // The type text is built into the fix name so that the offered action shows which type will
      // be written.
      return JavaScriptBundle.message("js.constructor.returns.primitive.inspection.quickfix", myType);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // The descriptor's element is the return statement, and since nested functions were skipped,
      // its nearest enclosing function is the flagged constructor.
      JSFunction function = PsiTreeUtil.getParentOfType(element, JSFunction.class);
      if (function != null) {

        // A single tag such as return {number} is passed, and the doc comment is updated if
        // present or created otherwise.
        List<String> tagsToCreate = Collections.singletonList("return {" + myType + "}");
        JSDocumentationUtils.createOrUpdateTagsInDocComment(function, tagsToCreate, null, null);
      }
    }
  }
}
