// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;

public interface JspPropertyGroup {
  GenericDomValue<Boolean> getElIgnored();

  GenericDomValue<String> getPageEncoding();
}
