// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The transaction attribute of an EJB method. */
public enum TransAttribute {
  NOT_SUPPORTED, SUPPORTS, REQUIRED, REQUIRES_NEW, MANDATORY, NEVER
}
