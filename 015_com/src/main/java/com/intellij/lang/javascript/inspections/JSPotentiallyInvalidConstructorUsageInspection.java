/*
 * Finds functions used against their apparent role as constructors in three cases: `new f()` where
 * f may not be a constructor, `F()` called without `new`, and `f.prototype` access. The three
 * visitor handlers share the filter mayHaveProblem. It resolves the reference, rules out
 * parameters, function expressions, classes, functions with a declared return type and some typed
 * variables, then checks the leftmost qualifier. getConstructorProblemKey then chooses a message
 * key from the first letter of the name and the myConsiderUppercaseFunctionsToBeConstructors
 * option, which shapes both the `new` and the `prototype` checks. For calls missing `new`,
 * InsertNewFix rewrites the call with "new " in front.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.util.Arrays;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class JSPotentiallyInvalidConstructorUsageInspection extends JSInspection {

  /**
   * Bound by name in the options panel. When true, a capitalized function that references `this`
   * counts as a constructor, and lowercase names used as constructors are reported. When false,
   * any constructor use without a definite constructor is reported.
   */
  public boolean myConsiderUppercaseFunctionsToBeConstructors = true;

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSNewExpression(JSNewExpression node) {
        if (mayHaveProblem(node)) {
          // This cast holds because mayHaveProblem only returns true when the method expression is
          // a JSReferenceExpression.
          final JSReferenceExpression methodRefExpr = (JSReferenceExpression)node.getMethodExpression();
          final String name = methodRefExpr == null ? null : methodRefExpr.getReferenceName();
          if (!StringUtil.isEmpty(name)) {
            final @PropertyKey(resourceBundle = JavaScriptBundle.BUNDLE) String messageKey =
              getConstructorProblemKey(methodRefExpr, name);
            if (messageKey != null) {
              final PsiElement element = methodRefExpr.getReferenceNameElement();
              // Highlights just the name token when there is one, otherwise the whole reference.
              holder.registerProblem(element != null ? element : methodRefExpr,
                                     JavaScriptBundle.message(messageKey));
            }
          }
        }
      }
      
      @Override
      public void visitJSCallExpression(JSCallExpression node) {
        if (mayHaveProblem(node)) {
          // Continues only when the language helper treats this call as a constructor call written
          // without `new`.
          if (!JSInheritedLanguagesHelper.constructorCallWithoutNewActual(node)) {
            return;
          }
          final JSReferenceExpression methodRefExpr = (JSReferenceExpression)node.getMethodExpression();
          // Qualified calls such as `a.Foo()` are never reported here.
          if (methodRefExpr == null || methodRefExpr.getQualifier() != null) return;
          final String name = methodRefExpr.getReferenceName();
          // Object and Boolean are excluded by name, so `Object(x)` and `Boolean(x)` are not
          // reported.
          if (StringUtil.isEmpty(name) || "Object".equals(name) || "Boolean".equals(name)) return;
          final JSFunction func = JSPsiImplUtils.getPossibleFunction(methodRefExpr.resolve());
          if (func == null) return;

          // `&&` binds tighter than `||`, so this is true if the name looks like a constructor,
          // the option is on and the function references `this`, or if the function is definitely
          // a constructor.
          boolean constructorProblem = JSSymbolUtil.isConstructorName(name) && myConsiderUppercaseFunctionsToBeConstructors && func.isReferencesThis() ||
                                       JSSymbolUtil.isDefinitelyConstructor(func);
          // Functions that declare they may be called without `new`, or that declare a return
          // type, cancel the report.
          if (constructorProblem && func.constructorCanBeInvokedWithoutNew()) constructorProblem = false;
          if (constructorProblem && func.hasExplicitlyDeclaredReturnType()) constructorProblem = false;

          if (constructorProblem) {
            final InsertNewFix insertNewFix = new InsertNewFix(node);
            final PsiElement element = methodRefExpr.getReferenceNameElement();
            holder.registerProblem(element != null ? element : methodRefExpr,
                                   JavaScriptBundle.message("javascript.constructor.call.without.new.message"), insertNewFix);
          }
        }
      }

      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        // Only `X.prototype` with a reference qualifier is checked, so `new` and `prototype` use
        // share the same key logic.
        if ("prototype".equals(node.getReferenceName())) {
          final JSExpression qualifier = node.getQualifier();
          if (qualifier instanceof JSReferenceExpression) {
            final JSReferenceExpression referenceExpression = (JSReferenceExpression)qualifier;
            final String name = referenceExpression.getReferenceName();
            if (!StringUtil.isEmpty(name) && mayHaveProblem(referenceExpression)) {
              final @PropertyKey(resourceBundle = JavaScriptBundle.BUNDLE) String messageKey =
                getConstructorProblemKey(referenceExpression, name);
              if (messageKey != null) {
                final PsiElement element = referenceExpression.getReferenceNameElement();
                holder.registerProblem(element != null ? element : referenceExpression,
                                       JavaScriptBundle.message(messageKey));
              }
            }
          }
        }
      }

      // Method expressions that are not references, such as a call result, are never reported.
      private boolean mayHaveProblem(JSCallLikeExpression node) {
        JSExpression methodExpression = node.getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          return mayHaveProblem((JSReferenceExpression)methodExpression);
        }
        return false;
      }

      private boolean mayHaveProblem(JSReferenceExpression methodRefExpr) {
        final PsiElement parent = methodRefExpr.getParent();
        // True for a plain call such as `F()`, false for `new F()`, since a JSNewExpression is
        // also a JSCallExpression.
        final boolean isJustCallContext = parent instanceof JSCallExpression && !(parent instanceof JSNewExpression);

        if (isJustCallContext) {
          final String name = methodRefExpr.getReferenceName();
          // In plain call context, Number and String are excused in any letter case and Error only
          // in that exact case.
          if ("Number".equalsIgnoreCase(name) || "String".equalsIgnoreCase(name) || "Error".equals(name)) return false;
        }

        // Any resolve target that hits an exclusion returns false at once, so a report needs every
        // target to pass.
        for (ResolveResult r : methodRefExpr.multiResolve(false)) {
          PsiElement elt = r.getElement();
          if (elt != null) {
            JSType type = null;

            // Resolves the element to the function it stands for, such as a variable initialized
            // with a function, so the function checks below apply to it.
            JSFunctionItem possibleFunction = JSPsiImplUtils.calculatePossibleFunction(elt, methodRefExpr, true);
            if (possibleFunction != null) {
              elt = possibleFunction;
            }

            if (elt instanceof JSVariable) {
              if (elt instanceof JSParameter) return false;
              // Variables are excused outside ECMAScript L4 files. Only inside them is the
              // declared type read for the check after this chain.
              if (!elt.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) return false;
              type = ((JSVariable)elt).getJSType();
            }
            else if (elt instanceof JSFunctionExpression) {
              return false;
            }
            else if (elt instanceof JSFunction) {
              final PsiElement eltParent = elt.getContext();
              // In a plain call, functions whose context is a class, a package statement or an
              // ECMAScript L4 file are excused.
              if ((eltParent instanceof JSClass ||
                  eltParent instanceof JSPackageStatement ||
                  eltParent instanceof JSFile && eltParent.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4))
                  && isJustCallContext) {
                return false; // anything besides global function can be a constructor based in 'this' content
              }

              if (((JSFunction)elt).hasExplicitlyDeclaredReturnType()) return false;
            }
            else if (elt instanceof JSClass) {
              return false;
            }

            // Variables typed as a primitive function type or as "Class" are excused.
            if (type != null && (type instanceof JSPrimitiveFunctionType || "Class".equals(type.getTypeText(JSType.TypeTextFormat.SIMPLE)))) return false;
          }
        }

        // Walks to the leftmost qualifier. For `a.b.C` the loop ends on `a`, and for an
        // unqualified `C` it stays on C itself.
        PsiElement qualifier = methodRefExpr;

        while(qualifier instanceof JSReferenceExpression) {
          final JSExpression newQualifier = ((JSReferenceExpression)qualifier).getQualifier();

          if (newQualifier == null) break;
          qualifier = newQualifier;
        }

        // For `ns.Foo` where `ns` resolves to a variable, nothing is reported. Any other
        // resolution, including none, allows a report.
        if (qualifier instanceof JSReferenceExpression && qualifier != methodRefExpr) {
          final PsiElement resolve = ((JSReferenceExpression)qualifier).resolve();

          return !(resolve instanceof JSVariable);
        }
        else if (qualifier instanceof JSThisExpression) {
          return false;
        }
        // Unqualified references and other qualifiers, such as call results, may be reported.
        return true;
      }
    };
  }

  @Nullable
  private @PropertyKey(resourceBundle = JavaScriptBundle.BUNDLE) String getConstructorProblemKey(JSReferenceExpression methodRefExpr,
                                                                                                String name) {
    // Unresolved names produce no message.
    final ResolveResult[] results = methodRefExpr.multiResolve(false);
    if (results.length == 0) return null;
    // With the option on, `new foo()` where no target is definitely a constructor gives the
    // lowercase-name message. With the same option, `new Foo()` falls through to null.
    boolean lowerCasedConstructorProblem =
      Character.isLowerCase(name.charAt(0)) &&
      myConsiderUppercaseFunctionsToBeConstructors &&
      !definitelyHasConstructor(results);
    if (lowerCasedConstructorProblem) {
      return "javascript.constructor.with.lower.case.name.used.message";
    }
    // With the option off, the first letter is ignored and any use without a definite constructor
    // is reported.
    boolean constructorProblem = !myConsiderUppercaseFunctionsToBeConstructors && !definitelyHasConstructor(results);
    if (constructorProblem) {
      return  "javascript.not.a.constructor.call.message";
    }
    return null;
  }

  /**
   * Only resolve results that are valid and point at a definite constructor count.
   */
  private static boolean definitelyHasConstructor(ResolveResult @NotNull [] results) {
    return Arrays.stream(results).anyMatch(it -> it.isValidResult() &&
                                                 JSSymbolUtil.isDefinitelyConstructor(it.getElement()));
  }

  @Override
  public JComponent createOptionsPanel(){
    // The string must match the field name exactly for the checkbox to read and write it.
    return new SingleCheckboxOptionsPanel(JavaScriptBundle.message("javascript.assume.uppercase.functions.to.be.constructors"), this, "myConsiderUppercaseFunctionsToBeConstructors");
  }

  private static class InsertNewFix extends FixAndIntentionAction {
    InsertNewFix(JSCallExpression node) {
      // Stores a reference to the call, which the fix framework later passes to applyFix as
      // psiElement.
      registerElementRefForFix(node, null);
    }

    @Override
    @NotNull
    public String getName() {
      return JavaScriptBundle.message("insert.new.keyword.fix.name");
    }

    @Override
    public boolean startInWriteAction() {
      return true;
    }

    @Override
    protected void applyFix(final Project project, final PsiElement psiElement, @NotNull PsiFile file, @Nullable Editor editor) {
      // The call is reparsed as a JSNewExpression with the formatter off, so "Foo(1)" becomes "new
      // Foo(1)" with its layout kept.
      CodeStyleManager.getInstance(project).performActionWithFormatterDisabled(
        (Runnable)() -> psiElement.replace(JSPsiElementFactory.createJSExpression("new " + psiElement.getText(), psiElement, JSNewExpression.class))
      );
    }
  }
}
