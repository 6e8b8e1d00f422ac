package com.intellij.lang.javascript.psi.ecmal4;

/** ActionScript's {@code namespace a = "uri";}. */
public interface JSNamespaceDeclaration extends JSQualifiedNamedElement {
}
