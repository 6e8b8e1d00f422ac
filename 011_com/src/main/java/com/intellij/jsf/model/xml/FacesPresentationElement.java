package com.intellij.jsf.model.xml;

/**
 * A faces-config element shown by name in the JSF views (its description, display name and icon tags are read as
 * the host's DOM reads them).
 */
public interface FacesPresentationElement extends JsfModelElement {
}
