// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** An element of an artifact's layout that holds others (a folder, an archive). */
public class CompositePackagingElement<S> extends PackagingElement<S> {
}
