// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.scope.packageSet;

/** A scope the user named. */
public class NamedScope {
}
