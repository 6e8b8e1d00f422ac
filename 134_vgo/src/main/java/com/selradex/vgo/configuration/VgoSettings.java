/*
 * Application-wide store, kept in vgo.xml, of previously used environment variable values, kept as
 * a separate history list for each variable with the most recent value first. addEnvironmentVars
 * records values only for known variables, and getEnvironmentVariableValues returns one variable's
 * history. Loading converts a legacy proxies list into GOPROXY history when no such history exists
 * yet.
 */
package com.selradex.vgo.configuration;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "vgo", storages = @Storage("vgo.xml"))
public class VgoSettings implements PersistentStateComponent<VgoSettings> {
  @Tag("environment")
  private final Map<String, List<String>> myEnvironmentVars = new HashMap<>();

  /**
   * @deprecated Moved into the GOPROXY values of {@code myEnvironmentVars} when the state is loaded.
   */
  @Deprecated
  @Tag("proxies")
  private final LinkedList<String> myProxies = new LinkedList<>();

  @NotNull
  public static VgoSettings getInstance() {
    return ApplicationManager.getApplication().getService(VgoSettings.class);
  }

  public void addEnvironmentVars(@NotNull Map<String, String> environment) {
    // Only variables returned by getKnownVariables(null) are recorded. Other keys in the input map
    // are ignored, and null or empty values are skipped.
    for (VgoEnvironmentVariable envVar : VgoEnvironmentVariable.getKnownVariables(null).values()) {
      String envVarValue = environment.get(envVar.getName());
      if (StringUtil.isNotEmpty(envVarValue)) {
        List<String> hist = ContainerUtil.getOrCreate(myEnvironmentVars, envVar.getName(), LinkedList::new);
        // Removing before inserting at the front moves an existing value to the top; for example,
        // adding b to [a, b, c] gives [b, a, c]. The list has no size limit.
        hist.remove(envVarValue);
        hist.add(0, envVarValue);
      }
    }
  }

  @NotNull
  public List<String> getEnvironmentVariableValues(@NotNull String variableName) {
    // An unknown name yields an empty list, and the returned list is read-only.
    return ContainerUtil.unmodifiableOrEmptyList(myEnvironmentVars.getOrDefault(variableName, Collections.emptyList()));
  }

  @Nullable
  @Override
  public VgoSettings getState() {
    // The component is its own state, so the serializer reads the tagged fields directly.
    return this;
  }

  @Override
  public void loadState(@NotNull VgoSettings state) {
    XmlSerializerUtil.copyBean(state, this);
    // Migrates only when the legacy list is non-empty and no GOPROXY history exists, so existing
    // history always wins. A copy is stored so the two lists stay separate.
    if (!myProxies.isEmpty() && !myEnvironmentVars.containsKey(VgoEnvironmentVariable.GOPROXY.getName())) {
      myEnvironmentVars.put(VgoEnvironmentVariable.GOPROXY.getName(), new LinkedList<>(myProxies));
    }
  }
}
