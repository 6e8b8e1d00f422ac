/*
 * Adapts HTML formatting rules to JSP markup. Tags in the JSP page namespace and directive tags
 * get wrapped, while prefixed custom tags and jsp:expression may be formatted inline. Text
 * wrapping is turned off inside JSP files. Inline decisions go first to the first
 * InlineTagContributor that accepts the tag, and only then to a namespace check. getPolicy gives a
 * block a JSP-aware policy that keeps the earlier policy's whitespace handling.
 */
package com.intellij.lang.jspx;

import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.lang.jsp.JspFormattingModelBuilder;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.HtmlPolicy;
import com.intellij.psi.formatter.xml.XmlBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.xml.XmlTag;

public class JspFormattingPolicy extends HtmlPolicy {

  public JspFormattingPolicy(CodeStyleSettings rootSettings, FormattingDocumentModel documentModel) {
    super(rootSettings, documentModel);
  }

  protected boolean shouldBeWrapped(final XmlTag subTag) {
    final String name = subTag.getName();
    // A tag with an empty name is never wrapped.
    if (name.length() == 0) return false;
    return isScriptletObject(subTag) || JspUtil.getDirectiveKindByTag(subTag) != null;
  }

  protected boolean isInlineTag(final XmlTag subTag) {
    // A tag is inline if it is listed in the HTML inline-elements setting, if a contributor or the
    // fallback says so, or if it is jsp:expression.
    return checkName(subTag, myHtmlCodeStyleSettings.HTML_INLINE_ELEMENTS) ||
           checkInlineTag(subTag) ||
           "jsp:expression".equals(subTag.getName());
  }

  private static boolean checkInlineTag(final XmlTag subTag) {
    // Only the first contributor that accepts the tag decides the answer, so extension order
    // matters and later contributors are not asked.
    for (InlineTagContributor contributor : InlineTagContributor.EP_NAME.getExtensionList()) {
      if (contributor.accepted(subTag)) {
        return contributor.isInlineTag(subTag);
      }
    }
    // Fallback: a prefixed tag such as c:out is inline unless its namespace is the JSP page
    // namespace; a tag without a prefix is not inline.
    return subTag.getNamespacePrefix().length() > 0 && !isScriptletObject(subTag);
  }

  private static boolean isScriptletObject(final XmlTag subTag) {
    return "http://java.sun.com/JSP/Page".equals(subTag.getNamespace());
  }

  public int getTextWrap(final XmlTag xmlTag) {
    // A value of 0 turns wrapping off for JSP files; every other file uses the HTML text-wrap
    // setting.
    return xmlTag.getContainingFile() instanceof JspFile ? 0 : myHtmlCodeStyleSettings.HTML_TEXT_WRAP;
  }

  protected XmlFormattingPolicy getPolicy(XmlBlock result) {
    final XmlFormattingPolicy originalPolicy = result.getPolicy();
    final JspFormattingModelBuilder.XmlPolicyWithJspXmlTag policy = new JspFormattingModelBuilder.XmlPolicyWithJspXmlTag(myRootSettings, myDocumentModel) {
      // The block's earlier policy is captured so that whitespace preservation inside tags keeps
      // giving its previous answers.
      final XmlFormattingPolicy policy = originalPolicy;

      public boolean keepWhiteSpacesInsideTag(XmlTag tag) {
        return policy.keepWhiteSpacesInsideTag(tag);
      }
    };

    // The block is switched to the new policy, and that same object is returned.
    result.setXmlFormattingPolicy(policy);
    return policy;
  }
}
