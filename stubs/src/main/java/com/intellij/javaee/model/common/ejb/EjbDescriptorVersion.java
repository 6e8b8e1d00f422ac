// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** The version of an EJB descriptor. */
public enum EjbDescriptorVersion {
  EJB_VERSION_1_X, EJB_VERSION_2_0, EJB_VERSION_2_1, EJB_VERSION_3_0, EJB_VERSION_3_1, EJB_VERSION_3_2

  ;

  /** The version written so ("3.1"), or null. */
  public static EjbDescriptorVersion getEjbDescriptorVersion(String value) {
    for (EjbDescriptorVersion version : values()) {
      if (version.getValue().equals(value)) return version;
    }
    return null;
  }

  /** The version as it is written: "1.x", "2.0", "3.1". */
  public String getValue() {
    return name().substring("EJB_VERSION_".length()).replace('_', '.').toLowerCase();
  }
}
