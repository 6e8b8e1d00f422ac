// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import javax.swing.JComponent;
import java.util.Collection;

/** The editors a composite editor joins, and the panel that shows them together. */
public interface CompositeSettingsBuilder<Settings> {
  Collection<SettingsEditor<Settings>> getEditors();

  JComponent createCompoundEditor();
}
