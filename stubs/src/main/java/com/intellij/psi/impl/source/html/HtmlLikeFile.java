// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.html;

public interface HtmlLikeFile extends com.intellij.psi.xml.XmlFile {
}
