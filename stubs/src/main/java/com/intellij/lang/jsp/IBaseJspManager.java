// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.psi.jsp.BaseJspFile;

public interface IBaseJspManager {
  default boolean isElIgnored(BaseJspFile file) {
    return false;
  }

  default com.intellij.xml.XmlNSDescriptor getActionsLibrary(com.intellij.psi.PsiFile file) {
    return null;
  }

  default com.intellij.xml.XmlElementDescriptor getDirectiveDescriptorByName(String name, com.intellij.psi.PsiFile context) {
    return null;
  }

  default com.intellij.xml.XmlNSDescriptor getActionsLibrary(JspVersion version) {
    return null;
  }

  default com.intellij.xml.XmlElementDescriptor getDirectiveDescriptorByName(String name, JspVersion version) {
    return null;
  }
}
