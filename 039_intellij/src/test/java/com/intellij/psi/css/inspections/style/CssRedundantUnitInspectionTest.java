/*
 * Runs the redundant-unit inspection's visitor over a hand-made declaration and checks what it
 * reports. Each term's first child's first child is the number token, and that token's next
 * sibling is the unit token or whitespace. The match data gives every term the same value
 * descriptor, so each test decides whether the terms count as lengths. Problems are collected in a
 * ProblemsHolder, and the token's deleted flag shows what the quick fix removed.
 */
package com.intellij.psi.css.inspections.style;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A zero with a unit, on hand-made terms: "0" followed by its unit token.
 */
class CssRedundantUnitInspectionTest {
  /** A CSS token that records its deletion. */
  private static class Token extends CssTokenImpl {
    final PsiElement next;
    boolean deleted;

    Token(String text, PsiElement next) {
      // The type depends on whether a sibling was given. A token with one is typed CSS_NUMBER,
      // like "0" before "px"; a token without one is typed CSS_IDENT, like the "px" itself.
      super(next == null ? CssElementTypes.CSS_IDENT : CssElementTypes.CSS_NUMBER, text);
      this.next = next;
    }

    @Override
    public PsiElement getNextSibling() {
      return next;
    }

    @Override
    public void delete() {
      // Only records the call, so the test can see that the fix deleted the unit.
      deleted = true;
    }
  }

  /**
   * The number token sits two levels down: the term, then a wrapper, then the token.
   */
  private static CssTerm term(Token number) {
    PsiElement wrapper = new PsiElement() {
      @Override
      public PsiElement getFirstChild() {
        return number;
      }
    };
    return new CssTerm() {
      @Override
      public PsiElement getFirstChild() {
        return wrapper;
      }
    };
  }

  private static List<ProblemDescriptor> inspect(CssValueDescriptor matched, CssTerm... terms) {
    CssValueMatchData matchData = new CssValueMatchData() {
      @Override
      public CssValueDescriptor findDeepestDescriptorForElement(CssTerm term) {
        return matched;
      }
    };
    CssTermList termList = new CssTermList() {
      @Override
      public CssTerm[] getTerms() {
        return terms;
      }

      @Override
      public CssValueMatchData matchWithValueDescriptor(CssValueDescriptor descriptor) {
        return matchData;
      }
    };
    CssDeclaration declaration = new CssDeclaration() {
      @Override
      public Collection<? extends CssPropertyDescriptor> getDescriptors() {
        return List.of(new CssPropertyDescriptor() {
        });
      }

      @Override
      public CssTermList getValue() {
        return termList;
      }
    };
    ProblemsHolder holder = new ProblemsHolder();
    ((CssElementVisitor)new CssRedundantUnitInspection().buildVisitor(holder, true)).visitCssDeclaration(declaration);
    return holder.getResults();
  }

  @Test
  void unitOfALengthZeroIsReportedAndRemoved() {
    Token px = new Token("px", null);
    Token ten = new Token("10", new Token("px", null));
    // There are two terms, "0px" and "10px". Only the first has a zero, so exactly one problem is
    // expected, placed on its px token.
    List<ProblemDescriptor> problems = inspect(new CssLengthValue(), term(new Token("0", px)), term(ten));

    assertEquals(1, problems.size());
    ProblemDescriptor problem = problems.get(0);
    assertSame(px, problem.getPsiElement());
    assertEquals("Redundant measure unit", problem.getDescriptionTemplate());
    problem.getFixes()[0].applyFix(null, problem);
    assertTrue(px.deleted);
  }

  @Test
  void zeroWithoutUnitOrOfAnotherKindIsLeftAlone() {
    PsiWhiteSpace space = new PsiWhiteSpace() {
    };
    // A zero followed by whitespace has no unit, and a zero with px under a name descriptor is not
    // a length, so neither is reported.
    assertTrue(inspect(new CssLengthValue(), term(new Token("0", space))).isEmpty());
    assertTrue(inspect(new CssNameValue(), term(new Token("0", new Token("px", null)))).isEmpty());
  }
}
