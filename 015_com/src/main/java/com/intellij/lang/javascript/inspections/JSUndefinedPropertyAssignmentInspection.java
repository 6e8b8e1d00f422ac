/*
 * Reports assignments in plain JavaScript that add a new property to a qualified object whose type
 * does not allow new members. The visitor checks each definition expression, skipping unqualified
 * targets, `this`, `arguments`, library and non-type-checked variables, and types that are global
 * or DOM element types. It then asks the type utilities whether the qualifier's expanded type
 * accepts new properties. The problem is reported on the property name.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class JSUndefinedPropertyAssignmentInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSDefinitionExpression(JSDefinitionExpression node) {
        // Other dialects return early, so only plain JavaScript is checked.
        if (!DialectDetector.isJavaScript(node)) return;
        JSExpression expression = node.getExpression();

        if (!(expression instanceof JSReferenceExpression)) return;

        JSReferenceExpression refExpr = (JSReferenceExpression)expression;
        JSExpression qualifier = refExpr.getQualifier_2();
        // An unqualified target such as `x = 1` defines a variable rather than a property, so it
        // is skipped.
        if (qualifier == null) return;

        if (qualifier instanceof JSReferenceExpression) {
          // Only check qualifiers resolving to type-checked variables other than 'arguments' and library elements
          PsiElement resolvedElement = ((JSReferenceExpression)qualifier).resolve();
          // By operator precedence the `&&` pairs only the implicit-variable test with its name,
          // so a library element is skipped whether or not it is implicit.
          if (!(resolvedElement instanceof JSVariable) ||
              !((JSVariable)resolvedElement).requiresTypeChecking() ||
              (resolvedElement instanceof ImplicitJSVariableImpl &&
               "arguments".equals(((ImplicitJSVariableImpl)resolvedElement).getName()) ||
               JSCorePredefinedLibrariesProvider.isLibraryElement(resolvedElement))) {
            return;
          }
        }

        if (qualifier instanceof JSThisExpression) {
          return;
        }

        // The expanded type is used both for the extensibility test and for the message text, so
        // both see the same type.
        JSType type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getExpressionJSType(qualifier));

        if (isExtensiblePredefinedType(type)) return;

        PsiElement refExprResolve = refExpr.resolve();
        // A reference that resolves to any other element, or to null, returns here, so only an
        // assignment that is its own declaration is a candidate.
        if (refExprResolve != node) {
          return;
        }
        String property = refExpr.getReferenceName();
        if (property == null) return;
        // A record type that already lists the property is exempt; with `p` typed `{x: number}`,
        // `p.x = 1` is not reported.
        if (!JSTypeUtils.isNewPropertiesDefinitionAllowed(type, true) && !(type instanceof JSRecordType && ((JSRecordType) type).hasProperty(property))) {
          PsiElement refName = refExpr.getReferenceNameElement();
          String message = JavaScriptBundle.message("js.undefined.property.assignment.inspection.message", property, type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
          // Falls back to the whole definition when the name element is absent.
          holder.registerProblem(refName != null ? refName : node, message);
        }
      }

      // Returns true if any part of the expanded type is a named global type in its context, or is
      // `HTMLElement` or `Element`.
      private boolean isExtensiblePredefinedType(JSType type) {
        // A `Ref` holds the result because the lambda cannot assign a local variable.
        Ref<Boolean> found = Ref.create(false);

        JSTypeUtils.processExpandedType(it -> {
          if (!(it instanceof JSTypeImpl)) return true;

          String typeText = it.getTypeText(JSType.TypeTextFormat.SIMPLE);

          if (BaseJSSymbolProcessor.isNamedGlobalType(typeText, ((JSTypeImpl)it).getJSContext()) ||
            "HTMLElement".equals(typeText) || "Element".equals(typeText)) {
            found.set(true);
          }

          // Returning true every time lets processing visit each part rather than stop at the
          // first match.
          return true;
        }, type);
        return found.get();
      }
    };
  }
}
