/*
 * Holds everything an npm run configuration runs as an immutable value, built through Builder.
 * toBuilder copies every field back into a builder, so a caller can change one setting and build
 * again. writeExternal and readExternal are paired: each field goes to a child element with a
 * "value" attribute. On reading, a missing child leaves the builder's default in place. equals
 * compares all fields, the interpreter by its reference name.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What an npm run configuration runs: the package.json, the command and its scripts, arguments, interpreter, package manager and variables. */
public final class NpmRunSettings {
  /**
   * Always uses '/' separators, because Builder.setPackageJsonPath converts them.
   */
  private final String myPackageJsonPath;
  private final NpmCommand myCommand;
  private final List<String> myScriptNames;
  private final String myArguments;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myNodeOptions;
  private final NodePackageRef myPackageManagerPackageRef;
  private final EnvironmentVariablesData myEnvData;

  private NpmRunSettings(@NotNull Builder builder) {
    myPackageJsonPath = builder.myPackageJsonPath;
    myCommand = builder.myCommand;
    // An unmodifiable copy of the builder's list, so the settings stay fixed after build.
    myScriptNames = List.copyOf(builder.myScriptNames);
    myArguments = builder.myArguments;
    myInterpreterRef = builder.myInterpreterRef;
    myNodeOptions = builder.myNodeOptions;
    myPackageManagerPackageRef = builder.myPackageManagerPackageRef;
    myEnvData = builder.myEnvData;
  }

  public @NotNull String getPackageJsonSystemIndependentPath() {
    return myPackageJsonPath;
  }

  /**
   * Converts to the platform's separator on each call; the stored form keeps '/'.
   */
  public @NotNull String getPackageJsonSystemDependentPath() {
    return FileUtil.toSystemDependentName(myPackageJsonPath);
  }

  public @NotNull NpmCommand getCommand() {
    return myCommand;
  }

  public @NotNull List<String> getScriptNames() {
    return myScriptNames;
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

  public @NotNull NodePackageRef getPackageManagerPackageRef() {
    return myPackageManagerPackageRef;
  }

  public @NotNull EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof NpmRunSettings)) return false;
    NpmRunSettings other = (NpmRunSettings)o;
    // Interpreters count as equal when their reference names match, which is also the form
    // writeExternal stores.
    return myPackageJsonPath.equals(other.myPackageJsonPath) && myCommand == other.myCommand && myScriptNames.equals(other.myScriptNames) &&
           myArguments.equals(other.myArguments) && myInterpreterRef.getReferenceName().equals(other.myInterpreterRef.getReferenceName()) &&
           myNodeOptions.equals(other.myNodeOptions) && myPackageManagerPackageRef.equals(other.myPackageManagerPackageRef) &&
           myEnvData.equals(other.myEnvData);
  }

  @Override
  public int hashCode() {
    // Hashes only some of the fields that equals compares, which still keeps equal settings
    // hashing equal.
    return java.util.Objects.hash(myPackageJsonPath, myCommand, myScriptNames, myArguments, myNodeOptions);
  }

  public static @NotNull Builder builder() {
    return new Builder();
  }

  public @NotNull Builder toBuilder() {
    Builder builder = new Builder();
    builder.myPackageJsonPath = myPackageJsonPath;
    builder.myCommand = myCommand;
    // The list is passed as is; it is unmodifiable, and build runs it through List.copyOf again.
    builder.myScriptNames = myScriptNames;
    builder.myArguments = myArguments;
    builder.myInterpreterRef = myInterpreterRef;
    builder.myNodeOptions = myNodeOptions;
    builder.myPackageManagerPackageRef = myPackageManagerPackageRef;
    builder.myEnvData = myEnvData;
    return builder;
  }

  /** Written as child elements of the configuration's element; read back by readExternal. */
  public void writeExternal(@NotNull Element element) {
    write(element, "package-json", myPackageJsonPath);
    // Stores the command by npm's name whatever the manager, so UPDATE is written as "update" even
    // for yarn.
    write(element, "command", myCommand.getCliOption());
    Element scripts = new Element("scripts");
    // Writes one "script" child per name inside "scripts", in list order.
    for (String name : myScriptNames) scripts.addContent(new Element("script").setAttribute("value", name));
    element.addContent(scripts);
    write(element, "node-interpreter", myInterpreterRef.getReferenceName());
    write(element, "node-options", myNodeOptions);
    // Keeps the package manager by its identifier; readExternal rebuilds it from that.
    write(element, "package-manager", myPackageManagerPackageRef.getIdentifier());
    write(element, "arguments", myArguments);
    // pass-parent holds "true" or "false", and each variable becomes an "env" child with a name
    // and a value.
    Element envs = new Element("envs").setAttribute("pass-parent", String.valueOf(myEnvData.isPassParentEnvs()));
    for (Map.Entry<String, String> env : myEnvData.getEnvs().entrySet()) {
      envs.addContent(new Element("env").setAttribute("name", env.getKey()).setAttribute("value", env.getValue()));
    }
    element.addContent(envs);
  }

  public static @NotNull NpmRunSettings readExternal(@NotNull Element element) {
    Builder builder = builder();
    builder.setPackageJsonPath(read(element, "package-json"));
    String command = read(element, "command");
    // Matches by npm's name in declaration order, and the first match wins. INSTALL and ADD share
    // "install", so a stored "install" reads back as INSTALL. An unknown or missing command keeps
    // RUN_SCRIPT.
    for (NpmCommand value : NpmCommand.values()) {
      if (value.getCliOption().equals(command)) {
        builder.setCommand(value);
        break;
      }
    }
    List<String> names = new ArrayList<>();
    Element scripts = element.getChild("scripts");
    // A missing "scripts" element gives an empty list.
    if (scripts != null) for (Object script : scripts.getChildren("script")) names.add(((Element)script).getAttributeValue("value"));
    builder.setScriptNames(names);
    String interpreter = read(element, "node-interpreter");
    // An empty or missing interpreter keeps the project's interpreter from the builder.
    if (!interpreter.isEmpty()) builder.setInterpreterRef(NodeJsInterpreterRef.create(interpreter));
    builder.setNodeOptions(read(element, "node-options"));
    String packageManager = read(element, "package-manager");
    // An empty or missing entry keeps the project's package manager from the builder.
    if (!packageManager.isEmpty()) builder.setPackageManagerPackageRef(NpmUtil.DESCRIPTOR.createPackageRef(packageManager));
    builder.setArguments(read(element, "arguments"));
    Element envs = element.getChild("envs");
    if (envs != null) {
      Map<String, String> map = new LinkedHashMap<>();
      for (Object env : envs.getChildren("env")) map.put(((Element)env).getAttributeValue("name"), ((Element)env).getAttributeValue("value"));
      // Parent variables pass unless the attribute is exactly "false", so a missing attribute
      // means true. The linked map keeps the stored order. Without an "envs" element the default
      // data stays.
      builder.setEnvData(EnvironmentVariablesData.create(map, !"false".equals(envs.getAttributeValue("pass-parent"))));
    }
    return builder.build();
  }

  private static void write(@NotNull Element element, @NotNull String name, String value) {
    // A null value is written as an empty string, so read gives back "" rather than null.
    element.addContent(new Element(name).setAttribute("value", StringUtil.notNullize(value)));
  }

  private static @NotNull String read(@NotNull Element element, @NotNull String name) {
    Element child = element.getChild(name);
    // A missing child and a missing attribute both read as "", which readExternal treats as unset.
    return child == null ? "" : StringUtil.notNullize(child.getAttributeValue("value"));
  }

  public static final class Builder {
    private String myPackageJsonPath = "";
    /**
     * The defaults are a script run with no scripts or arguments, the project's interpreter and
     * package manager, and default environment data.
     */
    private NpmCommand myCommand = NpmCommand.RUN_SCRIPT;
    private List<String> myScriptNames = List.of();
    private String myArguments = "";
    private NodeJsInterpreterRef myInterpreterRef = NodeJsInterpreterRef.createProjectRef();
    private String myNodeOptions = "";
    private NodePackageRef myPackageManagerPackageRef = NpmUtil.createProjectPackageManagerPackageRef();
    private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;

    private Builder() {
    }

    public @NotNull Builder setPackageJsonPath(@NotNull String path) {
      // Normalizes separators to '/', so "C:\p\package.json" is stored as "C:/p/package.json".
      myPackageJsonPath = FileUtil.toSystemIndependentName(path);
      return this;
    }

    public @NotNull Builder setCommand(@NotNull NpmCommand command) {
      myCommand = command;
      return this;
    }

    public @NotNull Builder setScriptNames(@NotNull List<String> scriptNames) {
      // Kept as given until build, which makes the unmodifiable copy.
      myScriptNames = scriptNames;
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

    public @NotNull Builder setPackageManagerPackageRef(@NotNull NodePackageRef packageManagerPackageRef) {
      myPackageManagerPackageRef = packageManagerPackageRef;
      return this;
    }

    public @NotNull Builder setEnvData(@NotNull EnvironmentVariablesData envData) {
      myEnvData = envData;
      return this;
    }

    public @NotNull NpmRunSettings build() {
      return new NpmRunSettings(this);
    }
  }
}
