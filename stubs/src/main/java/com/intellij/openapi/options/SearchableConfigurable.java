// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** A settings page with an id, that the settings search finds. */
public interface SearchableConfigurable extends Configurable {
  String getId();
}
