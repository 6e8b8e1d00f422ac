/*
 * Keeps a linter's enabled flag and its state, and persists them as a linter element with an
 * enabled attribute and one child built by toXml. Private settings bypass that XML: they are saved
 * on each setExtendedState and merged back in each getExtendedState.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A linter's project settings: whether it is on, and its state, which the subclass writes to XML; the subclass keeps the
 * interpreter and package apart, as private settings.
 */
public abstract class JSLinterConfiguration<S> implements PersistentStateComponent<Element> {
  private static final String ENABLED_ATTRIBUTE_NAME = "enabled";
  protected final @NotNull Project myProject;
  private boolean myEnabled;
  private @Nullable S myState;

  protected JSLinterConfiguration(@NotNull Project project) {
    myProject = project;
  }

  /**
   * The configuration is a project service of the given subclass.
   */
  public static @NotNull <T extends JSLinterConfiguration<?>> T getInstance(@NotNull Project project, @NotNull Class<T> configurationClass) {
    return project.getService(configurationClass);
  }

  /** Whether the linter is on, with its state completed by the private settings. */
  public @NotNull ExtendedState<S> getExtendedState() {
    // Where no state was ever set or loaded, the default state is used. Either way it passes
    // through loadPrivateSettings on every call.
    return new ExtendedState<>(myEnabled, loadPrivateSettings(myState != null ? myState : getDefaultState()));
  }

  public void setExtendedState(boolean enabled, @NotNull S state) {
    myEnabled = enabled;
    myState = state;
    // Private settings are written right away, while the XML is written only when the platform
    // asks for getState.
    savePrivateSettings(state);
  }

  @Override
  public @NotNull Element getState() {
    Element root = new Element("linter");
    // The attribute is written only when true. When it is absent, loadState reads it as false,
    // because parseBoolean(null) is false.
    if (myEnabled) root.setAttribute(ENABLED_ATTRIBUTE_NAME, String.valueOf(true));
    Element element = myState != null ? toXml(myState) : null;
    // toXml may return null. Then no child is written, and a later loadState leaves the state
    // null, which falls back to the default.
    if (element != null) root.addContent(element);
    return root;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myEnabled = Boolean.parseBoolean(state.getAttributeValue(ENABLED_ATTRIBUTE_NAME));
    // Only the first child element is read.
    myState = state.getChildren().isEmpty() ? null : fromXml((Element)state.getChildren().get(0));
  }

  protected abstract void savePrivateSettings(@NotNull S state);

  protected abstract @NotNull S loadPrivateSettings(@NotNull S state);

  protected abstract @Nullable Element toXml(@NotNull S state);

  protected abstract @NotNull S fromXml(@NotNull Element element);

  protected abstract @NotNull Class<? extends JSLinterInspection> getInspectionClass();

  protected abstract @NotNull S getDefaultState();

  public static final class ExtendedState<S> {
    private final boolean myEnabled;
    private final @NotNull S myState;

    ExtendedState(boolean enabled, @NotNull S state) {
      myEnabled = enabled;
      myState = state;
    }

    public boolean isEnabled() {
      return myEnabled;
    }

    public @NotNull S getState() {
      return myState;
    }
  }
}
