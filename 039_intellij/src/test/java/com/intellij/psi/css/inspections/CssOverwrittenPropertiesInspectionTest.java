/*
 * Runs the overwritten-properties inspection's visitor directly on a hand-built block, without any
 * file or parser, and reads the problems collected in a ProblemsHolder. Each declaration carries
 * only a name, a name element, a one-term value and an important flag. The tests fix which of two
 * repeated declarations is reported and with which message, depending on their order, on
 * !important and on equal values, and they also cover the repeats that are not reported at all.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.CssTermTypes;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Repeated properties in one block, on hand-made declarations.
 */
class CssOverwrittenPropertiesInspectionTest {
  /**
   * Offers text only; it serves as the property-name element, so any check on the name goes
   * through getText.
   */
  private static PsiElement text(String text) {
    return new PsiElement() {
      @Override
      public String getText() {
        return text;
      }
    };
  }

  /**
   * Every term is an identifier, even a value such as "-webkit-box".
   */
  private static CssTerm term(String text) {
    return new CssTerm() {
      @Override
      public CssTermType getTermType() {
        return CssTermTypes.IDENT;
      }

      @Override
      public String getText() {
        return text;
      }
    };
  }

  /**
   * The value list always holds exactly one term; toString gives "name: value", so a failed
   * assertion prints readable declarations.
   */
  private static CssDeclaration decl(String name, String value, boolean important) {
    PsiElement nameElement = text(name);
    CssTermList termList = new CssTermList() {
      @Override
      public PsiElement[] getChildren() {
        return new PsiElement[]{term(value)};
      }
    };
    return new CssDeclaration() {
      @Override
      public String getPropertyName() {
        return name;
      }

      @Override
      public PsiElement getPropertyNameElement() {
        return nameElement;
      }

      @Override
      public CssTermList getValue() {
        return termList;
      }

      @Override
      public boolean isImportant() {
        return important;
      }

      @Override
      public String toString() {
        return name + ": " + value;
      }
    };
  }

  /**
   * Feeds the block straight to visitCssBlock; the results come back in the order they were
   * reported.
   */
  private static List<ProblemDescriptor> inspect(CssDeclaration... declarations) {
    ProblemsHolder holder = new ProblemsHolder();
    CssBlock block = new CssBlock() {
      @Override
      public CssDeclaration[] getDeclarations() {
        return declarations;
      }
    };
    ((CssElementVisitor)new CssOverwrittenPropertiesInspection().buildVisitor(holder, false)).visitCssBlock(block);
    return holder.getResults();
  }

  /**
   * Compares the element by identity and the raw description template, not a formatted message.
   */
  private static void assertProblem(ProblemDescriptor problem, CssDeclaration element, String message) {
    assertSame(element, problem.getPsiElement());
    assertEquals(message, problem.getDescriptionTemplate());
  }

  @Test
  void laterValueOverwritesEarlierOne() {
    CssDeclaration red = decl("color", "red", false);
    CssDeclaration blue = decl("color", "blue", false);
    CssDeclaration margin = decl("margin-top", "0", false);

    // The margin in between does not break the pair: the earlier red is reported as overwritten
    // and the later blue as overwriting.
    List<ProblemDescriptor> problems = inspect(red, margin, blue);
    assertEquals(2, problems.size());
    assertProblem(problems.get(0), red, "The value of 'color' is overwritten");
    assertProblem(problems.get(1), blue, "'color' overwrites the value of 'color'");
  }

  @Test
  void importantEarlierValueWins() {
    // With !important on the earlier declaration the roles swap: red is reported as overwriting
    // and blue as overwritten.
    CssDeclaration red = decl("color", "red", true);
    CssDeclaration blue = decl("color", "blue", false);

    List<ProblemDescriptor> problems = inspect(red, blue);
    assertProblem(problems.get(0), red, "'color' overwrites the value of 'color'");
    assertProblem(problems.get(1), blue, "The value of 'color' is overwritten");
  }

  @Test
  void everyNeighbouringPairIsCompared() {
    CssDeclaration red = decl("color", "red", false);
    CssDeclaration blue = decl("color", "blue", false);
    CssDeclaration green = decl("color", "green", false);

    // Only neighbouring repeats are compared, (red, blue) and then (blue, green), giving two
    // problems each; blue appears in both pairs, which makes four.
    List<ProblemDescriptor> problems = inspect(red, blue, green);
    assertEquals(4, problems.size());
    assertSame(red, problems.get(0).getPsiElement());
    assertSame(blue, problems.get(1).getPsiElement());
    assertSame(blue, problems.get(2).getPsiElement());
    assertSame(green, problems.get(3).getPsiElement());
  }

  @Test
  void equalValueIsReportedAsDuplicate() {
    CssDeclaration first = decl("color", "red", false);
    // Names and values are compared ignoring case, so "Color: RED" repeats "color: red".
    CssDeclaration second = decl("Color", "RED", false);

    List<ProblemDescriptor> problems = inspect(first, second);
    assertEquals(1, problems.size());
    // the earlier one has no effect, so it is the one reported
    assertProblem(problems.get(0), first, "'color' is duplicated by 'Color'");

    // When the earlier duplicate is !important, the later one has no effect and is the one
    // reported.
    CssDeclaration important = decl("color", "red", true);
    CssDeclaration later = decl("color", "red", false);
    assertProblem(inspect(important, later).get(0), later, "'color' is duplicated by 'color'");
  }

  @Test
  void vendorFallbacksAndRepeatableOrTemplatedNamesAreNotReported() {
    // No report for a vendor-prefixed value followed by its plain fallback, for a repeated src, or
    // for a templated name such as "{{name}}".
    assertTrue(inspect(decl("display", "-webkit-box", false), decl("display", "flex", false)).isEmpty());
    assertTrue(inspect(decl("src", "url(a)", false), decl("src", "url(b)", false)).isEmpty());
    assertTrue(inspect(decl("{{name}}", "a", false), decl("{{name}}", "b", false)).isEmpty());
  }
}
