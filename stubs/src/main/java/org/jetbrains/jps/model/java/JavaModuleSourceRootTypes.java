// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.Set;

public class JavaModuleSourceRootTypes {
  public static final Set<JpsModuleSourceRootType<?>> SOURCES = Set.of(new JpsModuleSourceRootType<Object>() {}, new JpsModuleSourceRootType<Object>() {});
}
