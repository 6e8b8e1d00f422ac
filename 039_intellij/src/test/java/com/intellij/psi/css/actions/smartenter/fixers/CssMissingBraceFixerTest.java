/*
 * Drives CssMissingBraceFixer through minimal hand-written implementations: a document over a
 * StringBuilder, an editor whose caret is a single int field, and PSI elements that know only
 * their text range and parent. Each test builds the ruleset and block tree by hand, with ranges
 * that match the document text, calls isApplicable or apply, and then checks the resulting text
 * and caret offset. Because the elements are built separately from the text, a test that edits the
 * text must keep the ranges consistent with it.
 */
package com.intellij.psi.css.actions.smartenter.fixers;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssRuleset;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Smart enter on a ruleset whose braces are missing, on a text document and hand-made elements.
 */
class CssMissingBraceFixerTest {
  /**
   * Edits happen in place on the builder, so tests read the result straight from doc.text after
   * apply.
   */
  private static final class Text implements Document {
    final StringBuilder text;

    Text(String text) {
      this.text = new StringBuilder(text);
    }

    @Override
    public void insertString(int offset, String s) {
      text.insert(offset, s);
    }

    @Override
    public void deleteString(int start, int end) {
      text.delete(start, end);
    }

    @Override
    public int getLineNumber(int offset) {
      return (int)text.substring(0, offset).chars().filter(c -> c == '\n').count();
    }

    @Override
    public int getLineStartOffset(int line) {
      int offset = 0;
      for (int i = 0; i < line; i++) offset = text.indexOf("\n", offset) + 1;
      return offset;
    }

    @Override
    public int getLineEndOffset(int line) {
      int end = text.indexOf("\n", getLineStartOffset(line));
      // The last line has no newline after it and ends at the text length.
      return end < 0 ? text.length() : end;
    }

    @Override
    public CharSequence getCharsSequence() {
      return text;
    }
  }

  private static final class Editor implements EditorEx {
    final Text document;
    int caret;

    Editor(Text document, int caret) {
      this.document = document;
      this.caret = caret;
    }

    @Override
    public Document getDocument() {
      return document;
    }

    @Override
    public CaretModel getCaretModel() {
      // Every call returns a new CaretModel, but all of them read and write the editor's caret
      // field, so moves made by the fixer show up in editor.caret.
      return new CaretModel() {
        @Override
        public void moveToOffset(int offset) {
          caret = offset;
        }

        @Override
        public int getOffset() {
          return caret;
        }
      };
    }
  }

  /**
   * Has no children and no text of its own, so the fixer can only rely on the range and the parent
   * chain.
   */
  private static class Element implements PsiElement {
    final TextRange range;
    final PsiElement parent;

    Element(TextRange range, PsiElement parent) {
      this.range = range;
      this.parent = parent;
    }

    @Override
    public TextRange getTextRange() {
      return range;
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }
  }

  private static final class Block extends Element implements CssBlock {
    final String text;

    Block(TextRange range, PsiElement parent, String text) {
      super(range, parent);
      this.text = text;
    }

    @Override
    public String getText() {
      return text;
    }

    /**
     * A null right brace marks this block as still open.
     */
    @Override
    public PsiElement getRBrace() {
      return null;
    }
  }

  private static final class Ruleset extends Element implements CssRuleset {
    /**
     * Stays null until a test sets it, which models a ruleset with no braces at all.
     */
    CssBlock block;

    Ruleset(TextRange range, PsiElement parent) {
      super(range, parent);
    }

    @Override
    public CssBlock getBlock() {
      return block;
    }
  }

  private final CssMissingBraceFixer fixer = new CssMissingBraceFixer();

  @Test
  void rulesetWithoutBlockGetsBothBraces() {
    Text doc = new Text("a");
    Editor editor = new Editor(doc, 1);
    Ruleset ruleset = new Ruleset(new TextRange(0, 1), null);

    assertTrue(fixer.isApplicable(ruleset));
    assertTrue(fixer.apply(editor, ruleset));
    assertEquals("a{\n}", doc.text.toString());
    assertEquals(2, editor.caret);
  }

  @Test
  void everyOpenBlockIsClosedInnermostLast() {
    // The outer block starts at the media rule's '{' (index 9) and the inner ruleset at 'a' (index
    // 12); both blocks run to the end of the text and neither has a right brace.
    String text = "@media x {\n a {\n  color: red";
    Text doc = new Text(text);
    Editor editor = new Editor(doc, text.length());
    Ruleset media = new Ruleset(new TextRange(0, text.length()), null);
    Block outer = new Block(new TextRange(9, text.length()), media, text.substring(9));
    Ruleset inner = new Ruleset(new TextRange(12, text.length()), outer);
    inner.block = new Block(new TextRange(15, text.length()), inner, text.substring(15));

    // Only the inner ruleset is passed in, yet two "\n}" are appended, so the fixer also closes
    // the open block it reaches through the parents.
    assertTrue(fixer.apply(editor, inner));
    assertEquals(text + "\n}\n}", doc.text.toString());
    // the caret was inside the inner block and stays there
    assertEquals(text.length(), editor.caret);
  }

  @Test
  void caretOutsideTheBlockMovesToItsStart() {
    // The caret at 0 lies before the block, which starts at 2; the brace goes after the trailing
    // spaces and the caret moves to the block's start.
    Text doc = new Text("a {   ");
    Editor editor = new Editor(doc, 0);
    Ruleset ruleset = new Ruleset(new TextRange(0, 6), null);
    ruleset.block = new Block(new TextRange(2, 6), ruleset, "{   ");

    assertTrue(fixer.apply(editor, ruleset));
    assertEquals("a {   \n}", doc.text.toString());
    assertEquals(2, editor.caret);
  }

  @Test
  void elementOutsideAnyRulesetIsLeftAlone() {
    Text doc = new Text("x");
    Element element = new Element(new TextRange(0, 1), null);

    assertFalse(fixer.isApplicable(element));
    assertFalse(fixer.apply(new Editor(doc, 0), element));
    assertNull(fixer.getElementToReformat(element));
    assertEquals("x", doc.text.toString());
  }
}
