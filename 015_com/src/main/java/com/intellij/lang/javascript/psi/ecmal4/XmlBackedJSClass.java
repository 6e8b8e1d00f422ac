package com.intellij.lang.javascript.psi.ecmal4;

/** A class declared by an XML file (an MXML component). */
public interface XmlBackedJSClass extends JSClass {
}
