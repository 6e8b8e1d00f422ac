// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementWeigher;

/** Puts live templates first; the stand-in host has none, so all items weigh the same. */
public class LiveTemplateWeigher extends LookupElementWeigher {
  public LiveTemplateWeigher() {
    super("templates");
  }

  @Override
  public Comparable weigh(LookupElement element) {
    return 0;
  }
}
