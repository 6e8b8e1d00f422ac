// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

/** A connection type whose remote paths can be browsed in a dialog. */
public interface PathsBrowserDialogProvider {
}
