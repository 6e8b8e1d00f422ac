/*
 * Holds parse(), the helper other tests import to get a template in memory, and checks the tree it
 * builds for one template. parse() loads the launcher, fails when any load report lists failures,
 * and creates the file. shape() renders the composite nodes so that a whole tree compares as one
 * string.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import host.Launcher;
import host.Registry;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class FtlParserTest {
  /** A template in memory, made and parsed by the language's registered parser definition (the file type is not asked). */
  public static FtlFile parse(String text) throws Exception {
    // Runs on every parse, with each report's toString as the failure message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("t.ftl", FtlLanguage.INSTANCE, text);
    // assertInstanceOf returns its argument cast to FtlFile.
    return assertInstanceOf(FtlFile.class, file);
  }

  /** The composite nodes, nested in brackets. */
  private static String shape(ASTNode node) {
    StringBuilder result = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Leaves with text are skipped, so a node without children is kept only when its text is
      // empty. A composite whose children are all such leaves, such as AttributeName, prints
      // without brackets.
      if (child.getFirstChildNode() == null && !child.getText().isEmpty()) continue;
      result.append(result.length() == 0 ? "" : " ").append(child.getElementType());
      String inner = shape(child);
      if (!inner.isEmpty()) result.append('[').append(inner).append(']');
    }
    return result.toString();
  }

  @Test
  void templateParsesIntoDirectivesAndMarksTheUnclosedOne() throws Exception {
    String text = "<#macro greet name>Hi ${name}!</#macro>" +
                  "<#if user??>${user.name}<#list items as item>${item}</#list></#if>" +
                  "<@greet name=\"x\"/><#if open>";
    FtlFile ftl = parse(text);
    ASTNode file = ftl.getNode();
    // The tree's text must equal the input, so no character is lost.
    assertEquals(text, file.getText());
    assertEquals(FtlXmlRootTag.class, ftl.getRootTag().getClass());
    // "user.name" nests its qualifier as a ReferenceExpression inside another. The list sits
    // inside the if, and the unclosed if ends with an ERROR_ELEMENT.
    assertEquals("FtlRootTag[" +
                 "macro[ParameterDeclaration[AttributeName] Interpolation[ReferenceExpression]] " +
                 "if[ExistsExpression[ReferenceExpression] Interpolation[ReferenceExpression[ReferenceExpression]] " +
                 "list[ReferenceExpression Interpolation[ReferenceExpression]]] " +
                 "UserDirective[ReferenceExpression NamedParameterList[NameValuePair[ReferenceExpression StringLiteral]]] " +
                 "if[ReferenceExpression ERROR_ELEMENT]]", shape(file));
  }
}
