/*
 * Opens pages through the registered JSP view provider factory and checks the Java side that the
 * page's handler builds. A small renderer turns an AST into a one-line string, and a search finds
 * the first node of a type. The first test compares the rendered code block of the page's holder
 * method against an expected string. The other two tests check how a page directive's import
 * attribute fills the import list, including deleting a static import.
 */
package com.intellij.jsp.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspMethodCall;
import com.intellij.psi.impl.source.jsp.jspJava.JspWhileStatement;
import com.intellij.psi.impl.source.jsp.jspJava.JspxImportList;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A page opened through the registered view provider factory, whose Java side the registered Java-in-page handler
 * makes: the page's Java is one class with one holder method, whose block holds the scriptlets' statements (an
 * {@code if} block reaching over template text), the template text, an expression as a call and a tag's action as a
 * loop over its body, each EL holder parsed into its expression; the directives' import list stands first.
 */
class JavaInJspHandlerTest {
  /**
   * Writes a node as its type, then its children in parentheses separated by spaces. A leaf is
   * written as its type, a colon and its trimmed text, so an identifier n gives IDENTIFIER:n.
   */
  private static String tree(ASTNode node) {
    StringBuilder s = new StringBuilder(node.getElementType().toString());
    if (node.getFirstChildNode() == null) return s.append(':').append(node.getText().trim()).toString();
    s.append('(');
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Only WHITE_SPACE children are dropped. XML_WHITE_SPACE and JSP_EL_WHITE_SPACE stay in the
      // output, with empty text after the colon.
      if (!child.getElementType().toString().equals("WHITE_SPACE")) s.append(tree(child)).append(' ');
    }
    // Trimming removes the space left after the last child before the closing parenthesis.
    return s.toString().trim() + ')';
  }

  /**
   * Searches depth first, checking a node before its children. Returns the first node of the type,
   * or null when there is none.
   */
  private static ASTNode find(ASTNode node, IElementType type) {
    if (node.getElementType() == type) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  void scriptletsExpressionsAndTemplateTextMakeTheBlockOfThePagesJavaClass() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // A scriptlet opens an if block that a later scriptlet closes, with EL between them. Then come
    // an expression and a c:if tag whose test attribute holds EL.
    String page = "<p><% int n = 1; if (n > 0) { %>${n}<% } %></p><%= n %><c:if test=\"${n > 0}\">x</c:if>";
    // Asks the provider for the page's Java view; the cast relies on that view being a
    // JspJavaFileImpl.
    JspJavaFileImpl java = (JspJavaFileImpl)factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, page),
                                                                           NewJspLanguage.INSTANCE, manager, true)
      .getPsi(JavaLanguage.INSTANCE);

    assertInstanceOf(JspxImportList.class, java.getImportList());
    // Steps from the file's first child to its next sibling, then down two first children. Going
    // by the expected string, this reaches the holder method's JSP_CODE_BLOCK.
    String block = tree(java.getNode().getFirstChildNode().getTreeNext().getFirstChildNode().getFirstChildNode());
    // The scriptlet delimiters become template statements, so the if's CODE_BLOCK holds the
    // closing %>, the EL holder and the reopening <%. The expression becomes a JSP_METHOD_CALL
    // over its expression list. The c:if tag becomes a JSP_WHILE_STATEMENT whose block holds the
    // start tag, with its EL parsed as a binary expression, and the body with the end tag.
    assertEquals("JSP_CODE_BLOCK(" +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER(JSP_TEMPLATE_DATA:<p>)) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER:<%) " +
                 "STATEMENT(INT_KEYWORD:int IDENTIFIER:n EQ:= INTEGER_LITERAL:1 SEMICOLON:;) " +
                 "STATEMENT(IF_KEYWORD:if LPARENTH:( IDENTIFIER:n GT:> INTEGER_LITERAL:0 RPARENTH:) CODE_BLOCK(LBRACE:{ " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER:%>) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER(JSP_EL_HOLDER(JSP_EL_START:${ JSP_EL_VARIABLE(JSP_EL_IDENTIFIER:n) JSP_EL_RBRACE:}))) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER:<%) RBRACE:})) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER:%>) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER(JSP_TEMPLATE_DATA:</p>)) " +
                 "JSP_EXPRESSION_STATEMENT(JSP_TEMPLATE_EXPRESSION(JSP_EXPRESSION_START_WRAPPER:<%=) " +
                 "JSP_METHOD_CALL(JSP_EXPRESSION_LIST(EXPRESSION(IDENTIFIER:n))) " +
                 "JSP_TEMPLATE_EXPRESSION(JSP_EXPRESSION_END_WRAPPER:%>)) " +
                 "JSP_WHILE_STATEMENT(JSP_BLOCK_STATEMENT(JSP_CODE_BLOCK(" +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER(XML_START_TAG_START:< XML_TAG_NAME:c:if XML_WHITE_SPACE: XML_NAME:test XML_EQ:= " +
                 "XML_ATTRIBUTE_VALUE_START_DELIMITER:\" JSP_EL_HOLDER(JSP_EL_START:${ JSP_EL_BINARY_EXPRESSION(JSP_EL_VARIABLE(JSP_EL_IDENTIFIER:n) " +
                 "JSP_EL_WHITE_SPACE: JSP_EL_GREATER:> JSP_EL_WHITE_SPACE: JSP_EL_LITERAL(JSP_EL_INTEGER_LITERAL:0)) JSP_EL_RBRACE:}) " +
                 "XML_ATTRIBUTE_VALUE_END_DELIMITER:\" XML_TAG_END:>)) " +
                 "JSP_TEMPLATE_STATEMENT(JSP_TEMPLATE_DATA_WRAPPER(JSP_TEMPLATE_DATA:x XML_END_TAG_START:</ XML_TAG_NAME:c:if XML_TAG_END:>))))))", block);
    // The element types found in the tree must carry these PSI classes.
    assertInstanceOf(JspWhileStatement.class, find(java.getNode(), JspElementType.JSP_WHILE_STATEMENT).getPsi());
    assertInstanceOf(JspMethodCall.class, find(java.getNode(), JspElementType.JSP_METHOD_CALL).getPsi());
  }

  @Test
  void aPageImportDirectiveReachesTheImportList() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // The directive lists two imports, one of them on demand. The contentType attribute adds
    // nothing, as the two expected entries show.
    String page = "<%@ page contentType=\"text/html\" import=\"java.util.List, java.io.*\" %><% List<File> files = null; %>";
    JspJavaFileImpl java = (JspJavaFileImpl)factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, page),
                                                                           NewJspLanguage.INSTANCE, manager, true)
      .getPsi(JavaLanguage.INSTANCE);

    // Entries keep the order they have in the attribute.
    assertEquals(List.of("java.util.List", "java.io.*"), Arrays.stream(java.getImportList().getImportStatements())
      .map(PsiImportStatement::getQualifiedName).toList());
    // The java.io.* entry is the on-demand one.
    assertTrue(java.getImportList().getImportStatements()[1].isOnDemand());
  }

  /** Deleting the second static import of an attribute that begins with a non-static one reaches that import. */
  @Test
  void aStaticImportAfterANonStaticOneIsDeleted() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // One attribute mixes a plain import with two static ones.
    String page = "<%@ page import=\"java.util.List, static java.lang.Math.max, static java.lang.Math.min\" %>";
    JspJavaFileImpl java = (JspJavaFileImpl)factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, page),
                                                                           NewJspLanguage.INSTANCE, manager, true)
      .getPsi(JavaLanguage.INSTANCE);

    // The static imports are listed apart from the plain one, and their text keeps the static
    // keyword.
    PsiImportStaticStatement[] statics = java.getImportList().getImportStaticStatements();
    assertEquals(List.of("static java.lang.Math.max", "static java.lang.Math.min"), Arrays.stream(statics).map(PsiElement::getText).toList());
    // Deletes the second static import, the one for min.
    statics[1].delete();
    // The plain import is still the only non-static entry after the deletion.
    assertEquals(List.of("java.util.List"), Arrays.stream(java.getImportList().getImportStatements())
      .map(PsiImportStatement::getQualifiedName).toList());
  }
}
