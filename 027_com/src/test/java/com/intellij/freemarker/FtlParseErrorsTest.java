package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlParseErrorsTest {
  /** The parser's error at a directive or comment left open names what is missing, in words. */
  @Test
  void anOpenDirectiveIsReportedAsMissingItsEnd() throws Exception {
    assertEquals(List.of("> expected"), errors(parse("<#if ready")));
    assertEquals(List.of("--> expected"), errors(parse("<#-- a note")));
  }

  /** A negation may itself be negated or be the operand of a unary minus. */
  @Test
  void aNegatedNegationParses() throws Exception {
    assertEquals(List.of(), errors(parse("<#if !!a>${-!b}</#if>")));
  }

  private static List<String> errors(FtlFile file) {
    return PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).stream().map(PsiErrorElement::getErrorDescription).toList();
  }
}
