package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.codeInspection.ProblemDescriptor;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static com.intellij.codeInspection.jsp.ELValidationInspectionTest.inspect;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered unescaped-EL inspection on a page's body: {@code ${user}} writes the bean's text as it is, and is
 * reported; a literal, a comparison or a conditional between literals cannot carry markup, and is not.
 */
class JspUnescapedElInspectionTest {
  @Test
  void beanTextInThePageBodyIsReportedAndSafeValuesAreNot() throws Exception {
    List<ProblemDescriptor> problems = inspect(JspUnescapedElInspection.class,
                                               "<p>${user}</p><p>${'text'} ${user.age > 2} ${empty user ? 'a' : 'b'}</p>");
    assertEquals(List.of("Unescaped EL expression ${user}"),
                 problems.stream().map(p -> p.getDescriptionTemplate() + " " + p.getPsiElement().getText()).toList());
  }

  @Test
  void escapedBodyTextIsNotReportedAndUnescapedGetsTheEscapeFix() throws Exception {
    List<ProblemDescriptor> problems = inspect(JspUnescapedElInspection.class, "<p>${fn:escapeXml(user)}</p><p>${user}</p>");
    assertEquals(List.of("${user} [Wrap in JSTL escapeXml() function]"),
                 problems.stream().map(p -> p.getPsiElement().getText() + " " + Arrays.stream(p.getFixes()).map(f -> f.getName()).toList()).toList());
  }
}
