// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.contents;

/** A side of a diff that shows nothing. */
public class EmptyContent extends com.intellij.openapi.util.UserDataHolderBase implements DiffContent {
}
