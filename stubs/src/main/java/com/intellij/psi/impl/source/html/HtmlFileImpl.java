// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.html;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.xml.XmlFileImpl;

/** An HTML file (no HTML parser is here). */
public class HtmlFileImpl extends XmlFileImpl implements HtmlLikeFile {
  public HtmlFileImpl(FileViewProvider viewProvider) {
    super(viewProvider);
  }
}
