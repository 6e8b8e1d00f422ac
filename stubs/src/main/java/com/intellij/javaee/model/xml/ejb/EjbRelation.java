// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** An ejb-relation of ejb-jar.xml: its name and its two roles. */
public interface EjbRelation extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  GenericDomValue<String> getEjbRelationName();

  EjbRelationshipRole getEjbRelationshipRole1();

  EjbRelationshipRole getEjbRelationshipRole2();
}
