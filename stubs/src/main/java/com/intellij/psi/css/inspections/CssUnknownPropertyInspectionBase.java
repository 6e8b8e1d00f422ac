// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.inspections;

import javax.swing.JComponent;

public class CssUnknownPropertyInspectionBase {

  public JComponent createOptionsPanel() {
    return null;
  }

  protected javax.swing.JCheckBox myIgnoreVendorSpecificPropertiesCheckBox;

  public boolean myIgnoreVendorSpecificProperties = true;

  protected javax.swing.JCheckBox myCheckBox;

  public boolean myCustomPropertiesEnabled;


  protected String createPropertiesString() {
    return "";
  }


  protected void reparseProperties(String properties) {
  }
}
