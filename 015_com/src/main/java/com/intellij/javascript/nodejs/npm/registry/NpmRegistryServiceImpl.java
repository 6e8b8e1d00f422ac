/*
 * Talks to an npm registry over HTTP. findPackages runs a search and passes matching packages to
 * the consumer. getCachedOrFetchPackageVersions downloads a package's metadata once per name and
 * caches the parsed versions and tags in a concurrent map, which getCachedPackageVersions reads.
 * Every request resolves the registry base URL again, so a change to the property or the variable
 * applies to the next call.
 */
package com.intellij.javascript.nodejs.npm.registry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry over HTTP: its search ("-/v1/search?text=...&size=...") and a package's metadata ("NAME", its
 * "versions" and "dist-tags"). The registry is the setting "npm.registry", else npm's own variable
 * npm_config_registry, else the public registry.
 */
public class NpmRegistryServiceImpl extends NpmRegistryService {
  public static final String REGISTRY_SETTING = "npm.registry";
  private static final String DEFAULT_REGISTRY = "https://registry.npmjs.org/";

  /**
   * Keyed by package name, and nothing here removes entries. A failed fetch stores nothing, so it
   * is tried again on the next call; two concurrent misses may both fetch, and the later put
   * replaces the earlier one.
   */
  private final Map<String, AvailablePackageVersions> myVersions = new ConcurrentHashMap<>();

  public static @NotNull String getRegistryUrl() {
    String url = System.getProperty(REGISTRY_SETTING);
    if (StringUtil.isEmptyOrSpaces(url)) url = System.getenv("npm_config_registry");
    if (StringUtil.isEmptyOrSpaces(url)) url = DEFAULT_REGISTRY;
    // A blank or missing value falls through to the next source, and a trailing slash is added so
    // that paths can be appended directly.
    return url.endsWith("/") ? url : url + "/";
  }

  @Override
  public void findPackages(@Nullable ProgressIndicator indicator, @NotNull String text, int limit,
                           @NotNull Condition<? super NodePackageBasicInfo> filter,
                           @NotNull Consumer<? super NodePackageBasicInfo> consumer) throws IOException {
    if (limit <= 0) return;
    // Asks for twice the limit, and at least 20, because hits are filtered afterwards: limit 3
    // requests 20 and limit 15 requests 30. If fewer hits pass, the consumer gets fewer than the
    // limit.
    String json = fetch(getRegistryUrl() + "-/v1/search?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8) + "&size=" + Math.max(limit * 2, 20));
    int count = 0;
    for (JsonElement object : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("objects")) {
      JsonObject pkg = object.getAsJsonObject().getAsJsonObject("package");
      if (pkg == null || !pkg.has("name")) continue;
      // A description that is absent or not a primitive becomes null.
      String description = pkg.has("description") && pkg.get("description").isJsonPrimitive() ? pkg.get("description").getAsString() : null;
      NodePackageBasicInfo info = new NodePackageBasicInfo(pkg.get("name").getAsString(), description);
      // The search text doubles as a name prefix, compared case-sensitively. A hit whose name does
      // not start with it, or that the filter rejects, is skipped without counting.
      if (!info.getName().startsWith(text) || !filter.value(info)) continue;
      consumer.consume(info);
      // Counts only after consuming, so the consumer is called exactly limit times at most.
      if (++count >= limit) return;
    }
  }

  @Override
  public @NotNull AvailablePackageVersions getCachedOrFetchPackageVersions(@Nullable ProgressIndicator indicator, @NotNull String packageName)
    throws IOException {
    AvailablePackageVersions cached = myVersions.get(packageName);
    if (cached != null) return cached;
    JsonObject metadata = JsonParser.parseString(fetchPackageMetadata(packageName, true)).getAsJsonObject();
    List<SemVer> versions = new ArrayList<>();
    if (metadata.has("versions")) {
      for (String version : metadata.getAsJsonObject("versions").keySet()) {
        // Version keys that do not parse as SemVer are skipped.
        SemVer semVer = SemVer.parseFromText(version);
        if (semVer != null) versions.add(semVer);
      }
    }
    Map<String, String> distTags = new LinkedHashMap<>();
    if (metadata.has("dist-tags")) {
      // The LinkedHashMap keeps the response's tag order, and findDistTagByVersion returns the
      // first tag that matches in that order.
      for (Map.Entry<String, JsonElement> tag : metadata.getAsJsonObject("dist-tags").entrySet()) distTags.put(tag.getKey(), tag.getValue().getAsString());
    }
    AvailablePackageVersions result = new AvailablePackageVersions(versions, distTags);
    // Cached even when no versions or tags were found.
    myVersions.put(packageName, result);
    return result;
  }

  @Override
  public @Nullable AvailablePackageVersions getCachedPackageVersions(@NotNull String packageName) {
    return myVersions.get(packageName);
  }

  /** The registry's metadata of the package (abbreviated, as npm install asks for it, with the flag). */
  public static @NotNull String fetchPackageMetadata(@NotNull String packageName, boolean abbreviated) throws IOException {
    // A scoped name keeps its leading "@" literal and has only the rest encoded, so "@scope/pkg"
    // becomes "@scope%2Fpkg".
    String name = packageName.startsWith("@") ? "@" + URLEncoder.encode(packageName.substring(1), StandardCharsets.UTF_8) : URLEncoder.encode(packageName, StandardCharsets.UTF_8);
    // With the flag, the Accept header prefers npm's abbreviated install format and falls back to
    // plain JSON.
    return fetch(getRegistryUrl() + name, abbreviated ? "application/vnd.npm.install-v1+json; q=1.0, application/json; q=0.8" : "application/json");
  }

  /** The name and description of the package metadata the reader is at; null where it names no package. */
  public static @Nullable NodePackageBasicInfo readPackageInfo(@NotNull JsonReader reader) {
    JsonElement element = JsonParser.parseReader(reader);
    // A non-object or nameless element gives null, and the reader has still consumed that element.
    if (!element.isJsonObject() || !element.getAsJsonObject().has("name")) return null;
    JsonObject object = element.getAsJsonObject();
    JsonElement description = object.get("description");
    return new NodePackageBasicInfo(object.get("name").getAsString(), description != null && description.isJsonPrimitive() ? description.getAsString() : null);
  }

  private static @NotNull String fetch(@NotNull String url) throws IOException {
    return fetch(url, "application/json");
  }

  private static @NotNull String fetch(@NotNull String url, @NotNull String accept) throws IOException {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    // Timeouts in milliseconds: 10 s to connect and 30 s for each read.
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(30000);
    connection.setRequestProperty("Accept", accept);
    try {
      // Any status other than 200 becomes an IOException naming the URL and the code, and the body
      // is not read.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException(url + ": HTTP " + connection.getResponseCode());
      try (InputStream stream = connection.getInputStream()) {
        return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
      }
    }
    finally {
      // Runs whether reading succeeded or threw.
      connection.disconnect();
    }
  }
}
