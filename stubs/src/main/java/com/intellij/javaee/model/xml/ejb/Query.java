// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** A query of an entity bean: its method and EJB QL. */
public interface Query extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.Query {
  QueryMethod getQueryMethod();

  com.intellij.util.xml.GenericDomValue<String> getEjbQl();
}
