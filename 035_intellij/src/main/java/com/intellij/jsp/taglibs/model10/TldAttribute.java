package com.intellij.jsp.taglibs.model10;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.NameStrategy;

/** An attribute that a tag accepts (JSP 1.1). */
@NameStrategy(TaglibNameStrategy.class)
public interface TldAttribute extends DomElement {
}
