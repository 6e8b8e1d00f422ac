/*
 * Defines the visibility levels offered for the Gradle dependency diagram: six configuration
 * levels plus "Standard" and "All". Every element reports the "All" level. The comparator is the
 * platform's dummy one, and each level change asks for a relayout. A static check tells whether a
 * configuration name is one of the six standard configurations.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.AbstractUmlVisibilityManager;
import com.intellij.diagram.VisibilityLevel;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

public class GradleUmlVisibilityManager extends AbstractUmlVisibilityManager {

  public static final VisibilityLevel COMPILE_ONLY    = new VisibilityLevel("compileOnly", "Compile Only");
  public static final VisibilityLevel COMPILE_CLASSPATH    = new VisibilityLevel("compileClasspath", "Compile Classpath");
  public static final VisibilityLevel RUNTIME_CLASSPATH     = new VisibilityLevel("runtimeClasspath", "Runtime Classpath");
  public static final VisibilityLevel TEST_COMPILE_ONLY     = new VisibilityLevel("testCompileOnly", "Test Compile Only");
  public static final VisibilityLevel TEST_COMPILE_CLASSPATH     = new VisibilityLevel("testCompileClasspath", "Test Compile Classpath");
  public static final VisibilityLevel TEST_RUNTIME_CLASSPATH     = new VisibilityLevel("testRuntimeClasspath", "Test Runtime Classpath");

  public static final VisibilityLevel ALL             = new VisibilityLevel("all", "All");
  public static final VisibilityLevel STANDARD             = new VisibilityLevel("standard", "Standard");


  /**
   * Levels are listed in this order: the six configurations, then STANDARD, then ALL.
   */
  public static final VisibilityLevel[] LEVELS =
    {COMPILE_ONLY, COMPILE_CLASSPATH, RUNTIME_CLASSPATH, TEST_COMPILE_ONLY, TEST_COMPILE_CLASSPATH, TEST_RUNTIME_CLASSPATH, STANDARD, ALL};


  public VisibilityLevel[] getVisibilityLevels() {
    return LEVELS;
  }


  @Nullable
  public VisibilityLevel getVisibilityLevel(final Object element) {
    // Every element, whatever its kind, is given ALL.
    return ALL;
  }

  @Override
  public Comparator<VisibilityLevel> getComparator() {
    // The platform's dummy comparator is used, so no level ranks above another.
    return VisibilityLevel.DUMMY_COMPARATOR;
  }

  @Override
  public boolean isRelayoutNeeded() {
    // Returning true asks for a new layout after each visibility change.
    return true;
  }

  /**
   * True only for the six names matching the ids of the first six levels, e.g. "testCompileOnly"
   * gives true but "implementation" or "all" gives false; a null name throws NullPointerException,
   * as a switch on a String does.
   */
  public static boolean isStandardConfiguration(String configurationName) {
    switch (configurationName) {
      case "compileOnly":
      case "compileClasspath":
      case "runtimeClasspath":
      case "testCompileOnly":
      case "testCompileClasspath":
      case "testRuntimeClasspath":
        return true;
      default:
        return false;
    }
  }
}
