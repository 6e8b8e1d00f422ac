package com.intellij.lang.javascript.service;

import org.jetbrains.annotations.Nullable;

/** What a highlighting request knows of the files beyond the one highlighted: what the editors hold (null where not asked for). */
public class JSFileHighlightingInfo {
  public final @Nullable JSLanguageServiceUpdateContext updateContext;

  public JSFileHighlightingInfo() {
    this(null);
  }

  public JSFileHighlightingInfo(@Nullable JSLanguageServiceUpdateContext updateContext) {
    this.updateContext = updateContext;
  }
}
