/*
 * Wraps an EjbDescriptorVersion constant as a selectable framework version. Id and display name
 * are both the descriptor's value string, availability follows the Java EE version the descriptor
 * maps to, and the config file version comes from the descriptor. Equality depends only on the
 * wrapped constant, so the fresh objects from each getVersions call compare equal to earlier ones.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.framework.JavaeeProfileBasedFrameworkAvailabilityCondition;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbFrameworkVersion extends JavaeeFrameworkVersionBase {
  private final EjbDescriptorVersion myDescriptorVersion;

  public EjbFrameworkVersion(@NotNull final EjbDescriptorVersion descriptorVersion) {
    myDescriptorVersion = descriptorVersion;
  }

  public static List<EjbFrameworkVersion> getVersions() {
    final List<EjbFrameworkVersion> versions = new ArrayList<EjbFrameworkVersion>();
    // Adds one entry for each enum constant, in declaration order.
    for (EjbDescriptorVersion version : EjbDescriptorVersion.values()) {
      versions.add(new EjbFrameworkVersion(version));
    }
    return versions;
  }

  @NotNull
  public String getId() {
    return myDescriptorVersion.getValue();
  }

  @NotNull
  public String getPresentableName() {
    return myDescriptorVersion.getValue();
  }

  @NotNull
  public FrameworkAvailabilityCondition getAvailabilityCondition() {
    return new JavaeeProfileBasedFrameworkAvailabilityCondition(myDescriptorVersion.getJavaeeVersion());
  }

  public boolean isEjbJarDescriptorOptional() {
    // Enum compareTo follows declaration order, so EJB_VERSION_3_0 and every constant declared
    // after it count as optional; earlier ones require ejb-jar.xml.
    return myDescriptorVersion.compareTo(EjbDescriptorVersion.EJB_VERSION_3_0) >= 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EjbFrameworkVersion that = (EjbFrameworkVersion)o;

    // Identity comparison is enough because enum constants are singletons.
    return myDescriptorVersion == that.myDescriptorVersion;

  }

  @Override
  public int hashCode() {
    // Hashes the same field that equals compares, which keeps the two consistent.
    return myDescriptorVersion.hashCode();
  }

  @Override
  @NotNull
  public ConfigFileVersion getDescriptorVersion() {
    return myDescriptorVersion.getConfigFileVersion();
  }
}
