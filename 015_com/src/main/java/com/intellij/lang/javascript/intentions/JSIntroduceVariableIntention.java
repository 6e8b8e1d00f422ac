/*
 * Offers local-variable extraction at the caret. findExpression turns the caret element into one
 * candidate expression. isAvailable filters that candidate through isGenerallyApplicable and
 * isApplicableExpression, and limits carets on expressions that host injected files. invoke runs
 * findExpression again with the same selection state, selects the expression's full range, and
 * hands the file to JSIntroduceVariableHandler. That handler works from the editor selection, so
 * the two calls must agree on the expression; no other state is kept between them.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSWithStatement;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.refactoring.introduceVariable.JSIntroduceVariableHandler;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIntroduceVariableIntention extends BaseElementAtCaretIntentionAction implements Iconable, LowPriorityAction {

  public JSIntroduceVariableIntention() {
    // The action text and the family name use the same bundle message.
    setText(JavaScriptBundle.message("javascript.introduce.variable.title.local"));
  }

  @Override
  public @Nls
  @NotNull
  String getFamilyName() {
    return JavaScriptBundle.message("javascript.introduce.variable.title.local");
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Actions.RefactoringBulb;
  }

  /**
   * True only when the nearest enclosing function of element lies strictly inside context, as with
   * a callback written inside an argument list; such code counts as its own extraction scope.
   */
  private static boolean isInNestedContext(@NotNull PsiElement element, @NotNull PsiElement context) {
    final JSFunctionItem parentFunc = PsiTreeUtil.getParentOfType(element, JSFunctionItem.class);
    return parentFunc != null && PsiTreeUtil.isAncestor(context, parentFunc, true);
  }

  @Contract("null -> false")
  private static boolean isApplicableExpression(@Nullable JSExpression expression) {
    if (expression instanceof JSAssignmentExpression || expression == null) {
      return false;
    }
    final PsiElement parent = expression.getParent();
    if (parent instanceof JSIfStatement && ((JSIfStatement)parent).getCondition() == expression) {
      return false;
    }
    else if (parent instanceof JSSwitchStatement && ((JSSwitchStatement)parent).getSwitchExpression() == expression) {
      return false;
    }
    else if (parent instanceof JSLoopStatement && ((JSLoopStatement)parent).getCondition() == expression) {
      return false;
    }
    else if (parent instanceof JSWithStatement && ((JSWithStatement)parent).getExpression() == expression) {
      return false;
    }
    else if (parent instanceof JSImportStatement) {
      return false;
    }
    else if (parent instanceof JSTypeDeclaration) {
      return false;
    }
    else if (DialectDetector.dialectOfElement(expression) == DialectOptionHolder.OTHER) {
      return false;
    }
    else if (expression instanceof JSClassExpression && parent instanceof ES6ExportDefaultAssignment) {
      JSAttributeList attList = ((ES6ExportDefaultAssignment)parent).getAttributeList();
      if (attList != null && attList.getDecorators().length > 0) {
        return false;
      }
    }
    // An expression with no enclosing JSStatement is rejected.
    final JSStatement statement = PsiTreeUtil.getParentOfType(expression, JSStatement.class);
    return statement != null && hasAcceptableStatementExecutionScope(statement);
  }

  private static boolean hasAcceptableStatementExecutionScope(@NotNull PsiElement statement) {
    // Walks strictly upward and succeeds at the first execution scope that is not embedded
    // content, or is embedded content that ES6PsiUtil counts as a block; embedded content that is
    // not a block is passed over and the walk continues higher.
    return PsiTreeUtil.findFirstParent(statement, true, parent -> {
      if (!(parent instanceof JSExecutionScope)) return false;
      if (!(parent instanceof JSEmbeddedContent)) return true;
      return ES6PsiUtil.isEmbeddedBlock(parent);
    }) != null;
  }

  private static @Nullable JSExpression findExpression(@NotNull PsiElement element, boolean containsSelection) {
    // A caret just before the semicolon of `foo();` steps back to the element in front of it.
    if (PsiUtilCore.getElementType(element) == JSTokenTypes.SEMICOLON) {
      element = element.getPrevSibling();
    } else if (element instanceof PsiWhiteSpace) {
      // Whitespace holding a line break ends the search. Same-line whitespace steps into the last
      // child of the preceding expression statement, so a caret at `foo() |` still finds `foo()`.
      if (element.getText().contains("\n")) return null;
      element = element.getPrevSibling();
      if (!(element instanceof JSExpressionStatement)) return null;
      element = element.getLastChild();
    }

    JSArgumentList list = PsiTreeUtil.getParentOfType(element, JSArgumentList.class);
    // Inside an argument list nothing is offered, unless the element sits in a function nested in
    // that list.
    if (list != null && !isInNestedContext(element, list)) {
      return null;
    }
    final JSCallExpression callExceptionContext = PsiTreeUtil.getParentOfType(element, JSCallExpression.class);
    if (callExceptionContext != null && !isInNestedContext(element, callExceptionContext)) {
      // Example: with the caret in `foo()` of `foo().bar`, the call is the qualifier of the outer
      // reference and null is returned.
      final PsiElement _parent = callExceptionContext.getParent();
      if (_parent instanceof JSReferenceExpression referenceExpression) {
          if (referenceExpression.getQualifier() == callExceptionContext) {
            return null; // introducing variable of returned object is more likely than introducing call expression variable
          }
      }
    }

    final JSReferenceExpression referenceContext = PsiTreeUtil.getParentOfType(element, JSReferenceExpression.class);
    if (referenceContext != null) {
      // References in a type position are never extracted.
      if (JSResolveUtil.isExprInTypeContext(referenceContext)) {
        return null;
      }

      final PsiElement _parent = referenceContext.getParent();
      if (_parent instanceof JSReferenceExpression referenceExpression) {
        if (referenceExpression.getQualifier() == callExceptionContext) {
          return null; // introducing variable of returned object is more likely than introducing call expression variable
        }
      }
    }

    // The search is non-strict, so an expression element counts as its own first candidate; it
    // stops at the JSFile.
    JSExpression candidate = PsiTreeUtil.getContextOfType(element, JSExpression.class, false, JSFile.class);
    JSExpression expression = null;
    while (candidate != null) {
      // An expression directly under a qualified named element ends the whole search with null.
      if (candidate.getParent() instanceof JSQualifiedNamedElement) {
        return null;
      }
      // With a selection, the innermost accepted candidate is returned at once. Without one, each
      // accepted candidate overwrites the last, so the outermost accepted one before the walk
      // stops wins.
      if (JSInheritedLanguagesHelper.isBadExpressionStatement(candidate)) {
        if (containsSelection) {
          return candidate;
        } else {
          expression = candidate;
        }
      }
      final JSExpression context = PsiTreeUtil.getContextOfType(candidate, JSExpression.class);
      // The walk stops at a function expression, or once the candidate lies in a function nested
      // inside the next context. This keeps an expression inside a nested function from widening
      // to the outer one.
      if (context instanceof JSFunctionExpression || context != null && isInNestedContext(candidate, context)) {
        // introducing variables inside nested functions
        break;
      }
      candidate = context;
    }
    if (expression != null) {
      return expression;
    }

    // Fallback when the walk accepted nothing: the whole expression of the enclosing expression
    // statement, if the helper accepts it.
    final JSExpressionStatement expressionStatement =
      PsiTreeUtil.getContextOfType(element, JSExpressionStatement.class);
    if (expressionStatement == null) {
      return null;
    }
    final JSExpression statementExpression = expressionStatement.getExpression();
    if (statementExpression == null ||
        !JSInheritedLanguagesHelper.isBadExpressionStatement(statementExpression)) {
      return null;
    }
    return statementExpression;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    final SelectionModel selectionModel = editor.getSelectionModel();
    // The same selection flag is passed in invoke, so both calls pick the same expression.
    final JSExpression expression = findExpression(element, selectionModel.hasSelection());
    if (!isGenerallyApplicable(selectionModel, expression)) return false;

    final List<Pair<PsiElement, TextRange>> injectedFiles = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(expression);
    // For an expression hosting injected files, such as a literal with injected code, the action
    // appears only with the caret exactly at its start or end offset. A caret inside the fragment
    // gets nothing.
    if (injectedFiles != null && !injectedFiles.isEmpty()) {
      final TextRange textRange = expression.getTextRange();
      final int offset = editor.getCaretModel().getOffset();
      return offset == textRange.getStartOffset() || offset == textRange.getEndOffset();
    }
    return true;
  }

  @Contract("_, null -> false")
  private static boolean isGenerallyApplicable(SelectionModel selectionModel, JSExpression expression) {
    // A null expression fails here, so every later line may dereference it.
    if (!isApplicableExpression(expression)) return false;

    TextRange expressionRange = expression.getTextRange();
    // Example: a selection of `bc` inside the literal `'abcd'` starts after and ends before the
    // literal's range, so the action is not offered.
    if (expression instanceof JSLiteralExpression &&
        selectionModel.hasSelection() &&
        selectionModel.getSelectionStart() > expressionRange.getStartOffset() &&
        selectionModel.getSelectionEnd() < expressionRange.getEndOffset()
      ) {
      // 'abc|def'
      return false;
    }
    // A TypeScript function is rejected when it has more than one declaration, counting its
    // overloads and its implementation.
    if (expression instanceof TypeScriptFunction typeScriptFunction &&
        TypeScriptPsiUtil.getAllOverloadsWithImplementation(typeScriptFunction).size() > 1) {
      return false;
    }

    if (expression instanceof JSFunctionExpression || expression instanceof JSClassExpression) {
      int selectStart = selectionModel.getSelectionStart();
      int selectEnd = selectionModel.getSelectionEnd();
      // With no selection and the caret inside a function or class expression, the action is
      // offered only when the caret is on its single `function` or `class` keyword. If there are
      // zero keywords, or more than one, no such limit applies.
      if (selectStart == selectEnd && expression.getTextRange().contains(selectStart)) {
        ASTNode[] nonWsKeywords = expression.getNode()
          .getChildren(TokenSet.create(JSTokenTypes.FUNCTION_KEYWORD, JSTokenTypes.CLASS_KEYWORD));
        if (nonWsKeywords.length == 1) {
          if (!nonWsKeywords[0].getTextRange().contains(selectStart)) {
            // caret is outside of 'function' keyword
            return false;
          }
        }
      }
    }

    final PsiElement parent = expression.getParent();
    // An expression that is already directly under a variable is rejected.
    if (parent instanceof JSVariable) {
      return false;
    }
    final JSType type = JSResolveUtil.getExpressionJSType(expression);
    // Void-typed expressions are rejected, since they give no value to store.
    if (type instanceof JSVoidType) {
      return false;
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    final JSExpression expression = findExpression(element, editor.getSelectionModel().hasSelection());

    // This holds only when isAvailable passed with the same caret and selection, because
    // findExpression is deterministic for them.
    assert expression != null;

    final TextRange range = expression.getTextRange();

    // Replacing the selection with the expression's full range makes the handler extract exactly
    // this expression. Only this step runs in a write action.
    ApplicationManager.getApplication().runWriteAction(() -> editor.getSelectionModel().
      setSelection(range.getStartOffset(), range.getEndOffset()));

    DataContext context = DataManager.getInstance().getDataContext(editor.getComponent());
    // The handler reads its target from the editor selection set above, not from element.
    new JSIntroduceVariableHandler().invoke(project, editor, element.getContainingFile(), context);
  }

  @Override
  public boolean startInWriteAction() {
    // The intention starts outside a write action; invoke wraps only the selection change in one.
    return false;
  }
}
