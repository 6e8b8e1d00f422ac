/*
 * Reports writes to constant bindings in JavaScript, TypeScript and ActionScript code as errors. A
 * visitor checks each reference expression whose access is not a pure read, resolves it, and asks
 * isConst whether the target is constant under its dialect's rules. isConstAssignable then exempts
 * writes that count as initialization, such as a readonly parameter assigned inside its own
 * constructor. For a reported write, getQuickFix offers to remove a readonly modifier or to turn
 * const into let, but only when the declaration lies in project sources rather than library files.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSConstStatusOwner;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSVarStatementImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMergedTypeImplicitElement;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.sixrr.inspectjs.InspectionJSFix;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSConstantReassignmentInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder,
                                            @NotNull final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSReferenceExpression(final JSReferenceExpression node) {
        // References that JSResolveUtil.isSelfReference accepts are dropped before any access
        // check.
        if (JSResolveUtil.isSelfReference(node)) {
          return;
        }
        final ReadWriteAccessDetector.Access expressionAccess = JSReadWriteAccessDetector.ourInstance.getExpressionAccess(node);
        // Write and ReadWrite access are both checked, so compound updates such as x += 1 or x++
        // on a constant are reported as well as plain x = 1.
        if (expressionAccess != ReadWriteAccessDetector.Access.Read) {
          checkAssignmentToConst(node, holder);
        }
      }
    };
  }

  private static boolean isConstAssignable(@NotNull JSReferenceExpression node, final PsiElement resolveResult) {
    // ActionScript targets never get an exemption here, so every ActionScript write that isConst
    // accepts is reported.
    if (DialectDetector.isActionScript(resolveResult)) return false;

    if (resolveResult instanceof JSParameter) {
      final JSAttributeList attributeList = ((JSParameter)resolveResult).getAttributeList();

      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.READONLY)) {
        // Walk outward through enclosing functions, stopping at a class boundary, until a
        // constructor is found; ctor stays null if there is none, and then no exemption applies.
        JSFunction ctor = PsiTreeUtil.getContextOfType(resolveResult, JSFunction.class);

        while (ctor != null && !ctor.isConstructor()) {
          ctor = PsiTreeUtil.<JSFunction>getContextOfType(ctor, JSFunction.class, true, JSClass.class);
        }

        // The write is allowed only when the reference lies inside that constructor, e.g. a
        // readonly constructor parameter assigned in the constructor body.
        if (ctor != null && PsiTreeUtil.isContextAncestor(ctor, node, true)) {
          return true;
        }
      }
    }

    // When isSameReference matches the node with its target, the write is treated as allowed.
    if (JSResolveUtil.isSameReference(node, resolveResult)) {
      return true;
    }

    // A this-qualified write such as this.x = 1 is allowed when the nearest enclosing execution
    // scope is a constructor function; inside a nested function the nearest scope is that
    // function, so the exemption is lost.
    if (node.getQualifier() instanceof JSThisExpression) {
       JSExecutionScope fun = PsiTreeUtil.getParentOfType(node, JSExecutionScope.class);

      if (JSResolveUtil.isConstructorFunction(fun)) {
        return true;
      }
    }

    return false;
  }

  private static void checkAssignmentToConst(@NotNull JSReferenceExpression node, @NotNull ProblemsHolder holder) {
    PsiElement resolveResult = node.resolve();

    // When plain resolve yields nothing in TypeScript, fall back to the multi-resolve results to
    // catch merged-type implicit elements.
    if (resolveResult == null && DialectDetector.isTypeScript(node)) {
      // only the first resolve result is considered
      for (final ResolveResult res : node.multiResolve(false)) {
        // An invalid first result, or one that is not a merged-type implicit element, ends the
        // whole check with nothing reported.
        if (!res.isValidResult()) return;
        final PsiElement el = res.getElement();
        if (!(el instanceof TypeScriptMergedTypeImplicitElement)) return;
        resolveResult = el;
        break;
      }
    }
    if (isConst(node, resolveResult)) {
      if (isConstAssignable(node, resolveResult)) {
        return;
      }

      // Highlight just the name identifier, falling back to the whole expression when it has none.
      PsiElement place = node.getReferenceNameElement();
      if (place == null) place = node;
      // resolveResult is non-null here, because isConst returns false for null, which satisfies
      // getQuickFix's NotNull parameter.
      LocalQuickFix quickFix = getQuickFix(resolveResult);

      // quickFix may be null, in which case the error is registered without a fix.
      holder.registerProblem(place, JavaScriptBundle.message("javascript.validation.message.assignment.to.const"), ProblemHighlightType.GENERIC_ERROR, quickFix);
    }
  }

  @Nullable
  private static LocalQuickFix getQuickFix(@NotNull final PsiElement element) {
    final ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
    final VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);

    // No fix is offered for targets without a virtual file or in library files, so the fix never
    // edits code outside project sources.
    if (virtualFile == null || projectFileIndex.isInLibrary(virtualFile) || JSLibraryUtil.isProbableLibraryFile(virtualFile)) {
      return null;
    }

    // A TypeScript field gets a fix only when it carries readonly, and then the fix removes that
    // modifier.
    if (element instanceof TypeScriptField) {
      final JSAttributeList attributeList = ((TypeScriptField)element).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.READONLY)) {
        return JSFixFactory.getInstance().removeReadonlyModifierFix((JSAttributeListOwner)element);
      }
      return null;
    }
    if (element instanceof JSVariable) {
      // For destructured bindings such as const {a, b} = o the enclosing statement is found past
      // the pattern; only a statement whose keyword is const gets the let fix, which changes every
      // binding in it.
      final PsiElement variableStatement = JSDestructuringUtil.getParentSkippingDestructuring((JSElement)element);
      if (!(variableStatement instanceof JSVarStatementImpl)) return null;
      final JSVarStatement.VarKeyword varKeyword = ((JSVarStatementImpl)variableStatement).getVarKeyword();
      if (varKeyword != JSVarStatement.VarKeyword.CONST) return null;
      return new ReplaceConstWithLetKeywordFix((JSVariable)element);
    }

    return null;
  }

  /**
   * A null target is never constant, which the contract states for callers.
   */
  @Contract("_, null -> false")
  private static boolean isConst(@NotNull JSReferenceExpression expression,
                                 @Nullable PsiElement resolveResult) {
    if (resolveResult == null) {
      return false;
    }

    // TypeScript and ActionScript rely only on the target's own const status.
    if (DialectDetector.isTypeScript(expression) || DialectDetector.isActionScript(expression)) {
      return resolveResult instanceof JSConstStatusOwner && ((JSConstStatusOwner)resolveResult).isConst();
    }
    else {
      // In plain JavaScript, variables and implicit elements report their own const flag; a
      // function counts as constant only for read-write access such as f++, and never when it is a
      // function expression or a getter or setter; definitions and properties count as constant
      // only with a JSDoc const tag.
      if (resolveResult instanceof JSVariable) {
        return ((JSVariable)resolveResult).isConst();
      }
      else if (resolveResult instanceof JSImplicitElement) {
        return ((JSImplicitElement)resolveResult).isConst();
      }
      else if (resolveResult instanceof JSFunction) {
        // function expression is assignable
        return !(resolveResult instanceof JSFunctionExpression) &&
               !JSPsiImplUtils.isGetterOrSetter((JSFunction)resolveResult) &&
               JSReadWriteAccessDetector.ourInstance.getExpressionAccess(expression) == ReadWriteAccessDetector.Access.ReadWrite;
      }
      else if ((resolveResult instanceof JSDefinitionExpression || resolveResult instanceof JSProperty) && DialectDetector.isJavaScript(resolveResult)) {
        // The JSDoc comment is found through stubs, and a missing comment means the target is not
        // constant.
        final JSDocComment comment = JSStubBasedPsiTreeUtil.findDocComment(resolveResult);
        return comment != null && comment.hasConstTag();
      }
    }

    // Any other target kind is treated as freely assignable.
    return false;
  }

  /**
   * Rewrites the const keyword of the declaring statement to let so that later writes become
   * legal.
   */
  private static class ReplaceConstWithLetKeywordFix extends InspectionJSFix {
    @NotNull
    private final SmartPsiElementPointer<JSVariable> myNodePointer;

    ReplaceConstWithLetKeywordFix(@NotNull JSVariable variable) {
      // A smart pointer lets the fix find the variable again after edits made between reporting
      // and applying.
      myNodePointer = SmartPointerManager.getInstance(variable.getProject()).createSmartPsiElementPointer(variable);
    }

    @NotNull
    @Override
    public String getName() {
      return JavaScriptBundle.message("javascript.validation.message.assignment.to.const.fix.replace");
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      // The family name reuses the problem's own message text.
      return JavaScriptBundle.message("javascript.validation.message.assignment.to.const");
    }

    @Override
    protected void doFix(Project project, ProblemDescriptor descriptor) throws IncorrectOperationException {
      final JSVariable nodeToUpdate = myNodePointer.getElement();
      // If the variable has since been deleted the pointer yields null and the fix does nothing.
      if (nodeToUpdate == null) return;

      final PsiElement variableStatement = JSDestructuringUtil.getParentSkippingDestructuring(nodeToUpdate);
      if (!(variableStatement instanceof JSVarStatement)) return;

      // Only a direct const keyword token of the statement is replaced; if none is present, for
      // example because it was already changed, nothing happens.
      final ASTNode keywordNode = variableStatement.getNode().findChildByType(JSTokenTypes.CONST_KEYWORD);
      if (keywordNode == null) return;

      // A new let token is built and put in place of the const token, leaving the rest of the
      // statement untouched.
      final PsiElement keyword = JSChangeUtil.createTokenElement(nodeToUpdate, JSTokenTypes.LET_KEYWORD, "let");
      keywordNode.getPsi().replace(keyword);
    }
  }
}
