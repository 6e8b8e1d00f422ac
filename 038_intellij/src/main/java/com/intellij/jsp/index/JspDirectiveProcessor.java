/*
 * Scans JSP or JSPX text for page directives and passes each recognised one, parsed into an
 * XmlTag, to the subclass's processDirective callback along with a character offset.
 * processDirectives picks its path from the isJspx flag fixed at construction: classic JSP text
 * runs through a lexer, while JSPX text goes through a streaming XML parser. Both paths turn what
 * they find into classic directive text. Both then send it through one private helper, which
 * parses it in a throwaway holder and drops tags that have no directive kind.
 */
package com.intellij.jsp.index;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.parsing.jsp.FixedPrefixJspLexer;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.xml.NanoXmlUtil;

import java.util.Collections;

public abstract class JspDirectiveProcessor {
  protected final PsiManager psiManager;
  protected final BaseJspFile originalFile;
  private final boolean isJspx;

  /**
   * Leaves originalFile null, so the holders that directives are parsed into later are not linked
   * to any source file.
   */
  public JspDirectiveProcessor(final PsiManager psiManager, final boolean jspx) {
    this.psiManager = psiManager;
    isJspx = jspx;
    originalFile = null;
  }

  public JspDirectiveProcessor(final BaseJspFile file) {
    this.originalFile = file;
    // Only the JSPX file type takes the XML path; every other type, including JSP, is lexed.
    isJspx = file.getFileType().equals(StdFileTypes.JSPX);
    this.psiManager = file.getManager();
  }

  protected abstract void processDirective(final XmlTag directive, final JspDirectiveKind directiveKind, final int offset);

  public void processDirectives(final CharSequence chars) {
    if(isJspx) processJspx(chars); else processJsp(chars);
  }

  private void processJsp(final CharSequence chars) {
    final Lexer lexer = new FixedPrefixJspLexer(Collections.singleton("xml"), false, false);
    lexer.start(chars);
    // inInclude is set once a jsp:directive.include tag name is seen. inFileName then records
    // whether the latest attribute name was file, so the next attribute value is the included
    // path.
    boolean inInclude = false;
    boolean inFileName = false;
    IElementType token;
    while((token = lexer.getTokenType()) != null) {
      if(token == BaseJspElementType.JSP_DIRECTIVE) {
        // A classic directive arrives as a single token whose text is parsed directly, with the
        // token start as its offset.
        processDirective(lexer.getTokenSequence(), lexer.getTokenStart());
      }
      else if (token == XmlTokenType.XML_NAME) {
        if(inInclude) inFileName = "file".contentEquals(lexer.getTokenSequence());
        else if("jsp:directive.include".contentEquals(lexer.getTokenSequence())) inInclude = true;
      }
      else if (inFileName && token == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
        // XML-style include tag is rewritten into the classic <%@include%> form
        processDirective((new StringBuilder("<%@include file=\"")).append(lexer.getTokenSequence()).append("\"%>"), lexer.getTokenStart());
        inInclude = inFileName = false;
      } else if (token == XmlTokenType.XML_EMPTY_ELEMENT_END || token == XmlTokenType.XML_TAG_END) {
        // A tag that ends without a file value clears both flags, so a later tag's attribute
        // values are not taken for an include path.
        inInclude = inFileName = false;
      }
      lexer.advance();
    }
  }

  private void processDirective(final CharSequence bufferSequence, final int start) {
    // Each directive is parsed inside its own fresh holder, which gives the tree a parent and a
    // char table without touching a real file.
    final DummyHolder dummyHolder = new DummyHolder(psiManager,null,BaseJspElementType.JSP_DIRECTIVE.getLanguage());
    if (originalFile != null) {
      dummyHolder.setOriginalFile(originalFile);
    }
    final FileElement holderElement = dummyHolder.getTreeElement();
    final JspDirective directive = (JspDirective) BaseJspElementType.JSP_DIRECTIVE.parse(bufferSequence, holderElement.getCharTable());
    holderElement.rawAddChildren((TreeElement) directive);
    CodeEditUtil.setNodeGenerated((TreeElement) directive, true);
    final JspDirectiveKind directiveKind = BaseJspUtil.getDirectiveKindByTag(directive);
    // Tags that BaseJspUtil cannot map to a directive kind are dropped, and the subclass is not
    // called for them.
    if(directiveKind != null) {
      processDirective(directive, directiveKind, start);
    }
  }

  private void processJspx(final CharSequence chars) {
    NanoXmlUtil.parse(CharArrayUtil.readerFromCharSequence(chars), new NanoXmlUtil.IXMLBuilderAdapter() {
      // buf collects one rebuilt directive at a time and is cleared after each callback.
      // directiveKind carries the current element's kind from startElement to the attribute
      // callbacks; null means the element is ignored.
      final StringBuilder buf = new StringBuilder(50);
      JspDirectiveKind directiveKind;

      public void startElement(final String name, final String nsPrefix, final String nsURI, final String systemID, final int lineNr) throws Exception {
        directiveKind = null;
        if("http://java.sun.com/JSP/Page".equals(nsURI)) {
            directiveKind = BaseJspUtil.getDirectiveKindByName(name);
            // For a JSP-namespace element N with attributes a and b, buf ends up as <%@N a="..."
            // b="..."%> once the attributes are processed.
            if(directiveKind != null) buf.append("<%@").append(name);
        }
      }

      public void addAttribute(final String key, final String nsPrefix, final String nsURI, final String value, final String type) throws Exception {
        if(directiveKind != null) {
          buf.append(' ').append(key).append("=\"").append(value).append('"');
        }
      }

      public void elementAttributesProcessed(final String name, final String nsPrefix, final String nsURI) throws Exception {
        if(directiveKind != null) {
          buf.append("%>");
          // Offset 0 is passed for every JSPX directive, because the parser callbacks give only a
          // line number and that number is not kept.
          processDirective(buf, 0);
          buf.setLength(0);
        }
      }
    });
  }
}
