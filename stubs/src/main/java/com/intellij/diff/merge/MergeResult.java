// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.merge;

public enum MergeResult {CANCEL, LEFT, RIGHT, RESOLVED}
