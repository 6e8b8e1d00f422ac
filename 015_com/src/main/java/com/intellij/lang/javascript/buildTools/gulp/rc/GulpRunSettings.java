/*
 * The value of a gulp run, with final fields, built only through Builder. Builder starts from
 * defaults or from existing settings, so changing one field means copying. writeExternal and
 * readExternal store the settings as child elements carrying a value attribute, plus a tasks list
 * and an envs list; reading falls back to empty strings or builder defaults for missing children.
 * equals and hashCode compare the interpreter by its reference name only.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What a gulp run runs: the gulpfile, its tasks, the arguments, and the Node.js interpreter with its options. */
public final class GulpRunSettings {
  private final String myGulpfilePath;
  private final List<String> myTasks;
  private final String myArguments;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myNodeOptions;
  private final EnvironmentVariablesData myEnvData;

  private GulpRunSettings(@NotNull Builder builder) {
    myGulpfilePath = builder.myGulpfilePath;
    // The list is copied, so later changes to the list passed to Builder.setTasks do not reach
    // these settings. List.copyOf also rejects null elements, so a null task name fails at build.
    myTasks = List.copyOf(builder.myTasks);
    myArguments = builder.myArguments;
    myInterpreterRef = builder.myInterpreterRef;
    myNodeOptions = builder.myNodeOptions;
    myEnvData = builder.myEnvData;
  }

  public @NotNull String getGulpfilePath() {
    return myGulpfilePath;
  }

  public @NotNull List<String> getTasks() {
    return myTasks;
  }

  public @NotNull String getArguments() {
    return myArguments;
  }

  public @NotNull NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  public @NotNull String getNodeOptions() {
    return myNodeOptions;
  }

  public @NotNull EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }

  /** The gulpfile's path with forward slashes. */
  public @NotNull String getGulpfileSystemIndependentPath() {
    // For example, C:\p\gulpfile.js becomes C:/p/gulpfile.js; the stored path itself is left as it
    // is.
    return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(myGulpfilePath);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GulpRunSettings)) return false;
    GulpRunSettings other = (GulpRunSettings)o;
    return myGulpfilePath.equals(other.myGulpfilePath) && myTasks.equals(other.myTasks) && myArguments.equals(other.myArguments) &&
           myInterpreterRef.getReferenceName().equals(other.myInterpreterRef.getReferenceName()) &&
           myNodeOptions.equals(other.myNodeOptions) && myEnvData.equals(other.myEnvData);
  }

  @Override
  public int hashCode() {
    // Hashes the same values that equals compares, including the interpreter's name rather than
    // the ref, so equal settings hash alike.
    return java.util.Objects.hash(myGulpfilePath, myTasks, myArguments, myInterpreterRef.getReferenceName(), myNodeOptions, myEnvData);
  }

  /** Written as child elements of the task's or configuration's element; read back by readExternal. */
  public void writeExternal(@NotNull org.jdom.Element element) {
    // These element names must match the ones readExternal looks up.
    write(element, "gulpfile", myGulpfilePath);
    org.jdom.Element tasks = new org.jdom.Element("tasks");
    // Each task becomes a task element with a value attribute, written in list order, so reading
    // restores the same order.
    for (String task : myTasks) tasks.addContent(new org.jdom.Element("task").setAttribute("value", task));
    element.addContent(tasks);
    write(element, "arguments", myArguments);
    write(element, "node-interpreter", myInterpreterRef.getReferenceName());
    write(element, "node-options", myNodeOptions);
    // Written as true or false. readExternal treats any value except false as true, including a
    // missing attribute.
    org.jdom.Element envs = new org.jdom.Element("envs").setAttribute("pass-parent", String.valueOf(myEnvData.isPassParentEnvs()));
    for (java.util.Map.Entry<String, String> env : myEnvData.getEnvs().entrySet()) {
      envs.addContent(new org.jdom.Element("env").setAttribute("name", env.getKey()).setAttribute("value", env.getValue()));
    }
    element.addContent(envs);
  }

  public static @NotNull GulpRunSettings readExternal(@NotNull org.jdom.Element element) {
    Builder builder = new Builder().setGulpfilePath(read(element, "gulpfile")).setArguments(read(element, "arguments"))
      .setNodeOptions(read(element, "node-options"));
    java.util.List<String> tasks = new java.util.ArrayList<>();
    org.jdom.Element tasksElement = element.getChild("tasks");
    // Without a tasks element the task list is empty.
    if (tasksElement != null) for (Object task : tasksElement.getChildren("task")) tasks.add(((org.jdom.Element)task).getAttributeValue("value"));
    builder.setTasks(tasks);
    String interpreter = read(element, "node-interpreter");
    // An empty or missing interpreter name keeps the builder's project interpreter ref instead of
    // creating a ref with no name.
    if (!interpreter.isEmpty()) builder.setInterpreterRef(NodeJsInterpreterRef.create(interpreter));
    org.jdom.Element envs = element.getChild("envs");
    if (envs != null) {
      java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
      // A LinkedHashMap keeps the variables in their stored order; if a name repeats, its last
      // value is kept.
      for (Object env : envs.getChildren("env")) map.put(((org.jdom.Element)env).getAttributeValue("name"), ((org.jdom.Element)env).getAttributeValue("value"));
      // Without an envs element the builder's default environment is kept.
      builder.setEnvData(EnvironmentVariablesData.create(map, !"false".equals(envs.getAttributeValue("pass-parent"))));
    }
    return builder.build();
  }

  private static void write(@NotNull org.jdom.Element element, @NotNull String name, String value) {
    // A null value is written as an empty string, which is also what read returns for a missing
    // child.
    element.addContent(new org.jdom.Element(name).setAttribute("value", value == null ? "" : value));
  }

  private static @NotNull String read(@NotNull org.jdom.Element element, @NotNull String name) {
    org.jdom.Element child = element.getChild(name);
    String value = child == null ? null : child.getAttributeValue("value");
    return value == null ? "" : value;
  }

  /**
   * Defaults: an empty gulpfile path, no tasks, no arguments or node options, the project's
   * interpreter ref and the default environment.
   */
  public static final class Builder {
    private String myGulpfilePath = "";
    private List<String> myTasks = List.of();
    private String myArguments = "";
    private NodeJsInterpreterRef myInterpreterRef = NodeJsInterpreterRef.createProjectRef();
    private String myNodeOptions = "";
    private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;

    public Builder() {
    }

    /**
     * Copies every field of existing settings, so calling build after one setter yields settings
     * that differ only in that field. The task list it shares is already the unmodifiable copy
     * made at build.
     */
    public Builder(@NotNull GulpRunSettings settings) {
      myGulpfilePath = settings.myGulpfilePath;
      myTasks = settings.myTasks;
      myArguments = settings.myArguments;
      myInterpreterRef = settings.myInterpreterRef;
      myNodeOptions = settings.myNodeOptions;
      myEnvData = settings.myEnvData;
    }

    public @NotNull Builder setGulpfilePath(@NotNull String gulpfilePath) {
      myGulpfilePath = gulpfilePath;
      return this;
    }

    public @NotNull Builder setTasks(@NotNull List<String> tasks) {
      // The list is not copied here; the copy is made when build creates the settings.
      myTasks = tasks;
      return this;
    }

    public @NotNull Builder setArguments(@NotNull String arguments) {
      myArguments = arguments;
      return this;
    }

    public @NotNull Builder setInterpreterRef(@NotNull NodeJsInterpreterRef interpreterRef) {
      myInterpreterRef = interpreterRef;
      return this;
    }

    public @NotNull Builder setNodeOptions(@NotNull String nodeOptions) {
      myNodeOptions = nodeOptions;
      return this;
    }

    public @NotNull Builder setEnvData(@NotNull EnvironmentVariablesData envData) {
      myEnvData = envData;
      return this;
    }

    public @NotNull GulpRunSettings build() {
      return new GulpRunSettings(this);
    }
  }
}
