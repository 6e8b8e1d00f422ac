// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface ULocalVariable extends UVariable {
}
