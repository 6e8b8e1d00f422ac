// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

/** A group that problems reported together belong to. */
public interface ProblemGroup {
}
