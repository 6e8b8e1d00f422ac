// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.requests;

/** What a diff window shows. */
public abstract class DiffRequest extends com.intellij.openapi.util.UserDataHolderBase {
  public abstract String getTitle();
}
