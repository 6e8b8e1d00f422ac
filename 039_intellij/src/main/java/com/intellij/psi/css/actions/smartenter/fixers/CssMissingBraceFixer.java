/*
 * Smart-enter fixer for CSS rulesets that adds missing braces and leaves the caret on a fresh line
 * inside the declaration block. isApplicable, apply and getElementToReformat all find their
 * ruleset through getClosestRuleset. apply either creates a new "{\n}" block after a ruleset that
 * has none, or closes each enclosing block that lacks a '}'. It then runs the start-new-line
 * action, and on both edit paths it commits the document to PSI and unblocks it before returning.
 */
package com.intellij.psi.css.actions.smartenter.fixers;

import com.google.common.collect.Lists;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssMissingBraceFixer implements CssFixer {
  @Override
  public boolean isApplicable(@NotNull final PsiElement psiElement) {
    // Applicable exactly when a ruleset can be found, so apply on an applicable element always
    // returns true.
    return getClosestRuleset(psiElement) != null;
  }

  @Override
  public boolean apply(@NotNull final Editor editor, @NotNull final PsiElement psiElement) {
    final Project project = psiElement.getProject();
    boolean elementChanged = false;
    CssRuleset cssRuleset = getClosestRuleset(psiElement);
    if (cssRuleset != null) {
      // Set before any edit: true is returned whenever a ruleset exists, even if the block already
      // had every brace.
      elementChanged = true;
      final CssBlock cssBlock = cssRuleset.getBlock();
      Document doc = editor.getDocument();
      if (cssBlock == null) {
        int offset = cssRuleset.getTextRange().getEndOffset();
        doc.insertString(offset, "{\n}");
        // The caret lands between '{' and "\n}". For example, a ruleset ending at offset 10 gets
        // '{' at 10 and the caret at 11, so the new-line action opens an empty line inside the
        // braces.
        editor.getCaretModel().moveToOffset(offset + 1);
        plainEnter(editor);
      }
      else {
        // When the element lies on a line before the block, the '{' is put at the end
        // of the first line that does not end with ',' (the end of the selector list),
        // after adding all the missing braces.
        int elementStartLine = doc.getLineNumber(psiElement.getTextRange().getStartOffset());
        int blockLine = doc.getLineNumber(cssBlock.getTextRange().getStartOffset());
        // Only the lines from the element down to the line before the block are scanned.
        if (elementStartLine < blockLine) {
          for (int i = elementStartLine ; i < blockLine ; i++) {
            int startOffset = doc.getLineStartOffset(i);
            int endOffset = doc.getLineEndOffset(i);
            CharSequence lineContents = doc.getCharsSequence().subSequence(startOffset, endOffset);
            // Empty lines are skipped, and a line whose trimmed text ends with ',' is treated as
            // part of the selector list.
            if (lineContents.length() > 0 && !StringUtil.endsWithChar(lineContents.toString().trim(), ',')) {
              // The braces go at block ends, which lie on later lines than line i, so endOffset is
              // not shifted by these insertions.
              addAllMissingBraces(cssBlock, doc);
              doc.insertString(endOffset, "{\n}");
              editor.getCaretModel().moveToOffset(endOffset + 1);
              plainEnter(editor);
              PsiDocumentManager.getInstance(project).commitDocument(doc);
              PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(doc);
              // Returns early after committing, which skips the caret placement below.
              return true;
            }
          }
        }
        // Reached when the element starts on or after the block's line, or when every earlier line
        // is empty or ends with ','.
        addAllMissingBraces(cssBlock, doc);
        placeCaretInDeclarationBlock(editor, doc, cssBlock);
      }
      // Commit so the PSI matches the inserted text, then unblock the document for the actions
      // that follow.
      PsiDocumentManager.getInstance(project).commitDocument(doc);
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(doc);
    }

    return elementChanged;
  }

  /**
   * Collects the block and every enclosing CssBlock, innermost first.
   */
  private static void addAllMissingBraces(@NotNull CssBlock cssBlock, @NotNull Document doc) {
    List<CssBlock> blocks = new ArrayList<>();
    CssBlock currBlock = cssBlock;
    do {
      blocks.add(currBlock);
      //noinspection ConstantConditions
    } while ((currBlock = PsiTreeUtil.getParentOfType(currBlock, CssBlock.class)) != null);

    // Close the outermost block first, then the inner ones; the inner blocks end earlier
    // in the document, so their offsets are not shifted by the earlier insertions.
    for (CssBlock block : Lists.reverse(blocks)) {
      if (block.getRBrace() == null) {
        // Appends "\n}" at the end of any block the parser found without a closing brace.
        doc.insertString(block.getTextRange().getEndOffset(), "\n}");
      }
    }
  }

  private static void placeCaretInDeclarationBlock(@NotNull Editor editor,
                                                   @NotNull Document doc,
                                                   @NotNull CssBlock cssBlock) {
    TextRange blockTextRange = cssBlock.getTextRange();
    // A block whose text is empty or whitespace only.
    if (StringUtil.isEmptyOrSpaces(cssBlock.getText())) {
      // Keep only the first character of an empty block before the enter.
      doc.deleteString(blockTextRange.getStartOffset() + 1, blockTextRange.getEndOffset());
    }
    // The caret stays where it is when the character before it lies inside the block; otherwise it
    // moves to the block start.
    if (!blockTextRange.contains(editor.getCaretModel().getOffset() - 1)) {
      editor.getCaretModel().moveToOffset(blockTextRange.getStartOffset());
    }

    plainEnter(editor);
  }

  private static void plainEnter(Editor editor) {
    // Runs the editor's start-new-line action at the current caret. The cast requires the editor
    // to be an EditorEx so its data context can be read.
    EditorActionHandler actionHandler = EditorActionManager.getInstance().getActionHandler(IdeActions.ACTION_EDITOR_START_NEW_LINE);
    actionHandler.execute(
      editor,
      editor.getCaretModel().getCurrentCaret(),
      ((EditorEx)editor).getDataContext()
    );
  }

  @Override
  @Nullable
  public PsiElement getElementToReformat(@Nullable PsiElement psiElement) {
    CssRuleset ruleSet = getClosestRuleset(psiElement);
    // The block of the ruleset is reformatted, or nothing if no ruleset is found.
    return ruleSet != null ? ruleSet.getBlock() : null;
  }

  @Nullable
  private static CssRuleset getClosestRuleset(@Nullable PsiElement psiElement) {
    // The non-strict lookup lets the element itself count when it is a ruleset.
    CssRuleset cssRuleset = PsiTreeUtil.getParentOfType(psiElement, CssRuleset.class, false);
    if (cssRuleset == null) {
      // Falls back to a direct child ruleset when no ancestor is one.
      cssRuleset = PsiTreeUtil.getChildOfType(psiElement, CssRuleset.class);
    }
    return cssRuleset;
  }
}
