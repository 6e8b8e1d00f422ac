// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.dom.model;

/** The project tag of a pom. */
public interface MavenDomProjectModel extends com.intellij.util.xml.DomElement {
}
