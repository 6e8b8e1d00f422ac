package com.intellij.codeInspection.jsp;

import org.junit.jupiter.api.Test;

import static com.intellij.codeInspection.jsp.ELValidationInspectionTest.inspect;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered EL specification inspection on a page: a deferred (#{}) expression in page text needs a Facelets page. */
class ELSpecComplianceInspectionTest {
  @Test
  void deferredExpressionOutsideAttributeIsReportedUnlessThePageDeclaresFacelets() throws Exception {
    assertEquals(1, inspect(ELSpecComplianceInspection.class, "<p>#{bean.name} ${bean.name}</p>").size());
    assertEquals(0, inspect(ELSpecComplianceInspection.class,
                            "<%@ taglib prefix=\"ui\" uri=\"http://xmlns.jcp.org/jsf/facelets\" %><p>#{bean.name}</p>").size());
  }
}
