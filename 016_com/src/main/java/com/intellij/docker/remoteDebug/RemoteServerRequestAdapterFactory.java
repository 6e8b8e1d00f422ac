/*
 * Keeps a registry of extensions that link run configurations and base command lines to remote
 * server requests. Each factory is built with the run configuration class it handles. It can
 * create a request adapter, bind a request to a configuration, and return an adjuster for a
 * command line it recognises. The two static lookups walk the registered extensions in order and
 * return the first match, or null when none match.
 */
package com.intellij.docker.remoteDebug;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension that adapts run configurations of a given class to remote server requests
 * and recognizes base command lines that can be adjusted.
 */
public abstract class RemoteServerRequestAdapterFactory {

  public interface CommandLineAdjuster {

    /**
     * Shared no-op adjuster: it keeps every default, so it has no configuration type, understands
     * no request, can adjust nothing and adjusts to null; only its toString differs.
     */
    CommandLineAdjuster NULL = new CommandLineAdjuster() {
      @Override
      public String toString() {
        return "CommandLineAdjuster.NULL";
      }
    };

    default @Nullable ConfigurationType getConfigurationType() {
      return null;
    }

    default boolean understandsRequest(@NotNull RemoteServerRequest request) {
      return false;
    }

    default boolean canAdjust(@NotNull String commandLine) {
      return false;
    }

    /**
     * The default returns null, which means no adjusted command line is produced.
     */
    @Nullable
    default String adjust(@NotNull String commandLine, @NotNull RemoteServerRequest request) {
      return null;
    }
  }

  private static final ExtensionPointName<RemoteServerRequestAdapterFactory> EP_NAME =
    ExtensionPointName.create("com.intellij.remoteServer.debug.runConfigurationAdapter");

  private final Class<? extends RunConfiguration> myRunConfigurationClass;

  public RemoteServerRequestAdapterFactory(@NotNull Class<? extends RunConfiguration> runConfigurationClass) {
    myRunConfigurationClass = runConfigurationClass;
  }

  /**
   * Uses isAssignableFrom, so a factory built for a base configuration class also matches any
   * subclass instance.
   */
  public boolean canAdapt(@NotNull RunConfiguration runConfiguration) {
    return myRunConfigurationClass.isAssignableFrom(runConfiguration.getClass());
  }

  @Nullable
  public abstract RemoteServerRequest createAdapter();

  /**
   * Binds the request to the run configuration.
   */
  public abstract void bind(@NotNull RemoteServerRequest request, @NotNull RunConfiguration runConfiguration);

  @Nullable
  public abstract CommandLineAdjuster recognizeCommandLine(@NotNull String baseCommandLine);

  @Nullable
  public static RemoteServerRequestAdapterFactory findAdapterFactory(@NotNull RunConfiguration runConfiguration) {
    // Registration order decides the winner when several factories accept the same configuration.
    return ContainerUtil.find(EP_NAME.getExtensions(), adapterFactory -> adapterFactory.canAdapt(runConfiguration));
  }

  @Nullable
  public static RemoteServerRequestAdapterFactory findAdapterFactory(@NotNull String baseCommandLine) {
    // Only the non-null result is tested and the adjuster is discarded, so a caller needing it
    // must call recognizeCommandLine again on the returned factory.
    return ContainerUtil.find(EP_NAME.getExtensions(), adapterFactory -> adapterFactory.recognizeCommandLine(baseCommandLine) != null);
  }
}
