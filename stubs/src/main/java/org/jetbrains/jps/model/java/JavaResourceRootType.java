// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/** The kind of a Java resource root. */
public class JavaResourceRootType implements JpsModuleSourceRootType<Object> {
  public static final JavaResourceRootType RESOURCE = new JavaResourceRootType();
  public static final JavaResourceRootType TEST_RESOURCE = new JavaResourceRootType();
}
