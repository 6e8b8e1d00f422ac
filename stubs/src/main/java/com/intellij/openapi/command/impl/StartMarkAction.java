// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.impl;

/** The undo mark that starts an in-place refactoring. */
public class StartMarkAction {
}
