package com.intellij.jsf.html5.tagDecorators;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.xml.XmlTag;

/** Tells which JSF component a plain HTML tag stands for: the component library's namespace and the component's name, or null. */
public interface TagDecoratorHandler {
  Pair<String, String> decorate(XmlTag tag);
}
