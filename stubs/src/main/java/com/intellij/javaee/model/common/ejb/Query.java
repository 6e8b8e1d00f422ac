// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** A finder or select query of an entity bean. */
public interface Query extends com.intellij.javaee.model.common.JavaeeModelElement {

  /** The query's method name. */
  default com.intellij.util.xml.GenericValue<String> getQueryMethodName() {
    return new com.intellij.util.xml.GenericValue<String>() {};
  }

  /** The query's EJB QL text. */
  default com.intellij.util.xml.GenericValue<String> getEjbQl() {
    return new com.intellij.util.xml.GenericValue<String>() {};
  }
}
