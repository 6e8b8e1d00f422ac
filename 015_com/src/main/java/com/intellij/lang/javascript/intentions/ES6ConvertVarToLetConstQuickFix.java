package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/** Replaces a statement's `var` with `const` where no variable of it is written again, else with `let`. */
public class ES6ConvertVarToLetConstQuickFix implements LocalQuickFix {
  private final SmartPsiElementPointer<JSVarStatement> myStatement;
  private boolean myInBatch;
  private boolean myConservative;
  private boolean myForceFix;
  private Boolean myConst;

  public ES6ConvertVarToLetConstQuickFix(@NotNull JSVarStatement statement) {
    myStatement = SmartPointerManager.getInstance(statement.getProject()).createSmartPsiElementPointer(statement);
  }

  public ES6ConvertVarToLetConstQuickFix setInBatch(boolean inBatch) {
    myInBatch = inBatch;
    return this;
  }

  /** Leaves a statement as it is where one of its variables is used outside its block or before it. */
  public ES6ConvertVarToLetConstQuickFix setConservative(boolean conservative) {
    myConservative = conservative;
    return this;
  }

  /** Makes `const` (true) or `let` (false) whatever the variables' uses. */
  public ES6ConvertVarToLetConstQuickFix forceVariant(boolean toConst) {
    myConst = toConst;
    return this;
  }

  /** Converts even where another declaration of a name would clash. */
  public ES6ConvertVarToLetConstQuickFix setForceFix(boolean force) {
    myForceFix = force;
    return this;
  }

  /** Every variable has a value (where required; a for-in or for-of head's always has) and none is written again. */
  public static boolean canBeConst(@NotNull JSVarStatement statement, boolean requireInitializer, boolean ignoreReassignments) {
    for (JSVariable variable : statement.getVariables()) {
      if (requireInitializer && variable.getInitializer() == null && !(statement.getParent() instanceof JSForInStatement)) return false;
      if (!ignoreReassignments && variable.getNode() instanceof TreeElement &&
          JSTreeUtil.hasLocalReassignments((TreeElement)variable.getNode(), true)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public @NotNull String getName() {
    return myConst == null ? getFamilyName()
                           : JavaScriptBundle.message("js.convert.var.to.let.or.const.fix.to", myConst ? "const" : "let");
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.convert.var.to.let.or.const.inspection.text");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    JSVarStatement statement = myStatement.getElement();
    ASTNode keyword = statement == null ? null : statement.getNode().findChildByType(JSTokenTypes.VAR_KEYWORD);
    if (keyword == null || !myForceFix && !isSafe(statement)) return;
    boolean toConst = myConst != null ? myConst : canBeConst(statement, true, false);
    keyword.getPsi().replace(JSChangeUtil.createTokenElement(statement, toConst ? JSTokenTypes.CONST_KEYWORD : JSTokenTypes.LET_KEYWORD,
                                                             toConst ? "const" : "let"));
  }

  /** No declaration of a name clashes with a block-scoped one; for a conservative batch run, no use lies outside the block or before the statement. */
  private boolean isSafe(@NotNull JSVarStatement statement) {
    ES6ConvertVarToLetConstInspectionBase.ScopeInfo scope = ES6ConvertVarToLetConstInspectionBase.getScopeInformation(statement);
    PsiElement scopeElement = scope.functionParent != null ? scope.functionParent : statement.getContainingFile();
    for (JSVariable variable : statement.getVariables()) {
      var duplicates = ES6ConvertVarToLetConstInspectionBase.findDuplicates(variable, scopeElement, scope.wrappingBlockParent);
      if (!duplicates.first.isEmpty() || !duplicates.second) return false;
      if (!(myInBatch && myConservative)) continue;
      for (JSReferenceExpression reference : PsiTreeUtil.collectElementsOfType(scopeElement, JSReferenceExpression.class)) {
        if (reference.getQualifier() != null || !reference.textMatches(String.valueOf(variable.getName()))) continue;
        if (scope.wrappingBlockParent != null && !PsiTreeUtil.isAncestor(scope.wrappingBlockParent, reference, false)) return false;
        if (reference.getTextRange().getStartOffset() < statement.getTextRange().getStartOffset()) return false;
      }
    }
    return true;
  }
}
