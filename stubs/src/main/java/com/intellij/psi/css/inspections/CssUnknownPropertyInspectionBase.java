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


  private final java.util.List<String> myCustomProperties = new java.util.ArrayList<>();

  protected String createPropertiesString() {
    return String.join(",", myCustomProperties);
  }


  /** Keeps the comma-separated names of the custom properties. */
  protected void reparseProperties(String properties) {
    myCustomProperties.clear();
    for (String name : properties.split(",")) {
      if (!name.trim().isEmpty()) myCustomProperties.add(name.trim());
    }
  }
}
