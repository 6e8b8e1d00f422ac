/*
 * Tests the join and chop intentions on argument lists assembled from parts: plain strings for
 * parentheses, commas and whitespace, and Ref elements for the arguments. Every document is "f"
 * plus the list's text, and arguments() places the list at offset 1 to match that leading "f".
 * Join is checked by the document's text, chop by the list element's own text. One chop case
 * switches the Go code style setting for the closing parenthesis and restores it in finally, so
 * later tests see the default.
 */
package com.selradex.intentions.chop;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.selradex.GoLanguage;
import com.selradex.StandInTree;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReferenceExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChopAndJoinArgumentsTest {
  static class Args extends StandInTree.Element implements GoArgumentList {
    @Override
    public List<GoExpression> getExpressionList() {
      List<GoExpression> result = new ArrayList<>();
      // Commas and whitespace strings are not expressions, so "(", a, ",", "\n\t", b gives the
      // list [a, b].
      for (PsiElement child : getChildren()) if (child instanceof GoExpression) result.add((GoExpression)child);
      return result;
    }
  }

  static class Ref extends StandInTree.Element implements GoReferenceExpression {
  }

  /** The argument list of a call "f(...)" whose parts are given, laid out after "f". */
  private static Args arguments(Object... parts) {
    // Offset 1 is the length of the "f" that every document here starts with.
    return new Args().with(parts).at(1);
  }

  private static Ref ref(String name) {
    return new Ref().with(name);
  }

  private static Editor editor(Document document) {
    return new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }
    };
  }

  private static <T> T intention(Class<T> type) {
    return Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  @BeforeAll
  static void start() throws Exception {
    // Runs once for the class, before any test looks up intentions or the project.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: joining puts the arguments on one line, one space after each comma, none inside the parentheses. */
  @Test
  void joinPutsArgumentsOnOneLine() {
    Project project = Registry.project();
    Ref b = ref("b");
    // The list text is "(\n\ta,\n\tb,  c\n)": arguments on separate lines with irregular spacing.
    Args args = arguments("(", "\n\t", ref("a"), ",", "\n\t", b, ",", "  ", ref("c"), "\n", ")");
    Document document = new DocumentImpl("f" + args.getText());
    PsiElementBaseIntentionAction join = intention(GoJoinArgumentsIntention.class);
    // Asked on b's first child, the text leaf inside the argument.
    assertTrue(join.isAvailable(project, editor(document), b.getFirstChild()));
    join.invoke(project, editor(document), b.getFirstChild());
    // Both newlines and the double space collapse to single spaces after commas, with nothing next
    // to the parentheses.
    assertEquals("f(a, b, c)", document.getText());

    Ref y = ref("y");
    Args oneLine = arguments("(", ref("x"), ",", " ", y, ")");
    // The list is already on one line, so join is not offered.
    assertFalse(join.isAvailable(project, editor(new DocumentImpl("f" + oneLine.getText())), y));
  }

  /** The job: chopping breaks the line before every argument after the first (the formatter then trims and indents); a closing parenthesis set to move gets a comma before it. */
  @Test
  void chopPutsEachArgumentOnItsOwnLine() {
    Project project = Registry.project();
    PsiElementBaseIntentionAction chop = intention(GoChopArgumentsIntention.class);
    Ref b = ref("b");
    // Text is "(a, b,\n\tc)": only b shares the line with the first argument, while c already
    // starts a line of its own.
    Args args = arguments("(", ref("a"), ",", " ", b, ",", "\n\t", ref("c"), ")");
    Editor editor = editor(new DocumentImpl("f" + args.getText()));
    assertTrue(chop.isAvailable(project, editor, b));
    chop.invoke(project, editor, b);
    // A newline is inserted before b; the space after "a," stays and c is left as it was.
    assertEquals("(a, \nb,\n\tc)", args.getText());
    // Every argument now starts a line, so chop is no longer offered.
    assertFalse(chop.isAvailable(project, editor(new DocumentImpl("f" + args.getText())), b));

    CommonCodeStyleSettings settings = CodeStyle.getSettings(project).getCommonSettings(GoLanguage.INSTANCE);
    // With this on, the closing parenthesis also moves to a new line and gets a comma before it,
    // giving "(x, \ny,\n)".
    settings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = true;
    try {
      Ref y = ref("y");
      Args other = arguments("(", ref("x"), ",", " ", y, ")");
      chop.invoke(project, editor(new DocumentImpl("f" + other.getText())), y);
      assertEquals("(x, \ny,\n)", other.getText());
    }
    finally {
      // Restored even if an assertion above fails, since the settings object is shared by the
      // project.
      settings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = false;
    }
  }
}
