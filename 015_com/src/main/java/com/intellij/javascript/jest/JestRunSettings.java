/*
 * Keeps every setting of a Jest run in one immutable object, made only through its Builder. The
 * builder starts from defaults: empty strings, the project interpreter reference, all tests, no
 * names and no Jest package. Its three path setters store paths in the system's separator form, so
 * the getters return them that way. build copies the builder's state, so one builder can make
 * several settings objects.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** The settings of a Jest run; paths are kept system dependent. */
public final class JestRunSettings {
  private final String myConfigFilePath;
  private final NodeJsInterpreterRef myInterpreterRef;
  private final String myNodeOptions;
  private final NodePackage myJestPackage;
  private final String myWorkingDir;
  private final String myJestOptions;
  private final EnvironmentVariablesData myEnvData;
  private final JestScopeKind myScopeKind;
  private final String myTestFilePath;
  private final List<String> myTestNames;

  /**
   * Copies each builder field, so later setter calls on the same builder leave this object
   * unchanged.
   */
  private JestRunSettings(@NotNull Builder b) {
    myConfigFilePath = b.myConfigFilePath;
    myInterpreterRef = b.myInterpreterRef;
    myNodeOptions = b.myNodeOptions;
    myJestPackage = b.myJestPackage;
    myWorkingDir = b.myWorkingDir;
    myJestOptions = b.myJestOptions;
    myEnvData = b.myEnvData;
    myScopeKind = b.myScopeKind;
    myTestFilePath = b.myTestFilePath;
    // A fixed copy, so later changes to the list given to setTestNames do not reach the settings;
    // List.copyOf throws on a null name.
    myTestNames = List.copyOf(b.myTestNames);
  }

  public @NotNull String getConfigFileSystemDependentPath() { return myConfigFilePath; }
  public @NotNull NodeJsInterpreterRef getInterpreterRef() { return myInterpreterRef; }
  public @NotNull String getNodeOptions() { return myNodeOptions; }
  /**
   * The only nullable value: null means no package was chosen, and JestRunConfiguration then takes
   * the project's.
   */
  public @Nullable NodePackage getJestPackage() { return myJestPackage; }
  public @NotNull String getWorkingDirSystemDependentPath() { return myWorkingDir; }
  public @NotNull String getJestOptions() { return myJestOptions; }
  public @NotNull EnvironmentVariablesData getEnvData() { return myEnvData; }
  public @NotNull JestScopeKind getScopeKind() { return myScopeKind; }
  public @NotNull String getTestFileSystemDependentPath() { return myTestFilePath; }
  public @NotNull List<String> getTestNames() { return myTestNames; }

  public static @NotNull Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String myConfigFilePath = "";
    private NodeJsInterpreterRef myInterpreterRef = NodeJsInterpreterRef.createProjectRef();
    private String myNodeOptions = "";
    /**
     * Null by default, unlike the other fields.
     */
    private NodePackage myJestPackage;
    private String myWorkingDir = "";
    private String myJestOptions = "";
    private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;
    private JestScopeKind myScopeKind = JestScopeKind.ALL;
    private String myTestFilePath = "";
    private List<String> myTestNames = Collections.emptyList();

    private Builder() {
    }

    /**
     * On Windows "C:/p/jest.config.js" is stored as "C:\p\jest.config.js"; on other systems the
     * path is kept as given.
     */
    public Builder setConfigFilePath(@NotNull String path) { myConfigFilePath = FileUtil.toSystemDependentName(path); return this; }
    public Builder setInterpreterRef(@NotNull NodeJsInterpreterRef ref) { myInterpreterRef = ref; return this; }
    public Builder setNodeOptions(@NotNull String options) { myNodeOptions = options; return this; }
    public Builder setJestPackage(@Nullable NodePackage pkg) { myJestPackage = pkg; return this; }
    public Builder setWorkingDir(@NotNull String path) { myWorkingDir = FileUtil.toSystemDependentName(path); return this; }
    public Builder setJestOptions(@NotNull String options) { myJestOptions = options; return this; }
    public Builder setEnvData(@NotNull EnvironmentVariablesData envData) { myEnvData = envData; return this; }
    public Builder setScopeKind(@NotNull JestScopeKind kind) { myScopeKind = kind; return this; }
    public Builder setTestFilePath(@NotNull String path) { myTestFilePath = FileUtil.toSystemDependentName(path); return this; }
    /**
     * Stored by reference until build copies it.
     */
    public Builder setTestNames(@NotNull List<String> names) { myTestNames = names; return this; }

    public @NotNull JestRunSettings build() {
      // Each call gives a new settings object that copies the builder's current values.
      return new JestRunSettings(this);
    }
  }
}
