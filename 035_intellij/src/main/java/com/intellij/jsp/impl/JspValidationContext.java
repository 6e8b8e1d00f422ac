package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.PageData;

/**
 * What a tag library validator is given about a page: the page's XML view, whose tags carry jsp:id values, and
 * the page's elements by those ids, so that the validator's messages point back at the page.
 */
public class JspValidationContext {
  private final Map<String, PsiElement> myElementsById = new HashMap<>();
  private XmlTag myRootTag;

  public XmlTag getRootTag() {
    return myRootTag;
  }

  public void setRootTag(XmlTag rootTag) {
    myRootTag = rootTag;
  }

  public void setElementWithId(String id, PsiElement element) {
    myElementsById.put(id, element);
  }

  public PsiElement getElementById(String id) {
    return id == null ? null : myElementsById.get(id);
  }

  /** The XML view of the page, made once the ids are given out. */
  public PageData getPageData() {
    final String xmlView = new GenerateXmlViewVisitor(this).getXmlView();
    return new PageData() {
      @Override
      public InputStream getInputStream() {
        return new ByteArrayInputStream(xmlView.getBytes(StandardCharsets.UTF_8));
      }
    };
  }
}
