/*
 * JPA specification versions. getValue gives the bare version string, such as "2.1", used for
 * NamedEnum mapping, and getVersionTitle gives a display label.
 */
package com.intellij.jpa;

import com.intellij.util.xml.NamedEnum;

public enum JpaVersion implements NamedEnum {
  JPA_1_0("1.0"), JPA_2_0("2.0"), JPA_2_1("2.1"), JPA_2_2("2.2");

  private final String value;

  JpaVersion(final String value) {
    this.value = value;
  }

  @Override
  public String getValue() {
    return value;
  }

  public String getVersionTitle() {
    switch (this) {
      case JPA_1_0:
        return "JPA 1.0";
      case JPA_2_0:
        return "JPA 2.0";
      case JPA_2_1:
        return "JPA 2.1";
      case JPA_2_2:
        return "JPA 2.2";
    }
    // Reached only by a constant that has no case above.
    throw new AssertionError(this);
  }
}
