/*
 * Keeps the id, display name, icon and help id that a subclass passes in, and returns the first
 * three unchanged. It stores a profiler state as XML by handing the state bean to the platform's
 * XmlSerializer. Each subclass names its concrete state class so that reading can build a new
 * instance of that class. A state written by writeState reads back through readState with its bean
 * properties filled.
 */
package com.selradex.profiler;

import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.util.xmlb.XmlSerializer;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the pprof profiler types: id, name and icon, and the state stored as XML through its bean properties.
 */
public abstract class PprofConfigurationType<S extends PprofState> implements ProfilerConfigurationType<S> {
  private final String myId;
  private final String myDisplayName;
  private final Icon myIcon;
  private final String myHelpId;

  protected PprofConfigurationType(@NotNull String id, @Nls @NotNull String displayName, @NotNull Icon icon, @NotNull String helpId) {
    myId = id;
    myDisplayName = displayName;
    myIcon = icon;
    myHelpId = helpId;
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public @NotNull String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public @NotNull Icon getIcon() {
    return myIcon;
  }

  /**
   * The class that deserialize instantiates and fills, so it has to be a bean that XmlSerializer
   * can create.
   */
  protected abstract @NotNull Class<S> getStateClass();

  @Override
  public @NotNull S readState(@NotNull Element element) {
    // Builds a fresh state of getStateClass() from the element's serialized properties; the
    // configuration types test round-trips a state through writeState and back here.
    return XmlSerializer.deserialize(element, getStateClass());
  }

  @Override
  public Element writeState(@NotNull S state) {
    return XmlSerializer.serialize(state);
  }
}
