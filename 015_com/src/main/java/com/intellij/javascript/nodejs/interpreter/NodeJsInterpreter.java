package com.intellij.javascript.nodejs.interpreter;

/**
 * A Node.js interpreter that a run configuration runs its code with: a local one or one on a remote host.
 */
public abstract class NodeJsInterpreter {
}
