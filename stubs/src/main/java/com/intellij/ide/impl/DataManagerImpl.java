// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl;

import com.intellij.ide.DataManager;
import com.intellij.ide.impl.dataRules.GetDataRule;

/** The host's data manager: a data rule computes a key's value from a provider's other data. */
public class DataManagerImpl extends DataManager {
  /** The editor, where it is not disposed. */
  public static com.intellij.openapi.editor.Editor validateEditor(com.intellij.openapi.editor.Editor editor) {
    return editor == null || editor.isDisposed() ? null : editor;
  }

  /** The stand-in has no rules of its own: the rule asks the provider for the key itself. */
  public GetDataRule getDataRule(String dataId) {
    return provider -> provider.getData(dataId);
  }
}
