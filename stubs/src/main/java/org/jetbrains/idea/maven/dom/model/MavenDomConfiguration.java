// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.dom.model;

/** The configuration tag of a Maven plug-in in a pom. */
public interface MavenDomConfiguration extends com.intellij.util.xml.DomElement {
}
