// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.facet;

public enum HibernateVersion {
  Hibernate_3_X, Hibernate_4_X, Hibernate_5_0, Hibernate_5_2
}
