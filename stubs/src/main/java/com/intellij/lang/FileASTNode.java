// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** The root node of a file's tree. */
public interface FileASTNode extends ASTNode {
}
