// Stand-in for the host platform: only what the parts call.
package com.intellij.hibernate.util;

import com.intellij.hibernate.facet.HibernateVersion;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HibernateUtil {
  /** The stand-in does not read a module's libraries: the newest version, also for no module. */
  @NotNull
  public static HibernateVersion getHibernateVersion(@Nullable Module module) {
    return HibernateVersion.Hibernate_5_2;
  }
}
