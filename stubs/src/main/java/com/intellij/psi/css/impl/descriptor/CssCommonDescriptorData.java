// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.descriptor;

public class CssCommonDescriptorData {
  public final String id;
  public final String presentableName;

  public CssCommonDescriptorData() {
    this("", "", null, null, null, null, null);
  }

  /**
   * This stub keeps only id and presentableName; the platform keeps every argument.
   */
  public CssCommonDescriptorData(String id, String presentableName, com.intellij.psi.css.descriptor.CssContextType[] contextTypes, com.intellij.psi.css.descriptor.BrowserVersion[] browsers, com.intellij.psi.css.descriptor.CssElementDescriptor.CssVersion version, String url, String description) {
    this.id = id;
    this.presentableName = presentableName;
  }
}
