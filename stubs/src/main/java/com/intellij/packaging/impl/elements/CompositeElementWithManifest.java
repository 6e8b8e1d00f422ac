// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

/** A layout element that may hold a manifest (an archive). */
public class CompositeElementWithManifest<S> extends com.intellij.packaging.elements.CompositePackagingElement<S> {
}
