package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramColorManagerBase;

/**
 * The Gradle diagram's colors: the diagram's defaults.
 */
public class GradleUmlColorManager extends DiagramColorManagerBase {
}
