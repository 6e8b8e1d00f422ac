// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.importing.configurers;

import com.intellij.openapi.util.Key;

public class MavenCompilerConfigurer {
  /** Set on a module whose bytecode target another importer has set, so that maven-compiler's does not replace it. */
  public static final Key<Boolean> IGNORE_MAVEN_COMPILER_TARGET_KEY = Key.create("IGNORE_MAVEN_COMPILER_TARGET_KEY");
}
