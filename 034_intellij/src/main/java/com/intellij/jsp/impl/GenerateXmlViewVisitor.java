/*
 * Builds an XML view of a JSP page as text by walking its PSI tree from the validation context's
 * root tag, started by getXmlView. visitXmlTag writes each non-root tag with a sequential jsp:id
 * attribute, registers that id with the context, renames JSP directives and scripting elements to
 * directive.* names, and inlines statically included XML files. Text and EL expressions are copied
 * verbatim. Namespaces gathered along the way go into a jsp:root start tag prepended to the buffer
 * after the root tag's children are done.
 */
package com.intellij.jsp.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDeclaration;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.jsp.jspXml.JspExpression;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class GenerateXmlViewVisitor extends XmlRecursiveElementVisitor {
  private StringBuffer myResult = new StringBuffer();
  private final JspValidationContext myContext;
  /**
   * Root of the file being walked; points at an included file's root during an include and is
   * restored afterwards.
   */
  private XmlTag myCurrentRootTag;
  /**
   * Next jsp:id, shared across included files so ids stay unique within the whole view.
   */
  private int id;
  /**
   * Attribute name such as xmlns:c mapped to its namespace URI, filled from taglib directives and
   * root namespace declarations.
   */
  private final Map<String, String> myUsedNamespacesMap = new HashMap<String, String>();
  /**
   * Included roots already walked, so a repeated or cyclic include is not expanded again.
   */
  private final Set<XmlTag> myVisitedRoots = new HashSet<XmlTag>();

  GenerateXmlViewVisitor(JspValidationContext context) {
    myContext = context;
  }

  public void visitXmlTag(XmlTag tag) {
    // Root tags, including those of included files, are not written themselves; only their
    // children and namespace declarations are.
    boolean isRootTag = tag == myCurrentRootTag;

    String tagName = tag.getName();
    boolean doCDATAEscapeContent = false;

    if("http://java.sun.com/JSP/Page".equals(tag.getNamespace())){

      if(tag.getLocalName().equals("directive.include") ||
         ( tag instanceof JspDirective && "include".equalsIgnoreCase(tag.getLocalName()))
       ){
        final XmlAttribute attribute = tag.getAttribute("file",null);
        if (attribute != null) {
          final PsiFile psiFile = FileReferenceUtil.findFile(attribute.getValueElement());
          if(psiFile instanceof XmlFile){
            XmlFile file = (XmlFile)psiFile;
            XmlTag previousRoot = myCurrentRootTag;
            XmlDocument document = file.getDocument();
            // Included content is visited in place, so its tags appear where the include stood and
            // the include tag itself is dropped.
            myCurrentRootTag = document == null ? null : document.getRootTag();
            if(myCurrentRootTag != null && !myVisitedRoots.contains(myCurrentRootTag)) {
              myVisitedRoots.add(myCurrentRootTag);
              myCurrentRootTag.accept(this);
            }
            myCurrentRootTag = previousRoot;
          }
        }
        return;
      } else if(tag instanceof JspDirective && "taglib".equalsIgnoreCase(tag.getLocalName())){
        String prefix = tag.getAttributeValue("prefix");
        String namespace = tag.getNamespaceByPrefix(prefix);
        // A taglib directive writes nothing; its prefix binding only becomes an xmlns attribute on
        // jsp:root.
        myUsedNamespacesMap.put("xmlns:" + prefix, namespace);
        return;
      }
      else if ( tag instanceof JspDirective ) {
        String s = StringUtil.toLowerCase(tag.getLocalName());
        tagName = "directive." + s;
        doCDATAEscapeContent = "declaration".equals(s) || "expression".equals(s) ||
                               "scriplet".equals(s);
      } else if (tag instanceof JspScriptlet || tag instanceof JspDeclaration || tag instanceof JspExpression) {
        tagName = "directive." + (tag instanceof JspScriptlet ? "scriplet" : tag instanceof JspDeclaration ? "declaration" : "expression");
        doCDATAEscapeContent = true;
      }
    }

    // A tag written as <x/> is emitted self-closed and its children are not visited.
    boolean isSingleTag = XmlChildRole.EMPTY_TAG_END_FINDER.findChild(tag.getNode()) != null;

    if(!isRootTag) {
      myResult.append("<").append(tagName).append(" jsp:id=\'").append(id).append("\'");
      // The context maps each id string back to its tag; the first tag written gets jsp:id='0'.
      myContext.setElementWithId( Integer.toString( id ), tag );
      id++;

      final XmlAttribute[] attributes = tag.getAttributes();
      for (XmlAttribute attribute : attributes) {
        outputAttribute(attribute.getName(), attribute.getValue());
      }

      myResult.append(isSingleTag ? "/>" : ">");
    } else {
      final XmlAttribute[] attributes = tag.getAttributes();

      for (XmlAttribute attribute : attributes) {
        if (attribute.isNamespaceDeclaration()) myUsedNamespacesMap.put(attribute.getName(), attribute.getValue());
      }
    }

    if(!isSingleTag) {
      if(doCDATAEscapeContent)  myResult.append("<![CDATA[");
      super.visitXmlTag(tag);
      if(doCDATAEscapeContent)  myResult.append("]]>");
    }

    boolean doOutputOfEndTag = !isRootTag && !isSingleTag;

    // An included root fails this test, so only the page's own root gets the header, added after
    // the walk when all namespaces are known; sorting keeps attribute order stable.
    if(isRootTag && myCurrentRootTag == myContext.getRootTag()) {
      StringBuffer previousResult = myResult;
      myResult = new StringBuffer();

      myResult.append("<jsp:root");

      myUsedNamespacesMap.put("xmlns:jsp", "http://java.sun.com/JSP/Page");
      ArrayList<String> sortedPrefixes = new ArrayList<String>(myUsedNamespacesMap.keySet());
      Collections.sort(sortedPrefixes);

      for (String prefix : sortedPrefixes) {
        outputAttribute(prefix, myUsedNamespacesMap.get(prefix));
      }

      myResult.append(">\n");
      // Prepends the header to everything written so far and restores the original buffer.
      previousResult.insert(0,myResult.toString());
      myResult = previousResult;

      doOutputOfEndTag = true;
      myResult.append("\n");
    }

    if(doOutputOfEndTag) myResult.append("</").append(tagName).append(">");
  }

  private void outputAttribute(String name, String namespace) {
    myResult.append(' ').append(name).append("='").append(namespace).append('\'');
  }

  public void visitXmlText(XmlText text) {
    myResult.append(text.getText());
  }

  public void visitElement(PsiElement element) {
    // EL expressions are copied as text rather than descended into.
    if (element instanceof ELExpression) myResult.append(element.getText());
    else super.visitElement(element);
  }

  public String getXmlView() {
    myCurrentRootTag = myContext.getRootTag();
    myCurrentRootTag.accept(this);
    return myResult.toString();
  }
}
