// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.util.Key;

/** Whether choosing an item goes on to ask the user more (a template after it). */
public enum LookupElementInteractivity {
  ALWAYS;

  public static final Key<LookupElementInteractivity> KEY = Key.create("LookupElementInteractivity");
}
