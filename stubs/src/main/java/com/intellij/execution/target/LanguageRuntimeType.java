// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.util.concurrent.CompletableFuture;

/** A language runtime that a run target can hold, such as a Go SDK on a remote machine. */
public abstract class LanguageRuntimeType<C extends LanguageRuntimeConfiguration> {
  private final String myId;

  protected LanguageRuntimeType(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public abstract javax.swing.Icon getIcon();

  public abstract String getDisplayName();

  public abstract String getConfigurableDescription();

  public abstract String getLaunchDescription();

  public abstract C createDefaultConfig();

  public abstract PersistentStateComponent<?> createSerializer(C config);

  public abstract Configurable createConfigurable(Project project, C config, TargetEnvironmentConfiguration target);

  public abstract C findLanguageRuntime(TargetEnvironmentConfiguration target);

  public abstract boolean isApplicableTo(RunnerAndConfigurationSettings runConfig);

  public abstract Introspector<C> createIntrospector(C config);

  public abstract C duplicateConfig(C config);

  public String getHelpTopic() {
    return null;
  }

  /** A new configuration of the type with the state of the given one. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected static <C extends LanguageRuntimeConfiguration> C duplicatePersistentComponent(LanguageRuntimeType<C> type, C config) {
    C copy = type.createDefaultConfig();
    if (config instanceof PersistentStateComponent && copy instanceof PersistentStateComponent) {
      Object state = ((PersistentStateComponent)config).getState();
      if (state != null) ((PersistentStateComponent)copy).loadState(state);
    }
    return copy;
  }

  /** Finds the runtime's settings on the target. */
  public interface Introspector<C> {
    CompletableFuture<C> introspect(Introspectable subject);
  }

  /** The target's side: its environment and a shell to run scripts in. */
  public abstract static class Introspectable {
    public CompletableFuture<String> promiseEnvironmentVariable(String name) {
      return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<String> promiseExecuteScript(String script) {
      return CompletableFuture.completedFuture(null);
    }
  }
}
