package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemDescriptor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered inspection on a page of a module: a message key of a JSTL format tag that no properties file holds is reported. */
class JspPropertiesInspectionTest {
  @Test
  void messageKeyMissingFromThePropertiesFilesIsReported(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("messages.properties"), "greeting=Hello\n");
    List<ProblemDescriptor> problems = ELDeferredExpressionsInspectionTest.inspect(JspPropertiesInspection.class, dir,
      "<%@ taglib prefix=\"fmt\" uri=\"http://java.sun.com/jsp/jstl/fmt\" %>\n" +
      "<fmt:message key=\"greeting\"/> <fmt:message key=\"farewell\"/> <c:out key=\"other\"/>\n");
    assertEquals(List.of("\"farewell\""), problems.stream().map(p -> p.getPsiElement().getText()).toList());
  }
}
