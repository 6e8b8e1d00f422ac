/*
 * Parses one aspect file from text and checks the tree the AspectJ parser builds. The text must
 * come back unchanged from the file's node. The aspect's direct AspectJ children are listed by
 * element type in source order. Inter-type declarations, their target references and advice kinds
 * are read through the PSI. Exactly one error element is expected, for the advice written without
 * a colon before its pointcut.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.aop.AopAdviceType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.AjAdvice;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import host.Launcher;
import host.Registry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjParserTest {
  @Test
  void aspectParsesIntoPointcutAdviceAndInterTypeMembersAndMarksTheMissingColon() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    String text = """
      package demo;

      public aspect Tracing {
        pointcut calls(): execution(* demo.Service.*(..));

        after() returning(Object result): calls() {
          System.out.println(result);
        }

        int Service.count = 0;

        void Service.reset() {
          count = 0;
        }

        before() calls() {
          count++;
        }
      }
      """;
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("Tracing.aj", AspectJLanguage.INSTANCE, text);
    PsiAspectJFile ajFile = assertInstanceOf(PsiAspectJFile.class, file);
    // The parse keeps every character, including whitespace and the broken advice, so the node's
    // text equals the input.
    assertEquals(text, file.getNode().getText());

    List<PsiAspect> aspects = ajFile.getAspects();
    assertEquals(1, aspects.size());
    PsiAspect aspect = aspects.get(0);
    assertEquals("Tracing", aspect.getName());
    List<String> declarations = new ArrayList<>();
    // Walks only the aspect's direct child nodes, not deeper descendants.
    for (ASTNode child = aspect.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Leaves have no first child, so keeping nodes that have children and an AspectJ element
      // type drops tokens and whitespace, leaving the declarations.
      if (child.getElementType().getLanguage() == AspectJLanguage.INSTANCE && child.getFirstChildNode() != null) {
        declarations.add(child.getElementType().toString());
      }
    }
    // Both advices appear, the broken one included, as AJ_ADVICE after the inter-type method.
    assertEquals(List.of("AJ:AJ_POINTCUT", "AJ:AJ_ADVICE", "AJ:INTER_TYPE_FIELD", "AJ:INTER_TYPE_METHOD", "AJ:AJ_ADVICE"), declarations);
    // The method's text keeps the source indentation after the text block's common indent is
    // removed: four spaces before count and two before the closing brace.
    assertEquals(List.of("int Service.count = 0;", "void Service.reset() {\n    count = 0;\n  }"),
                 aspect.getInterTypeDeclarations().stream().map(PsiInterTypeDeclaration::getText).toList());
    // Each target reference's text is the short name as written, Service for both.
    assertEquals(List.of("Service", "Service"),
                 aspect.getInterTypeDeclarations().stream().map(d -> d.getInterTypeReference().getText()).toList());
    // after() returning is read as AFTER_RETURNING, and the advice missing its colon is still
    // parsed as BEFORE.
    assertEquals(List.of(AopAdviceType.AFTER_RETURNING, AopAdviceType.BEFORE),
                 PsiTreeUtil.getChildrenOfTypeAsList(aspect, AjAdvice.class).stream().map(AjAdvice::getAdviceType).toList());

    // the one syntax error: the second advice lacks the colon before its pointcut
    List<PsiErrorElement> errors = List.copyOf(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class));
    assertEquals(1, errors.size());
    assertEquals("':' expected", errors.get(0).getErrorDescription());
    // In the error's parent text, before() fills characters 0 to 7, and characters 8 to 16 are "
    // calls()", the spot where the colon belongs.
    assertEquals(" calls()", errors.get(0).getParent().getText().substring(8, 16));
  }
}
