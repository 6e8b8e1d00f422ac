// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.visitor;

import org.jetbrains.uast.UElement;

public interface UastTypedVisitor<D, R> {
  R visitElement(UElement node, D data);
}
