// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import org.jdom.Element;

/** Reads and writes an editable template's stored form: its live template's text and whether it takes the topmost expression. */
public final class PostfixTemplatesUtils {
  private static final String TEMPLATE = "template";
  private static final String TEXT = "text";
  private static final String TOPMOST = "topmost";

  public static TemplateImpl readExternalLiveTemplate(Element template, PostfixTemplateProvider provider) {
    Element live = template.getChild(TEMPLATE);
    String text = live == null ? null : live.getAttributeValue(TEXT);
    return text == null ? null : new TemplateImpl("", text, "");
  }

  public static boolean readExternalTopmostAttribute(Element template) {
    return Boolean.parseBoolean(template.getAttributeValue(TOPMOST));
  }

  public static void writeExternalTemplate(PostfixTemplate template, Element parentElement) {
    if (!(template instanceof EditablePostfixTemplateWithMultipleExpressions<?> editable)) return;
    parentElement.setAttribute(TOPMOST, String.valueOf(editable.isUseTopmostExpression()));
    parentElement.addContent(new Element(TEMPLATE).setAttribute(TEXT, editable.getLiveTemplate().getTemplateText()));
  }
}
