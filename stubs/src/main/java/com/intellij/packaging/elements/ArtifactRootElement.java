// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** The root element of an artifact's layout. */
public class ArtifactRootElement<S> extends CompositePackagingElement<S> {
}
