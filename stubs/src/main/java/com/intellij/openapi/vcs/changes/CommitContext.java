// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

public class CommitContext {
}
