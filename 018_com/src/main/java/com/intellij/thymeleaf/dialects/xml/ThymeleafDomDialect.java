package com.intellij.thymeleaf.dialects.xml;

import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.util.xml.DomElement;

/** A dialect described in an XML file of the project. */
public interface ThymeleafDomDialect extends DomElement, ThymeleafDialect {
}
