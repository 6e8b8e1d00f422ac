// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.visitor;

public abstract class AbstractUastVisitor implements UastVisitor {
}
