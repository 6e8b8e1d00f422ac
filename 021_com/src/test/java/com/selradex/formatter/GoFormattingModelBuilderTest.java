/*
 * Tests the registered GoFormattingModelBuilder over a function tree assembled by hand from
 * StandInTree.Element subclasses, each implementing one Go PSI interface. Strings passed to
 * with(...) become leaf text, and whitespace leaves produce no blocks, so sub-block indexes count
 * only tokens and elements. The test prints the indents of the body's sub-blocks and the spacing
 * between neighbouring blocks through their toString and compares them with gofmt's layout.
 */
package com.selradex.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.psi.PsiElement;
import com.selradex.StandInTree;
import com.selradex.psi.GoAddExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMulExpr;
import com.selradex.psi.GoStatement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.stream.Collectors;

import static com.selradex.GoTypes.BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoFormattingModelBuilderTest {
  static class Func extends StandInTree.Element implements GoFunctionDeclaration {
  }

  static class Body extends StandInTree.Element implements GoBlock {
  }

  static class Statement extends StandInTree.Element implements GoStatement {
  }

  /**
   * A sum whose children are the left operand, "+" and the right operand, so the operator is child
   * 1.
   */
  static class Add extends StandInTree.Element implements GoAddExpr {
    @Override
    public PsiElement getOperator() {
      return getChildren()[1];
    }
  }

  /**
   * A product written as "a", " ", "*", " ", "b"; the space leaves count as children, so the
   * operator is child 2.
   */
  static class Mul extends StandInTree.Element implements GoMulExpr {
    @Override
    public PsiElement getOperator() {
      return getChildren()[2];
    }
  }

  /**
   * Renders each sub-block as its text, cut from the whole text by its range, then ":" and its
   * indent, joined by ", ".
   */
  private static String indents(Block block, String text) {
    return block.getSubBlocks().stream().map(sub -> sub.getTextRange().substring(text) + ":" + sub.getIndent())
      .collect(Collectors.joining(", "));
  }

  /**
   * The job: the registered model builder's blocks over "func f() {\nx := a * b+c\ny := x\n}" indent the body's statements,
   * break the line between them, and space the operators as gofmt does: "a*b + c".
   */
  @Test
  void formatsFunctionBody() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    FormattingModelBuilder builder = Registry.<Object>extensions("com.intellij.lang.formatter").stream()
      .filter(GoFormattingModelBuilder.class::isInstance).map(FormattingModelBuilder.class::cast).findFirst().orElseThrow();
    // Builds "func f() {\nx := a * b+c\ny := x\n}"; the body carries the BLOCK element type.
    Func func = new Func().with("func", " ", "f", "(", ")", " ", new Body().as(BLOCK).with(
      "{", "\n",
      new Statement().with("x", " ", ":=", " ", new Add().with(new Mul().with("a", " ", "*", " ", "b"), "+", "c")), "\n",
      new Statement().with("y", " ", ":=", " ", "x"), "\n",
      "}"));
    String text = func.getText();

    Block root = builder.createModel(FormattingContext.create(func, CodeStyle.getSettings(Registry.project()))).getRootBlock();
    // Whitespace makes no blocks, so the root's blocks are func, f, (, ) and the body, which is
    // index 4.
    Block body = root.getSubBlocks().get(4);
    // The braces stay at the function's indent and both statements get a normal indent, though the
    // source has none.
    assertEquals("{:NONE, x := a * b+c:NORMAL, y := x:NORMAL, }:NONE", indents(body, text));
    // Between the two statements: no spaces, exactly one line feed, and at most one blank line
    // kept.
    assertEquals("spaces 0..0, line feeds 1, keeps line breaks, blank lines 1",
                 String.valueOf(body.getSpacing(body.getSubBlocks().get(1), body.getSubBlocks().get(2))));

    // A statement's blocks are x, := and the sum, so index 2 is the sum; the sum's first block is
    // the product.
    Block add = body.getSubBlocks().get(1).getSubBlocks().get(2);
    Block mul = add.getSubBlocks().get(0);
    // One space on each side of "+", so "b+c" becomes "b + c".
    assertEquals("spaces 1..1, line feeds 0, keeps line breaks, blank lines 0",
                 String.valueOf(add.getSpacing(mul, add.getSubBlocks().get(1))));
    // No space between "a" and "*", which together with the line above gives "a*b + c".
    assertEquals("spaces 0..0, line feeds 0, keeps line breaks, blank lines 0",
                 String.valueOf(mul.getSpacing(mul.getSubBlocks().get(0), mul.getSubBlocks().get(1))));
  }
}
