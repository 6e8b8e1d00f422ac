// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.xml.XmlTag;

public class InsertRequiredAttributeFix implements LocalQuickFix {
  private final String myAttributeName;

  public InsertRequiredAttributeFix(XmlTag tag, String attributeName, String... values) {
    myAttributeName = attributeName;
  }

  public String getAttributeName() {
    return myAttributeName;
  }
}
