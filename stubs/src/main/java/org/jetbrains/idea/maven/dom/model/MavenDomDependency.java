// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.dom.model;

/** A dependency tag of a pom. */
public interface MavenDomDependency extends com.intellij.util.xml.DomElement {
}
