/*
 * Reads a Yarn Plug'n'Play file and builds its list of workspaces from the JSON object passed to
 * hydrateRuntimeState. Each workspace carries its declared dependencies and the folders they are
 * installed in. refresh loads and parses the text and stores both the text and the result.
 * getWorkspaceList returns the stored result, which is null before the first refresh or after a
 * failed read. Packages are first indexed by "name@reference", and each workspace and dependency
 * is found through that index.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A .pnp.js file and the workspaces read from the runtime state it embeds (the object handed to
 * hydrateRuntimeState): each workspace of dependencyTreeRoots, its declared dependencies and the package
 * folders they are installed in.
 */
public class YarnPnpFile {
  private static final Logger LOG = Logger.getInstance(YarnPnpFile.class);
  private static final String STATE_CALL = "hydrateRuntimeState(";

  private final VirtualFile myPnpFile;
  private final Project myProject;
  private volatile YarnPnpWorkspaceList myWorkspaceList;
  private volatile String myText;

  public YarnPnpFile(@NotNull VirtualFile pnpFile, @NotNull Project project) {
    myPnpFile = pnpFile;
    myProject = project;
  }

  @NotNull
  public VirtualFile getPnpFile() {
    return myPnpFile;
  }

  @Nullable
  public YarnPnpWorkspaceList getWorkspaceList() {
    return myWorkspaceList;
  }

  /** Reads the file again; true when it changed since it was last read. */
  public boolean refresh() {
    String text = null;
    YarnPnpWorkspaceList list = null;
    try {
      text = VfsUtilCore.loadText(myPnpFile);
      list = read(text);
    }
    catch (IOException | RuntimeException e) {
      // A missing key or an unexpected JSON shape throws a runtime exception inside read. Any
      // malformed file therefore ends up here, leaving the list null.
      LOG.info("Cannot read " + myPnpFile.getPath() + ": " + e.getMessage());
    }
    // Only the text is compared. A read that fails after an earlier success counts as a change,
    // but the same text producing a null list again does not.
    boolean changed = !Objects.equals(text, myText);
    myText = text;
    myWorkspaceList = list;
    return changed;
  }

  @Nullable
  private YarnPnpWorkspaceList read(@NotNull String text) {
    int start = text.indexOf(STATE_CALL);
    VirtualFile baseDir = myPnpFile.getParent();
    if (start < 0 || baseDir == null) return null;
    // Parsing starts just after the first "hydrateRuntimeState(". The parser reads one JSON value,
    // so the closing ")" and the code after it are never read. Lenient mode also accepts forms
    // that strict JSON refuses, such as unquoted names.
    JsonReader reader = new JsonReader(new StringReader(text.substring(start + STATE_CALL.length())));
    reader.setLenient(true);
    JsonObject state = JsonParser.parseReader(reader).getAsJsonObject();
    Map<String, JsonObject> packages = new HashMap<>();
    for (JsonElement entry : state.getAsJsonArray("packageRegistryData")) {
      JsonArray pair = entry.getAsJsonArray();
      String name = pair.get(0).isJsonNull() ? null : pair.get(0).getAsString();
      for (JsonElement ref : pair.get(1).getAsJsonArray()) {
        JsonArray refPair = ref.getAsJsonArray();
        String reference = refPair.get(0).isJsonNull() ? null : refPair.get(0).getAsString();
        // Each entry has the form [name, [[reference, info], ...]]. A null name or reference is
        // joined in as the text "null", so [null, [[null, {...}]]] gives the key "null@null".
        packages.put(name + "@" + reference, refPair.get(1).getAsJsonObject());
      }
    }
    List<YarnPnpWorkspace> workspaces = new ArrayList<>();
    for (JsonElement root : state.getAsJsonArray("dependencyTreeRoots")) {
      JsonObject rootObject = root.getAsJsonObject();
      JsonObject info = packages.get(rootObject.get("name").getAsString() + "@" + rootObject.get("reference").getAsString());
      VirtualFile workspaceDir = info != null ? findLocation(baseDir, info) : null;
      // A root that has no registry data, or whose folder is not found, is skipped instead of
      // failing the whole list.
      if (workspaceDir == null) continue;
      Map<String, YarnPnpDependency> deps = new LinkedHashMap<>();
      Map<String, YarnPnpResolvedDependencyTree.ResolvedDependency> resolved = new LinkedHashMap<>();
      for (JsonElement dep : info.getAsJsonArray("packageDependencies")) {
        JsonArray depPair = dep.getAsJsonArray();
        // A dependency whose reference is null is left out of both maps.
        if (depPair.get(1).isJsonNull()) continue;
        String depName = depPair.get(0).getAsString();
        String reference = depPair.get(1).isJsonArray() ? depPair.get(1).getAsJsonArray().get(1).getAsString() : depPair.get(1).getAsString();
        // The reference is either a string or a [packageName, reference] pair. ["foo",
        // "npm:1.0.0"] installs foo. ["foo", ["bar", "npm:1.0.0"]] declares foo but installs bar,
        // which is looked up as "bar@npm:1.0.0".
        String locatorName = depPair.get(1).isJsonArray() ? depPair.get(1).getAsJsonArray().get(0).getAsString() : depName;
        deps.put(depName, new YarnPnpDependency(depName, locatorName, reference));
        JsonObject depInfo = packages.get(locatorName + "@" + reference);
        VirtualFile depRoot = depInfo != null ? findLocation(baseDir, depInfo) : null;
        // A declared dependency whose folder is not found stays in the declared map but gets no
        // resolved entry.
        if (depRoot != null) resolved.put(depName, new YarnPnpResolvedDependencyTree.ResolvedDependency(depRoot));
      }
      workspaces.add(new YarnPnpWorkspace(workspaceDir, deps, new YarnPnpResolvedDependencyTree(resolved)));
    }
    return new YarnPnpWorkspaceList(workspaces);
  }

  @Nullable
  private static VirtualFile findLocation(@NotNull VirtualFile baseDir, @NotNull JsonObject info) {
    String location = StringUtil.trimEnd(StringUtil.trimStart(info.get("packageLocation").getAsString(), "./"), "/");
    // "./.yarn/cache/x/" becomes ".yarn/cache/x", taken relative to the folder of the .pnp.js
    // file. "./" becomes empty, which means that folder itself.
    return location.isEmpty() ? baseDir : baseDir.findFileByRelativePath(FileUtil.toSystemIndependentName(location));
  }
}
