// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The relationships of an ejb-jar.xml: its EJB relations. */
public interface Relationships extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<EjbRelation> getEjbRelations();

  /** Adds a relationship (the stand-in DOM writes no XML: a detached element). */
  default EjbRelation addEjbRelation() {
    return com.intellij.util.xml.DomManager.getDomManager(null).createMockElement(EjbRelation.class, null, false);
  }
}
