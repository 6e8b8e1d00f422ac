// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.BaseExtensionPointName;

import javax.swing.JComponent;
import java.util.Collection;
import java.util.List;

public interface Configurable {
  /** The application's settings pages. */
  com.intellij.openapi.extensions.ExtensionPointName<ConfigurableEP<Configurable>> APPLICATION_CONFIGURABLE =
    new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.applicationConfigurable");

  /** A project's settings pages. */
  com.intellij.openapi.extensions.ProjectExtensionPointName<ConfigurableEP<Configurable>> PROJECT_CONFIGURABLE =
    new com.intellij.openapi.extensions.ProjectExtensionPointName<>("com.intellij.projectConfigurable");

  default String getDisplayName() {
    return "";
  }

  default JComponent getPreferredFocusedComponent() {
    return null;
  }

  default String getHelpTopic() {
    return null;
  }

  default JComponent createComponent() {
    return null;
  }

  default boolean isModified() {
    return false;
  }

  default void apply() {
  }

  default void reset() {
  }

  default void disposeUIResources() {
  }

  /** A page shown without the margin around it. */
  interface NoMargin {
  }

  /** A page that scrolls by itself. */
  interface NoScroll {
  }

  interface VariableProjectAppLevel {
    default boolean isProjectLevel() {
      return false;
    }
  }

  interface WithEpDependencies {
    default Collection<BaseExtensionPointName<?>> getDependencies() {
      return List.of();
    }
  }
}
