package com.intellij.javascript.nodejs.packageJson.codeInsight.popularPackages;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The popular npm packages of the bundled list "popular-node-packages.json" beside this class (an array of
 * [name, description] arrays, as PopularPackageListGenerator writes it); none where the list is not bundled.
 */
public final class PopularNodePackagesProvider {
  private volatile List<NodePackageBasicInfo> myPackages;

  public static @NotNull PopularNodePackagesProvider getInstance() {
    return ApplicationManager.getApplication().getService(PopularNodePackagesProvider.class);
  }

  /** At most the limit of packages whose names start with the prefix and that pass the filter, in the list's order. */
  public @NotNull List<NodePackageBasicInfo> findByPrefix(@NotNull String prefix, int limit, @NotNull Condition<? super NodePackageBasicInfo> filter) {
    List<NodePackageBasicInfo> packages = myPackages;
    if (packages == null) {
      try {
        packages = parse();
      }
      catch (IOException e) {
        packages = List.of();
      }
      myPackages = packages;
    }
    List<NodePackageBasicInfo> result = new ArrayList<>();
    for (NodePackageBasicInfo info : packages) {
      if (result.size() >= limit) break;
      if (info.getName().startsWith(prefix) && filter.value(info)) result.add(info);
    }
    return result;
  }

  /** The bundled list. */
  public static @NotNull List<NodePackageBasicInfo> parse() throws IOException {
    List<NodePackageBasicInfo> result = new ArrayList<>();
    InputStream stream = PopularNodePackagesProvider.class.getResourceAsStream("popular-node-packages.json");
    if (stream == null) return result;
    try (JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      reader.beginArray();
      while (reader.hasNext()) {
        reader.beginArray();
        String name = reader.nextString();
        String description = reader.hasNext() && reader.peek() == JsonToken.STRING ? reader.nextString() : null;
        while (reader.hasNext()) reader.skipValue();
        reader.endArray();
        result.add(new NodePackageBasicInfo(name, description));
      }
      reader.endArray();
    }
    return result;
  }
}
