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

  /** The Java EE version the EJB version belongs to (versions before 2.1 count as J2EE 1.4, the oldest known). */
  public com.intellij.javaee.JavaeeVersion getJavaeeVersion() {
    switch (this) {
      case EJB_VERSION_3_0: return com.intellij.javaee.JavaeeVersion.JAVAEE_5;
      case EJB_VERSION_3_1: return com.intellij.javaee.JavaeeVersion.JAVAEE_6;
      case EJB_VERSION_3_2: return com.intellij.javaee.JavaeeVersion.JAVAEE_7;
      default: return com.intellij.javaee.JavaeeVersion.J2EE_1_4;
    }
  }

  /** The ejb-jar.xml version of this EJB version, named as the version is written, its template "ejb-jar.NAME.xml". */
  public com.intellij.util.descriptors.ConfigFileVersion getConfigFileVersion() {
    return new com.intellij.util.descriptors.ConfigFileVersion(getValue(), "ejb-jar." + getValue() + ".xml");
  }
}
