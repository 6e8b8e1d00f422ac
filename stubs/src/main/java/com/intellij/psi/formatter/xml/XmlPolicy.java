// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/** How XML is formatted, by the code style settings. */
public class XmlPolicy extends XmlFormattingPolicy {
  protected final CodeStyleSettings mySettings;

  public XmlPolicy(CodeStyleSettings settings, FormattingDocumentModel documentModel) {
    super(documentModel);
    mySettings = settings;
  }
}
