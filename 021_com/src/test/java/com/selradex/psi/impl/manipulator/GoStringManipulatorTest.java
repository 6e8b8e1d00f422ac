/*
 * Checks the Go string manipulator and the literal escaper on literal elements built by hand
 * instead of parsed from a file. Literal gives each test a literal with one token, whose kind
 * follows its first character. The manipulator is looked up by the element's class, and each
 * content change returns a new Literal whose text the assertions read.
 */
package com.selradex.psi.impl.manipulator;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.selradex.StandInTree;
import com.selradex.psi.GoStringLiteral;
import com.selradex.util.GoStringLiteralEscaper;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GoStringManipulatorTest {
  /** A string literal as the Go parser gives it: its one token is the interpreted or the raw string. */
  static class Literal extends StandInTree.Element implements GoStringLiteral {
    Literal(String text) {
      with(text);
    }

    @Override
    public PsiElement getString() {
      // Only a leading double quote makes the token interpreted, and getRawString checks for a
      // backtick, so for any other start both methods return null.
      return getText().startsWith("\"") ? getFirstChild() : null;
    }

    @Override
    public PsiElement getRawString() {
      return getText().startsWith("`") ? getFirstChild() : null;
    }

    @Override
    public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
      return new GoStringLiteralEscaper(this);
    }

    @Override
    public GoStringLiteral updateText(String text) {
      // A new Literal is built instead of editing this one, so handleContentChange's result
      // carries the new text while the old element keeps its own.
      return new Literal(text);
    }
  }

  @BeforeAll
  static void start() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: editing a string literal's value writes it back escaped in an interpreted string and as typed in a raw one. */
  @Test
  void contentChangesAreEscapedInInterpretedStrings() {
    Literal interpreted = new Literal("\"old\"");
    ElementManipulator<Literal> manipulator = ElementManipulators.getManipulator(interpreted);
    assertInstanceOf(GoStringManipulator.class, manipulator);
    // The range leaves out both quotes: in "old", which is five characters long, the value runs
    // from 1 to 4.
    assertEquals(new TextRange(1, 4), manipulator.getRangeInElement(interpreted));
    assertEquals("\"say \\\"hi\\\"\\n\"", manipulator.handleContentChange(interpreted, "say \"hi\"\n").getText());

    Literal raw = new Literal("`old`");
    assertEquals("`a \"b\"\n`", manipulator.handleContentChange(raw, "a \"b\"\n").getText());
  }

  /** The job: a value of one or two characters is escaped as well, so a line break keeps the literal on one line. */
  @Test
  void shortContentIsEscapedToo() {
    Literal literal = new Literal("\"old\"");
    assertEquals("\"\\n\"", ElementManipulators.getManipulator(literal).handleContentChange(literal, "\n").getText());
  }

  @Test
  void escaperMapsDecodedOffsetsBackToTheText() {
    Literal literal = new Literal("\"a\\tb\\u00e9c\"");
    LiteralTextEscaper<? extends PsiLanguageInjectionHost> escaper = literal.createLiteralTextEscaper();
    TextRange inside = escaper.getRelevantTextRange();
    assertEquals(new TextRange(1, 12), inside);
    StringBuilder decoded = new StringBuilder();
    assertTrue(escaper.decode(inside, decoded));
    assertEquals("a\tb\u00e9c", decoded.toString());
    assertEquals(1, escaper.getOffsetInHost(0, inside));
    assertEquals(2, escaper.getOffsetInHost(1, inside));
    assertEquals(4, escaper.getOffsetInHost(2, inside));
    assertEquals(5, escaper.getOffsetInHost(3, inside));
    assertEquals(11, escaper.getOffsetInHost(4, inside));
    assertEquals(12, escaper.getOffsetInHost(5, inside));

    StringBuilder broken = new StringBuilder();
    // \q is not a Go escape, so decoding "bad \q" over the range 1 to 7 inside the quotes reports
    // failure.
    assertFalse(new Literal("\"bad \\q\"").createLiteralTextEscaper().decode(new TextRange(1, 7), broken));
  }
}
