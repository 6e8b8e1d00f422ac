// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.PsiFile;

public class XmlUtil {

  public static PsiFile findRelativeFile(java.lang.String p0, com.intellij.psi.PsiFile p1) {
    return null;
  }

  public static boolean isValidTagNameChar(char c) {
    return Character.isLetter(c) || Character.isDigit(c) || c == ':' || c == '_' || c == '-' || c == '.';
  }

  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jsp/jstl/core", "http://java.sun.com/jstl/core", "jakarta.tags.core"};

  /** The encoding that an XML prolog at the start of the text names, or null. */
  public static String extractXmlEncodingFromProlog(CharSequence text) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(text);
    return m.find() ? m.group(1) : null;
  }

  /** Gives the processor the element and all below it, depth first; stops where it returns false. */
  @SuppressWarnings("unchecked")
  public static boolean processXmlElements(com.intellij.psi.PsiElement element, com.intellij.psi.search.PsiElementProcessor processor,
                                           boolean deepFlag) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processXmlElements(child, processor, deepFlag)) return false;
    }
    return true;
  }

  public static com.intellij.psi.xml.XmlTag createChildTag(com.intellij.psi.xml.XmlTag xmlTag, String localName, String namespace,
                                                          String bodyText, boolean enforceNamespacesDeep) {
    return null;
  }

  public static final String[] FACELETS_URIS = {"http://java.sun.com/jsf/facelets", "http://xmlns.jcp.org/jsf/facelets", "jakarta.faces.facelets"};

  /** The text of an XML comment between its marks, or null where it is no such comment. */
  public static String getCommentText(com.intellij.psi.xml.XmlComment comment) {
    String text = comment.getText();
    if (text == null || !text.startsWith("<!--") || !text.endsWith("-->") || text.length() < 7) return null;
    return text.substring(4, text.length() - 3);
  }

  /** The first and last markup children of one tag that the range covers, or null. */
  public static com.intellij.openapi.util.Pair<com.intellij.psi.xml.XmlTagChild, com.intellij.psi.xml.XmlTagChild> findTagChildrenInRange(
    com.intellij.psi.PsiFile file, int startOffset, int endOffset) {
    return null;
  }

  /** The prefix that the file's root tag binds to the namespace, or null. */
  public static String findNamespacePrefixByURI(com.intellij.psi.xml.XmlFile file, String uri) {
    com.intellij.psi.xml.XmlDocument document = file.getDocument();
    com.intellij.psi.xml.XmlTag root = document != null ? document.getRootTag() : null;
    return root != null ? root.getPrefixByNamespace(uri) : null;
  }

  /** Whether the text holds a character that markup escapes. */
  public static boolean toCode(String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<' || c == '>' || c == '&') return true;
    }
    return false;
  }
}
