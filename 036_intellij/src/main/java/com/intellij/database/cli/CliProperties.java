/*
 * Saves and loads a tool's executable path and command text through the application-wide
 * PropertiesComponent, under the configuration's property key followed by ".path" and ".command".
 * store and restore are counterparts, and restore leaves the model as it is for any value never
 * stored. Separately, the static pair stores and looks up, per operation, the property key of the
 * tool that ran last.
 */
package com.intellij.database.cli;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tool's executable and arguments kept between the dialog's openings, and the tool last run for each job. */
public class CliProperties implements Disposable {
  /**
   * The operation is appended to this prefix, giving one last-used entry per job.
   */
  private static final String LAST_USED = "database.cli.last.used.";
  private final CliConfiguration myConfiguration;
  private final CliModel myModel;

  public CliProperties(@NotNull CliConfiguration configuration, @NotNull CliModel model) {
    myConfiguration = configuration;
    myModel = model;
  }

  public void store() {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    properties.setValue(myConfiguration.getPropertyKey() + ".path", myModel.getPathToExecutable());
    properties.setValue(myConfiguration.getPropertyKey() + ".command", myModel.getCommand());
  }

  public void restore() {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    String path = properties.getValue(myConfiguration.getPropertyKey() + ".path");
    String command = properties.getValue(myConfiguration.getPropertyKey() + ".command");
    // A null value means nothing was stored yet, so the model keeps its current value.
    if (path != null) myModel.setPathToExecutable(path);
    if (command != null) myModel.setCommand(command);
  }

  /** The options completion offers: those the tool's configuration describes. */
  public void storeVariants() {
    myModel.setVariants(new ArrayList<>(myConfiguration.getInfoMap().keySet()));
  }

  public static void storeLastUsedConfiguration(@NotNull CliConfigurationPack pack, @NotNull CliConfiguration configuration) {
    // Stores the tool's property key, so a later lookup matches tools by key.
    PropertiesComponent.getInstance().setValue(LAST_USED + configuration.getOperation(), configuration.getPropertyKey());
  }

  public static @Nullable CliConfiguration getLastUsedConfigurationKey(@NotNull CliConfigurationPack pack) {
    CliConfiguration first = pack.first();
    // The key is taken from the first tool's operation, which treats the pack as one job; an empty
    // pack gives null.
    String key = first == null ? null : PropertiesComponent.getInstance().getValue(LAST_USED + first.getOperation());
    // Gives null when the stored key matches no tool in this pack, for example one filtered out
    // for the chosen objects.
    return key == null ? null : ContainerUtil.find(pack.getConfigurations(), c -> key.equals(c.getPropertyKey()));
  }

  @Override
  public void dispose() {
  }
}
