/*
 * Shared machinery for intentions that put each element of a bracketed list on its own line. A
 * subclass supplies the list PSI class, how to get that list's elements, and whether code style
 * wants breaks next to the opening and closing tokens. isAvailable finds the nearest enclosing
 * list of that class without searching past a GoBlock, and offers the action only when two
 * neighbouring elements share a line. invoke then inserts newline elements into the PSI:
 * optionally after the opening token, before each later element not already first on its line, and
 * optionally before the closing token, where a trailing comma may be added.
 */
package com.selradex.intentions.chop;

import com.selradex.GoParserDefinition;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.formatter.GoInsertMissingCommaPostFormatProcessor;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBlock;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoChopIntentionBase<ListType extends PsiElement> extends GoBaseIntentionAction {
  /**
   * PSI class looked up among the caret element's ancestors by both isAvailable and invoke.
   */
  private final Class<ListType> myListType;

  protected GoChopIntentionBase(Class<ListType> listType) {
    myListType = listType;
  }

  @NotNull
  abstract List<? extends PsiElement> getElements(@NotNull ListType list);

  abstract boolean isAddNewlineAfterOpeningToken(@NotNull ListType element, @NotNull CodeStyleSettings settings);

  abstract boolean isAddNewlineBeforeClosingToken(@NotNull ListType element, @NotNull CodeStyleSettings settings);

  @Override
  public @NotNull @IntentionName String getText() {
    return getFamilyName();
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    return false;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }
    ListType list = getList(element, myListType);
    if (list != null) {
      List<? extends PsiElement> elements = getElements(list);
      // A list with zero or one element has nothing to chop apart.
      if (elements.size() <= 1) {
        return false;
      }
      Document doc = editor.getDocument();
      // available when some element starts on the line where the previous one ends
      int prevElementEndLine = doc.getLineNumber(elements.get(0).getTextRange().getEndOffset());
      for (PsiElement e : CollectionsKt.drop(elements, 1)) {
        int nextElementStartLine = doc.getLineNumber(e.getTextRange().getStartOffset());
        if (nextElementStartLine == prevElementEndLine) {
          return true;
        }
        prevElementEndLine = doc.getLineNumber(e.getTextRange().getEndOffset());
      }
    }
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    ListType list = getList(element, myListType);
    // elements is only read after the null check on list below, so a null never reaches size().
    List<? extends PsiElement> elements = list != null ? getElements(list) : null;
    if (list == null || elements.size() <= 1) {
      return;
    }

    addNewlineAfterOpeningToken(project, editor, list);
    // The first element is skipped because it follows the opening token and is moved only by the
    // opening-token setting.
    for (PsiElement e : CollectionsKt.drop(elements, 1)) {
      if (!GoFormatterUtil.isFirstElementOnLine(e)) {
        // Inserting before the anchor makes same-line block comments in front of the element move
        // down with it.
        list.addBefore(GoElementFactory.createNewLine(project), getLineBreakAnchor(e));
      }
    }
    // Done after all element breaks, using the element list captured before any insertion to find
    // the last element.
    addNewlineBeforeClosingToken(project, editor, list, elements);
  }

  private void addNewlineAfterOpeningToken(@NotNull Project project, @NotNull Editor editor, @NotNull ListType list) {
    PsiElement openingToken = list.getFirstChild();
    if (openingToken != null && isAddNewlineAfterOpeningToken(list, CodeStyle.getSettings(editor)) &&
        !GoFormatterUtil.isLastElementOnLine(openingToken)) {
      list.addAfter(GoElementFactory.createNewLine(project), openingToken);
    }
  }

  private void addNewlineBeforeClosingToken(@NotNull Project project, @NotNull Editor editor, @NotNull ListType list,
                                            @NotNull List<? extends PsiElement> elements) {
    PsiElement closingToken = list.getLastChild();
    if (closingToken != null && isAddNewlineBeforeClosingToken(list, CodeStyle.getSettings(editor)) &&
        !GoFormatterUtil.isFirstElementOnLine(closingToken)) {
      list.addBefore(GoElementFactory.createNewLine(project), closingToken);
      PsiElement lastElement = ContainerUtil.getLastItem(elements);
      // Once the closing token is on its own line, the post-format processor is asked whether a
      // comma is missing between the last element and the closing token.
      if (GoInsertMissingCommaPostFormatProcessor.isMissingTrailingComma(lastElement, list.getLastChild())) {
        list.addAfter(GoElementFactory.createComma(project), lastElement);
      }
    }
  }

  @NotNull
  private static PsiElement getLineBreakAnchor(@NotNull PsiElement element) {
    // single-line block comments directly preceding the element on the same line stay with it
    PsiElement result = element;
    for (PsiElement prev = element.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiWhiteSpace) {
        if (prev.textContains('\n')) {
          break;
        }
      }
      else if (prev.getNode().getElementType() == GoParserDefinition.Lazy.MULTILINE_COMMENT && !prev.textContains('\n')) {
        result = prev;
      }
      else {
        break;
      }
    }
    assert result == element || result.getNode().getElementType() == GoParserDefinition.Lazy.MULTILINE_COMMENT;
    return result;
  }

  @Nullable
  static <T extends PsiElement> T getList(@NotNull PsiElement element, @NotNull Class<T> psiElementClass) {
    // The element itself can match, and the search stops at a GoBlock, so a caret inside a block
    // body does not pick up a list outside that block.
    return PsiTreeUtil.getParentOfType(element, psiElementClass, false, GoBlock.class);
  }
}
