// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class JspCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST;
}
