// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.ml;

import com.intellij.openapi.util.UserDataHolder;

/** The context features of a completion, as element feature providers see them. */
public interface ContextFeatures extends UserDataHolder {
}
