// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.psi.FileViewProvider;

import java.util.Set;

public interface JspFileViewProvider extends FileViewProvider {
  default Set<String> getXmlNsPrefixes(CharSequence text) {
    return new java.util.HashSet<>();
  }
}
