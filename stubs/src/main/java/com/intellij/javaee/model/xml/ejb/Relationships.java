// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The relationships of an ejb-jar.xml: its EJB relations. */
public interface Relationships extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<EjbRelation> getEjbRelations();
}
