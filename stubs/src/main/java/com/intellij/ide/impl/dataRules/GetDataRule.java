// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl.dataRules;

import com.intellij.openapi.actionSystem.DataProvider;

/** Computes one key's value from a provider. */
public interface GetDataRule {
  Object getData(DataProvider dataProvider);
}
