// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.html;

public interface HtmlTag extends com.intellij.psi.xml.XmlTag {
}
