/*
 * Reports `this` inside a nested function where it likely no longer means the enclosing function's
 * `this`. For each function expression, and each function declaration not placed directly in a
 * class, process first gathers the names the function reads as `this.name` in its own scope. It
 * then walks all descendants with a visitor that tracks the innermost nested function, whether
 * that function keeps the outer `this`, and whether it declares its own `this` type.
 * shouldReportThis then requires the reference to name something the outer function also uses or
 * owns, and not be resolved back to the outer function by the context resolver. A set shared
 * across all processed functions lets each expression be reported at most once.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSPotentiallyInvalidUsageOfThisInspection extends JSInspection {

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      // Inner functions are processed again as outer functions of their own, so the same `this`
      // can be reached several times; add returning false stops a duplicate report.
      private final Set<JSThisExpression> processedExpressions = new HashSet<>();

      @Override
      public void visitJSFunctionExpression(@NotNull JSFunctionExpression node) {
        process(node);
      }

      @Override
      public void visitJSFunctionDeclaration(@NotNull final JSFunction node) {
        PsiElement parent = JSResolveUtil.findParent(node);
        if (parent instanceof JSClass) return;
        process(node);
      }

      private void process(@NotNull final JSFunction function) {
        final Set<String> referencedFields = getReferencedFields(function);
        function.acceptChildren(new JSRecursiveElementVisitor() {
          // fun starts as the processed function, so fun != function means the walk is currently
          // inside some nested function.
          JSFunction fun = function;
          boolean sameThis;
          boolean myThisTypeExplicitlyDeclared;

          @Override
          public void visitJSThisExpression(JSThisExpression node) {
            // Nothing is reported directly in the processed function's own body, nor inside a
            // nested function that keeps or declares its `this`.
            if (fun != function && !sameThis && !myThisTypeExplicitlyDeclared) {
              if (shouldReportThis(node, referencedFields, function) && processedExpressions.add(node)) {
                holder.registerProblem(node, JavaScriptBundle.message("javascript.potentially.invalid.usage.of.this"));
              }
            }
          }

          @Override
          public boolean visitAsFunction(JSFunction function) {
            proceedFun(function);
            return true;
          }

          private void proceedFun(JSFunction node) {
            // The state is saved and restored around the descent; without this, `function o(){ var
            // a = function(){}; this.y }` would still see fun as `a` when reaching `this.y` and
            // report it.
            JSFunction prev = fun;
            boolean sameThisSave = sameThis;
            boolean thisTypeExplicitlyDeclaredSave = myThisTypeExplicitlyDeclared;

            fun = node;
            // Both flags describe only the innermost function, so an arrow function inside a
            // rebinding function counts as keeping `this` and its uses are not reported.
            sameThis = isSameThisAsBefore(node);
            myThisTypeExplicitlyDeclared = isThisTypeExplicitlyDeclared(node);

            // Continues the recursive walk into the nested function's children under the new
            // state.
            super.visitJSElement(node);

            fun = prev;
            sameThis = sameThisSave;
            myThisTypeExplicitlyDeclared = thisTypeExplicitlyDeclaredSave;
          }
        });
      }
    };
  }

  private static boolean isThisTypeExplicitlyDeclared(@NotNull JSFunction node) {
    return JSDocumentationUtils.findContextType(node) != null ||
           TypeScriptPsiUtil.getThisParameter(node) != null; // @this declared
  }

  private static boolean shouldReportThis(@NotNull JSThisExpression node,
                                          @NotNull Set<String> referencedFields,
                                          @NotNull JSFunction outerFunction) {
    final PsiElement parent = node.getParent();
    // Only `this` that forms part of a reference such as `this.x` can be reported.
    if (!(parent instanceof JSReferenceExpression)) return false;
    final String referencedName = ((JSReferenceExpression)parent).getReferenceName();

    // E.g. if the outer function reads `this.count` and the inner one also reads `this.count`, the
    // inner use is taken to target the outer object.
    boolean referenceInClass = referencedName != null && referencedFields.contains(referencedName);
    final JSQualifiedNameImpl outerFunctionQName = JSQualifiedNameImpl.fromQualifiedNamedElement(outerFunction);
    if (!referenceInClass) {
      // Failing that, the reference is resolved, and it counts if the resolved element's namespace
      // equals the outer function's qualified name.
      PsiElement resolve = ((JSReferenceExpression)parent).resolve();
      referenceInClass = resolve instanceof JSPsiElementBase
                         && outerFunctionQName != null
                         && outerFunctionQName.equals(((JSPsiElementBase)resolve).getNamespace());
    }
    if (!referenceInClass) {
      return false;
    }

    // if context resolver thinks that this should be resolved to outer function, then don't report it
    final JSNamespace result = JSContextResolver.resolveContext(node);
    // When the context resolver maps this `this` to the outer function's name, the nested function
    // is treated as sharing the outer `this` and no problem is raised.
    final boolean sameThisReportedByContextResolver = result != null
                                                      && outerFunctionQName != null
                                                      && outerFunctionQName.equals(result.getQualifiedName());

    return !sameThisReportedByContextResolver;
  }

  @NotNull
  private static Set<String> getReferencedFields(@NotNull final JSFunction function) {
    // Non-arrow nested functions are ignored because their `this` differs, while arrow functions
    // are traversed, so `() => this.x` adds `x` to the outer function's names.
    final Set<String> referencedFields = new THashSet<>();
    SyntaxTraverser.psiTraverser(function)
                   .forceIgnore(e -> e instanceof JSFunction && !((JSFunction)e).isArrowFunction())
                   .filter(JSThisExpression.class)
                   .forEach(node -> {
                     PsiElement parent = node.getParent();
                     if (parent instanceof JSReferenceExpression) {
                       final String referencedName = ((JSReferenceExpression)parent).getReferenceName();
                       if (referencedName != null) referencedFields.add(referencedName);
                     }
                   });
    return referencedFields;
  }

  /**
   * Checks that `this` inside current {@code node} is same as one in current context
   */
  static boolean isSameThisAsBefore(@NotNull final JSFunction node) {
    final PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(node);
    if (node.isArrowFunction()) return true; // this is not bound by arrow functions, just passed through

    // Only an assignment to a `this` member, as in `this.foo = function(){}`, keeps `this`; any
    // other assignment target, such as `el.onclick = function(){}`, returns false.
    if (parent instanceof JSAssignmentExpression) {
      JSExpression lOperand = ((JSAssignmentExpression)parent).getLOperand();
      // A definition expression wraps the real left-hand reference, so it is unwrapped before
      // checking the qualifier.
      if (lOperand instanceof JSDefinitionExpression) lOperand = ((JSDefinitionExpression)lOperand).getExpression();
      if (lOperand instanceof JSReferenceExpression &&
          ((JSReferenceExpression)lOperand).getQualifier() instanceof JSThisExpression) {
        // this.foo = function() {} - looks legit
        return true;
      }
      return false;
    } else if (parent instanceof JSArgumentList) {
      // Finds the function's position among the call arguments; `arr.forEach(function(){}, this)`
      // passes `this` right after it, as does `var self = this; arr.forEach(function(){}, self)`
      // through the variable's initializer in the same file.
      JSExpression[] arguments = ((JSArgumentList)parent).getArguments();
      PsiFile containingFile = node.getContainingFile();
      for (int i = 0; i < arguments.length; i++) {
        JSExpression argument = arguments[i];
        if (argument != node) continue;
        if (i + 1 < arguments.length) {
          JSExpression nextSibling = arguments[i + 1];
          if (nextSibling instanceof JSReferenceExpression) {
            final PsiElement resolve = ((JSReferenceExpression)nextSibling).resolve();
            if (resolve instanceof JSVariable && resolve.getContainingFile() == containingFile) {
              JSExpression initializer = ((JSVariable)resolve).getInitializer();
              if (initializer != null) nextSibling = initializer;
            }
          }
          if (nextSibling instanceof JSThisExpression) return true;    // some callback or set by timer callback (like A.prototype.func())
        }
        // The loop stops at the function's own position whether or not a following argument
        // matched.
        break;
      }

      // If the callee is a `this` member, as in `this.later(function(){})`, the function is
      // assumed to run with the outer `this`.
      PsiElement grandParent = parent.getParent();
      if (grandParent instanceof JSCallExpression) {
        final JSExpression methodExpression = ((JSCallExpression)grandParent).getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression &&
            ((JSReferenceExpression)methodExpression).getQualifier() instanceof JSThisExpression) return true; // any setTimeout...
      }
    } else if (parent instanceof JSReferenceExpression && parent.getParent() instanceof JSCallExpression) {
      final JSCallExpression callExpression = (JSCallExpression)parent.getParent();
      String name = ((JSReferenceExpression)parent).getReferenceName();
      // `function(){}.bind(this)` with exactly one argument keeps the outer `this`; `.bind(this,
      // x)` falls through to the type check below.
      if ("bind".equals(name)) {
        final JSExpression[] arguments = callExpression.getArguments();
        if (arguments.length == 1 && arguments[0] instanceof JSThisExpression) return true;
      }

      // The call's type, or each member of a union, is checked for a function type whose declared
      // `this` type has the same resolved text as the context type at the reference; any such
      // match returns true.
      JSType exprType = JSResolveUtil.getExpressionJSType(callExpression);
      Iterable<JSType> types = (exprType instanceof JSUnionType) ? ((JSUnionType)exprType).getTypes() : Collections.singletonList(exprType);
      JSNamespace outerThisType = JSContextResolver.resolveContext(parent);
      for (JSType jsType : types) {
        if (jsType instanceof JSFunctionTypeImpl) {
          JSType thisType = ((JSFunctionTypeImpl)jsType).getThisType();
          if (thisType != null && outerThisType != null) {
            if (StringUtil.equals(thisType.getResolvedTypeText(), outerThisType.getResolvedTypeText())) return true;
          }
        }
      }
    }
    // Every other placement, such as a plain declaration or a function passed first to an unknown
    // callee, counts as rebinding `this`.
    return false;
  }

}
