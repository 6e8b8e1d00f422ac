package com.intellij.javaee.oss.glassfish.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/** A {@code principal-name} mapped to a security role. */
public interface GlassfishPrincipal extends JavaeeDomModelElement, GenericDomValue<String> {
}
