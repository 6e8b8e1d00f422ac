package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.inspections.JSDeclarationsAtScopeStartInspection;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.util.text.StringUtil;
import java.util.ArrayList;
import java.util.List;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * The quick fixes that JavaScript's inspections share.
 */
public class JSFixFactory {
  public static JSFixFactory getInstance() {
    return ApplicationManager.getApplication().getService(JSFixFactory.class);
  }

  /**
   * A fix, named by the bundle key, that removes the elements from start to end (siblings, with what lies between them).
   * Every caller gives false for the flag, and nothing here reads it.
   */
  /** The fix that removes the element. */
  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, PsiElement element) {
    return removeASTNodeFix(key, false, element, element);
  }

  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, boolean flag, PsiElement start, PsiElement end) {
    return new RemoveASTNodeFix(JavaScriptBundle.message(key), start, end);
  }

  /** The fix that removes a type argument list, brackets and all. */
  public LocalQuickFixAndIntentionActionOnPsiElement removeGenericArgumentFix(TypeScriptTypeArgumentList arguments) {
    return removeASTNodeFix("javascript.fix.remove.type.arguments", arguments);
  }

  /**
   * The fix that moves a var statement's declarations to the start of its function: the names are declared there (in the
   * first statement where it is a var statement and one statement is wanted, else in a var statement put first), and
   * the initializers stay in place as assignments, so nothing is evaluated earlier than before.
   */
  public LocalQuickFix jsMoveToScopeStartIntentionAction(boolean makeSingleVarStatement) {
    return new MoveToScopeStartFix(makeSingleVarStatement);
  }

  private static class MoveToScopeStartFix implements LocalQuickFix {
    private final boolean mySingleVarStatement;

    MoveToScopeStartFix(boolean singleVarStatement) {
      mySingleVarStatement = singleVarStatement;
    }

    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("js.move.declaration.to.scope.start");
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
      if (!(descriptor.getPsiElement() instanceof JSVarStatement statement)) return;
      JSStatement first = JSDeclarationsAtScopeStartInspection.findContainingFunctionFirstStatement(statement);
      if (first == null) return;
      List<String> names = new ArrayList<>();
      List<String> assignments = new ArrayList<>();
      for (JSVariable variable : statement.getVariables()) {
        names.add(variable.getName());
        JSExpression initializer = variable.getInitializer();
        if (initializer != null) assignments.add(variable.getName() + " = " + initializer.getText());
      }
      if (mySingleVarStatement && first instanceof JSVarStatement firstVar && firstVar.getVarKeyword() == JSVarStatement.VarKeyword.VAR) {
        String text = StringUtil.trimEnd(firstVar.getText().trim(), ";") + ", " + String.join(", ", names) + ";";
        JSChangeUtil.replaceStatement(firstVar, (JSStatement)JSChangeUtil.createStatementFromTextWithContext(text, firstVar).getPsi());
      }
      else {
        ASTNode declaration = JSChangeUtil.createStatementFromTextWithContext("var " + String.join(", ", names) + ";", first);
        first.getParent().addBefore(declaration.getPsi(), first);
      }
      if (assignments.isEmpty()) {
        statement.delete();
      }
      else {
        ASTNode rest = JSChangeUtil.createStatementFromTextWithContext(String.join(", ", assignments) + ";", statement);
        JSChangeUtil.replaceStatement(statement, (JSStatement)rest.getPsi());
      }
    }
  }

  private static class RemoveASTNodeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myText;
    private final PsiElement myEnd;

    RemoveASTNodeFix(String text, PsiElement start, PsiElement end) {
      super(start);
      myText = text;
      myEnd = end;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public String getFamilyName() {
      return myText;
    }

    @Override
    public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
      ASTNode start = startElement.getNode();
      ASTNode end = myEnd.getNode();
      ASTNode parent = start.getTreeParent();
      for (ASTNode node = start; node != null; ) {
        ASTNode next = node.getTreeNext();
        parent.removeChild(node);
        if (node == end) break;
        node = next;
      }
    }
  }
}
