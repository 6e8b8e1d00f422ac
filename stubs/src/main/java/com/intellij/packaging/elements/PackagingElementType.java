// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** The kind of an element of an artifact's layout. */
public class PackagingElementType<E extends PackagingElement<?>> {
}
