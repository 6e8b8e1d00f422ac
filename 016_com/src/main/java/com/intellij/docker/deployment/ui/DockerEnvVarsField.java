/*
 * Converts between a configuration's list of environment variables and the name-value pairs that
 * the table field edits, with the dialog title and empty-field text fixed at construction.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The field of a deployment's environment variables or build arguments: name and value pairs, edited in the table
 * dialog.
 */
class DockerEnvVarsField extends DockerKeyValueFieldWithBrowseButton {
  private final String myDialogTitle;
  private final String myEmptyText;

  DockerEnvVarsField(@NotNull String dialogTitle, @NotNull String emptyText) {
    myDialogTitle = dialogTitle;
    myEmptyText = emptyText;
  }

  @Override
  protected @NotNull String getDialogTitle() {
    return myDialogTitle;
  }

  @Override
  protected @NotNull String getEmptyText() {
    return myEmptyText;
  }

  public void setEnvVars(List<DockerEnvVarImpl> envVars) {
    // Insertion order keeps the list's order; a repeated name keeps its first position but takes
    // the later value, and a null list yields no pairs.
    Map<String, String> pairs = new LinkedHashMap<>();
    if (envVars != null) envVars.forEach(v -> pairs.put(v.getName(), v.getValue()));
    setPairs(pairs);
  }

  public List<DockerEnvVarImpl> getEnvVars() {
    return mapPairs(DockerEnvVarImpl::new);
  }
}
