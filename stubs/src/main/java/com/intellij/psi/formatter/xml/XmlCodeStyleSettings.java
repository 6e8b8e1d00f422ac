// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/** XML's code style values. */
public class XmlCodeStyleSettings extends CustomCodeStyleSettings {
  public int XML_KEEP_BLANK_LINES = 2;
  public boolean XML_KEEP_WHITE_SPACES_INSIDE_CDATA;

  public XmlCodeStyleSettings(CodeStyleSettings container) {
    super("XmlCodeStyleSettings", container);
  }
}
