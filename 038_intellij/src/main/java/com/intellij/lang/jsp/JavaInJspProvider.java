/*
 * Declares the Java-dependent operations JSP support calls. These cover charset detection by the
 * JSP rules, Java lexing, highlighting and quote handling, creating the JSP and Java files of a
 * view provider, namespace setup of the root tag, references inside JSP comments, and the
 * project's JSP manager.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * What JSP support needs of the Java support: its language, lexer, highlighter and files, and the JSP parts that
 * depend on Java. JspWithOtherWorldIntegrationService gives the registered one, else a provider without Java.
 */
public interface JavaInJspProvider {
  /**
   * This overload reads raw bytes and returns the charset as a name, without a project.
   */
  String detectCharsetAsPerJspSpec(VirtualFile file, byte[] content, Language language);

  /**
   * This overload reads already decoded text within a project and returns a Charset.
   */
  Charset detectCharsetAsPerJspSpec(Project project, VirtualFile virtualFile, CharSequence content, Language language);

  boolean isJavaStructuralBrace(IElementType type);

  JavaInJspHighlighter createJavaHighlighter(Project project, VirtualFile virtualFile);

  Lexer createJavaLexer();

  /**
   * Builds the JSP file of a view provider; createJavaFile builds the Java file from the same
   * provider.
   */
  PsiFile createJspFile(JspxFileViewProvider viewProvider);

  /**
   * Returns nothing, so its results can only go into the two maps passed in.
   */
  void fillInNamespaces(JspXmlRootTagImpl root, BidirectionalMap<String, String> namespaceToLocationMap,
                        Map<String, CachedValue<XmlNSDescriptor>> namespaceDescriptors);

  PsiReference[] getReferencesFromJspComment(JspCommentImpl comment);

  IBaseJspManager getJspManagerInstance(Project project);

  /**
   * Reads the prefixes from the raw contents given here, not from a parsed tree.
   */
  JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl jspFileViewProvider, CharSequence contents);

  Language getJavaLanguage();

  JavaInJspQuoteHandler createJavaInJspQuoteHandler();

  PsiFile createJavaFile(JspxFileViewProvider viewProvider);
}
