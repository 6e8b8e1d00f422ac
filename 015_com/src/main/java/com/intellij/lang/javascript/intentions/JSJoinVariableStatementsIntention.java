/*
 * Joins a run of adjacent variable statements that share the same keyword and the same declare and
 * export modifiers into one statement. findSubsequentVarStatements gathers the run around the
 * statement holding the element, looking past whitespace and comments between statements, and
 * isAvailable needs at least two. invoke builds the joined text, inserts it before the first
 * statement, moves each old statement's comments onto the new one, deletes the old statements and
 * then reindents the whitespace around comments in front of the result.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.inspections.NewLineEraser;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSJoinVariableStatementsIntention extends JavaScriptIntention {
  public JSJoinVariableStatementsIntention() {
    // The action text equals the family name and is set once here.
    setText(getFamilyName());
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {

    // Assumes isAvailable found a run of two or more; element 0 is first in source order because
    // earlier statements are prepended while collecting.
    final List<JSVarStatement> subsequentVarStatements = findSubsequentVarStatements(element);
    StringBuilder newStatementBuilder = new StringBuilder();

    final JSVarStatement varStatement = subsequentVarStatements.get(0);

    // Modifiers are read from the first statement only, which is enough because the run finder
    // stops at any statement whose declare or export flag differs.
    final boolean isExported = JSPsiImplUtils.hasModifier(varStatement, JSAttributeList.ModifierType.EXPORT);
    final boolean isDeclare = JSPsiImplUtils.hasModifier(varStatement, JSAttributeList.ModifierType.DECLARE);
    if (isExported) {
      newStatementBuilder.append("export ");
    }
    if (isDeclare) {
      newStatementBuilder.append("declare ");
    }
    newStatementBuilder.append(Objects.requireNonNull(varStatement.getVarKeyword()).getText()).append(" ");
    boolean isFirst = true;
    for (JSVarStatement newVarStatement : subsequentVarStatements) {
      // Each declaration's text, initializer included, is copied in order: "let a = 1, b;"
      // followed by "let c;" gives "let a = 1, b, c" plus the code style's statement ending.
      final JSInitializerOwner[] declarations = newVarStatement.getDeclarations();
      for (JSInitializerOwner jsInitializerOwner : declarations) {
        if (isFirst) {
          isFirst = false;
        }
        else {
          newStatementBuilder.append(", ");
        }
        newStatementBuilder.append(jsInitializerOwner.getText());
      }
    }
    newStatementBuilder.append(JSCodeStyleSettings.getSemicolon(element));
    final PsiElement newStatement = JSPsiElementFactory.createJSStatement(newStatementBuilder.toString(), element);
    // The new statement goes before the first old one so it keeps its position; the old statements
    // stay in the tree until the loop below deletes them.
    final JSVarStatement replaced = (JSVarStatement)varStatement.getParent().addBefore(newStatement, varStatement);

    final HashSet<PsiElement> replacedSet = ContainerUtil.newHashSet(replaced);
    for (JSVarStatement oldVarStatement : subsequentVarStatements) {
      final JSInitializerOwner[] initializerOwners = oldVarStatement.getDeclarations();
      // For a single-variable statement its comments follow that variable, the first variable in
      // the new statement with an equal name; a statement with several declarations hands its
      // comments to the whole new statement.
      if (initializerOwners.length == 1 && initializerOwners[0] instanceof JSVariable) {
        String name = ((JSVariable)initializerOwners[0]).getName();
        CommentsMover mover = new CommentsMover(oldVarStatement, true);
        for (JSVariable variable : replaced.getVariables()) {
          if (Objects.equals(name, variable.getName())) {
            final HashSet<PsiElement> set = ContainerUtil.newHashSet(variable);
            mover.move(set, set);
            break;
          }
        }
      }
      else {
        CommentsMover mover = new CommentsMover(oldVarStatement);
        mover.move(replacedSet, replacedSet);
      }

      // The eraser is built while the statement is still in the tree and run only after the
      // delete.
      NewLineEraser eraser = new NewLineEraser(oldVarStatement);
      oldVarStatement.delete();
      eraser.process();
    }

    // Comments moved in front of the new statement can be left with stray whitespace, which is
    // normalized here.
    fixCommentsIndents(editor, replaced);
  }

  private static void fixCommentsIndents(@NotNull Editor editor, @NotNull JSVarStatement replaced) {
    LogicalPosition lp = editor.offsetToLogicalPosition(replaced.getTextOffset());

    int col = lp.column;

    // The indent is the column of the statement's text offset, so a statement at column 4 gives
    // four spaces.
    String shift = StringUtil.repeat(" ", col);

    PsiElement leftSibling = replaced.getPrevSibling();
    List<PsiElement> possiblyToDelete = new ArrayList<>();
    // Walks left over the comments and whitespace preceding the statement; whitespace is
    // collected, and each comment met flushes the whitespace gathered to its right.
    while (leftSibling instanceof PsiComment || leftSibling instanceof PsiWhiteSpace) {
      if (leftSibling instanceof PsiWhiteSpace) {
        possiblyToDelete.add(leftSibling);
      }
      else {
        deleteWhitespaceIfNeeded(shift, possiblyToDelete);
      }
      leftSibling = leftSibling.getPrevSibling();
    }
    // Flushes the whitespace left of the leftmost comment, or all collected whitespace if no
    // comment was met.
    deleteWhitespaceIfNeeded(shift, possiblyToDelete);
  }

  private static void deleteWhitespaceIfNeeded(final @NotNull String shift,
                                               final @NotNull List<PsiElement> possiblyToDelete) {
    if (!possiblyToDelete.isEmpty()) {
      boolean first = true;
      // The list was filled right to left, so reversing it puts the leftmost element first; that
      // one becomes a newline plus the indent and the rest are deleted, leaving one line break per
      // gap.
      for (PsiElement e : ContainerUtil.reverse(possiblyToDelete)) {
        if (first) {
          first = false;
          e.replace(JSChangeUtil.createTokenElement(e, JSTokenTypes.WHITE_SPACE, StringUtil.convertLineSeparators("\r\n") + shift));
        }
        else {
          e.delete();
        }
      }
      // Cleared so the next group starts empty.
      possiblyToDelete.clear();
    }
  }


  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return findSubsequentVarStatements(element).size() > 1;
  }

  @NotNull
  private static List<JSVarStatement> findSubsequentVarStatements(PsiElement element) {
    final PsiElement parent = element.getParent();
    final JSVarStatement varStatement;
    // The element must be a direct child of a variable statement or of a variable; anything else
    // yields an empty list and hides the intention.
    if (parent instanceof JSVarStatement) {
      varStatement = (JSVarStatement)parent;
    }
    else if (parent instanceof JSVariable) {
      varStatement = ((JSVariable)parent).getStatement();
    }
    else {
      varStatement = null;
    }

    if (varStatement == null) return ContainerUtil.emptyList();
    final JSVarStatement.VarKeyword keyword = varStatement.getVarKeyword();
    if (keyword == null) return ContainerUtil.emptyList();
    boolean isDeclare = isDeclare(varStatement);
    boolean isExport = isExport(varStatement);

    List<JSVarStatement> subsequentVarStatements = new ArrayList<>();

    PsiElement previous = PsiTreeUtil.skipWhitespacesAndCommentsBackward(varStatement);
    while (true) {
      // Collection stops at the first neighbour that is not a variable statement or uses a
      // different keyword, so a "const" between two "let" statements splits the run.
      if (!(previous instanceof JSVarStatement) || ((JSVarStatement)previous).getVarKeyword() != keyword) {
        break;
      }
      if (isDeclare != isDeclare(((JSVarStatement)previous))) break;
      if (isExport != isExport(((JSVarStatement)previous))) break;
      // Prepending keeps the list in source order as the scan moves backwards.
      subsequentVarStatements.add(0, (JSVarStatement)previous);
      previous = PsiTreeUtil.skipWhitespacesAndCommentsBackward(previous);
    }
    // The starting statement is always in any non-empty result, between the earlier and later
    // runs.
    subsequentVarStatements.add(varStatement);

    PsiElement sibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(varStatement);
    while (true) {
      if (!(sibling instanceof JSVarStatement) || ((JSVarStatement)sibling).getVarKeyword() != keyword) {
        break;
      }
      if(isDeclare != isDeclare(((JSVarStatement)sibling))) break;
      if(isExport != isExport(((JSVarStatement)sibling))) break;
      subsequentVarStatements.add(((JSVarStatement)sibling));
      sibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(sibling);
    }
    return subsequentVarStatements;
  }

  private static boolean isDeclare(JSVarStatement varStatement) {
    final JSAttributeList attributeList = varStatement.getAttributeList();
    // A statement without an attribute list counts as having no declare modifier.
    return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.DECLARE);
  }

  private static boolean isExport(JSVarStatement varStatement) {
    final JSAttributeList attributeList = varStatement.getAttributeList();
    // Likewise, no attribute list means not exported.
    return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.join.vars.intention");
  }
}
