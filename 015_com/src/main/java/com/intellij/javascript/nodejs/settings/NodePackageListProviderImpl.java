/*
 * Serves the full list of npm package names from a JSON cache in the IDE system directory, and
 * refreshes it over the network when it is missing or stale. A request reads the cache under a
 * static file lock. If nothing usable is there, it downloads synchronously under the instance
 * update lock. If the cache only fails its validity check, the old names are returned and a
 * background refresh starts. A refresh tries a prepared gzipped list first, then falls back to the
 * full registry dump. It rewrites the cache as an object with "_updated", "_total_package_count"
 * and "package_names" keys.
 */
package com.intellij.javascript.nodejs.settings;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.platform.templates.github.DownloadUtil;
import com.intellij.util.TimeoutUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides all node package names, downloaded as a prepared list or, as a fallback, from http://registry.npmjs.org/-/all,
 * and cached in the system directory.
 */
public final class NodePackageListProviderImpl implements NodePackageListProvider {
  private static final Logger LOG = Logger.getInstance(NodePackageListProviderImpl.class);
  /**
   * Used both to parse and to write the "_updated" value, so cache files written here always parse
   * back. The trailing Z carries the zone offset.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss Z";
  private static final String ALL_NODE_PACKAGE_NAMES_URL = "http://packages.example/idea/nodejs/all-node-package-names-json.gzip";
  private static final String NPM_REGISTRY_ALL_URL = "http://registry.npmjs.org/-/all";
  /**
   * Static, so every read and write of the cache file in this process is serialized. A reader
   * never parses a file that this code is still writing.
   */
  private static final Object JSON_FILE_LOCK = new Object();

  private NodePackageListProviderImpl() {
  }

  /**
   * Serializes updates, both synchronous and background. updateAsync also queries it to skip a
   * refresh while one is running.
   */
  private final ReentrantLock myUpdateLock = new ReentrantLock();

  @NotNull
  @Override
  public List<String> listAllRemotePackageNames() throws IOException {
    NodePackageNames packageNames = getAllNodePackageNames();
    // Callers get a read-only view and cannot alter the names held by the returned
    // NodePackageNames.
    return Collections.unmodifiableList(packageNames.getNames());
  }

  @NotNull
  private NodePackageNames getAllNodePackageNames() throws IOException {
    File allPackageNamesFile = getAllPackageNamesJsonFile();
    NodePackageNames packageNames = readPackageNamesFileWithLock(allPackageNamesFile);
    if (packageNames == null) {
      // The timestamp is taken before waiting for the lock. If it differs once the lock is held,
      // another thread wrote the cache meanwhile, so the file is reread instead of downloading
      // again. A missing file yields 0 both times unless it was created in between.
      long beforeLastModified = allPackageNamesFile.lastModified();
      myUpdateLock.lock();
      try {
        if (beforeLastModified != allPackageNamesFile.lastModified()) {
          packageNames = readPackageNamesFileWithLock(allPackageNamesFile);
        }
        // Still nothing usable, so the caller blocks on a download. A failure is logged and
        // rethrown, so the caller sees the IOException.
        if (packageNames == null) {
          try {
            packageNames = updateSync();
          }
          catch (IOException e) {
            LOG.warn("Cannot update all node packages synchronously", e);
            throw e;
          }
        }
      }
      finally {
        myUpdateLock.unlock();
      }
      return packageNames;
    }
    // Stale names are still returned at once. The refresh happens in the background and does not
    // delay this call.
    if (!packageNames.isValid()) {
      logOutdated(packageNames);
      updateAsync();
    }
    return packageNames;
  }

  @Nullable
  private static NodePackageNames readPackageNamesFileWithLock(@NotNull File allPackageNamesJsonFile) {
    synchronized (JSON_FILE_LOCK) {
      if (allPackageNamesJsonFile.isFile()) {
        try {
          long startNanoTime = System.nanoTime();
          NodePackageNames names = readPackageNamesFile(allPackageNamesJsonFile, false);
          // Age in fractional days. For example, a list generated 36 hours ago gives 129600000 /
          // 86400000 = 1.50 days.
          double pastDays = (System.currentTimeMillis() - names.getGenerationTimeMillis()) / (1.0 * TimeUnit.DAYS.toMillis(1));
          LOG.info(String.format("%d node packages has been read in %d ms, updated %.2f days ago: %s",
                                 names.getNames().size(), TimeoutUtil.getDurationMillis(startNanoTime), pastDays,
                                 allPackageNamesJsonFile.getAbsolutePath()));
          return names;
        }
        catch (IOException e) {
          LOG.warn("Cannot parse " + allPackageNamesJsonFile.getAbsolutePath(), e);
          // A parse failure is treated like a missing file, which leads getAllNodePackageNames
          // into a synchronous download.
          return null;
        }
      }
    }
    return null;
  }

  @NotNull
  private static File getAllPackageNamesJsonFile() {
    return new File(PathManager.getSystemPath(),
                    "extLibs" + File.separator + "nodejs" + File.separator + "all-node-package-names.json");
  }

  private void updateAsync() {
    // A running update means a fresh file is already coming. The pooled task still takes the lock
    // itself, so two updates never run at once.
    if (!myUpdateLock.isLocked()) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        LOG.info("Updating all node package names asynchronously ...");
        myUpdateLock.lock();
        try {
          updateSync();
        }
        catch (Exception e) {
          // Background failures are only logged. The existing cache stays in place and is served
          // again next time.
          LOG.warn("Cannot update all node packages", e);
        }
        finally {
          myUpdateLock.unlock();
        }
      });
    }
    else {
      LOG.info("Async update was skipped, because another update is in progress");
    }
  }

  @NotNull
  private static NodePackageNames readPackageNamesFile(@NotNull File allPackageNamesFile, boolean gzipped) throws IOException {
    JsonReader reader = newJsonReader(allPackageNamesFile, gzipped);
    try {
      return doReadPackages(reader, allPackageNamesFile);
    }
    finally {
      closeSilently(reader);
    }
  }

  @NotNull
  private static JsonReader newJsonReader(@NotNull File allPackagesJsonFile, boolean gzipped) throws IOException {
    InputStream inputStream = new BufferedInputStream(new FileInputStream(allPackagesJsonFile), 128 * 1024);
    if (gzipped) {
      try {
        // The GZIPInputStream constructor reads the header and can throw. The file stream is
        // closed here because no reader will own it.
        inputStream = new GZIPInputStream(inputStream);
      }
      catch (IOException e) {
        closeSilently(inputStream);
        throw e;
      }
    }
    return new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
  }

  @NotNull
  private static NodePackageNames doReadPackages(@NotNull JsonReader reader, @NotNull File jsonFile) throws IOException {
    reader.beginObject();
    // The file's modification time is the fallback generation time when "_updated" is absent or
    // unparsable.
    long generationTimeMillis = jsonFile.lastModified();
    List<String> names = null;
    while (reader.hasNext()) {
      final String key = reader.nextName();
      if ("_updated".equals(key)) {
        String generatedDateStr = reader.nextString();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
          Date date = format.parse(generatedDateStr);
          generationTimeMillis = date.getTime();
        }
        catch (ParseException e) {
          LOG.warn(String.format("Cannot parse generation date '%s' as '%s'", generatedDateStr, DATE_FORMAT), e);
        }
      }
      else if ("_total_package_count".equals(key)) {
        int totalPackageCount = reader.nextInt();
        // The count only sizes the list up front. It is never checked against the number of names
        // actually read.
        names = new ArrayList<>(totalPackageCount);
      }
      else if ("package_names".equals(key)) {
        // Covers a missing count, or a count that appears after the array in the object.
        if (names == null) {
          LOG.warn("Package count not specified");
          names = new ArrayList<>();
        }
        reader.beginArray();
        while (reader.hasNext()) {
          names.add(reader.nextString());
        }
        reader.endArray();
      }
      else {
        // Unknown keys are skipped, so extra fields in the file do not break parsing.
        reader.skipValue();
      }
    }
    reader.endObject();
    // An empty or absent name list counts as a failure. readPackageNamesFileWithLock turns this
    // into null, and the caller then downloads.
    if (names == null || names.size() == 0) {
      throw new IOException("No packages found inside " + jsonFile.getAbsolutePath());
    }
    return new NodePackageNames(generationTimeMillis, names);
  }

  private static void closeSilently(@NotNull Closeable closeable) {
    try {
      closeable.close();
    }
    catch (IOException ioe) {
      LOG.warn("Cannot close stream", ioe);
    }
  }

  public static void logOutdated(@NotNull NodePackageNames names) throws IOException {
    double pastDays = (System.currentTimeMillis() - names.getGenerationTimeMillis()) / (1.0 * TimeUnit.DAYS.toMillis(1));
    LOG.warn(String.format("Node package names were generated %.2f days ago", pastDays));
  }

  @NotNull
  private static NodePackageNames updateSync() throws IOException {
    try {
      // The temporary download is deleted in the finally block, whether the download or the parse
      // succeeded.
      File gzippedJson = FileUtil.createTempFile("intellij-all-node-package-names-json", ".gzip");
      NodePackageNames packageNames;
      try {
        downloadAndLog(ALL_NODE_PACKAGE_NAMES_URL, gzippedJson);
        packageNames = readPackageNamesFile(gzippedJson, true);
      }
      finally {
        FileUtil.delete(gzippedJson);
      }
      // Only a list that passes isValid is cached and returned. An outdated one is logged and
      // dropped, and control falls through to the registry fallback, as it does on any IOException
      // above.
      if (packageNames.isValid()) {
        writePackageNamesWithLock(packageNames);
        return packageNames;
      }
      logOutdated(packageNames);
    }
    catch (IOException e) {
      LOG.warn("Cannot update all package names", e);
    }

    // Unlike the first attempt, errors from this fallback propagate to the caller.
    File allNpmRegistryFile = FileUtil.createTempFile("intellij-all-npm-registry", ".json");
    List<String> names;
    try {
      downloadAndLog(NPM_REGISTRY_ALL_URL, allNpmRegistryFile);
      names = extractNames(allNpmRegistryFile);
    }
    finally {
      FileUtil.delete(allNpmRegistryFile);
    }

    // Names extracted from the registry dump are stamped with the current time, not a time taken
    // from the dump.
    NodePackageNames packageNames = new NodePackageNames(System.currentTimeMillis(), names);
    writePackageNamesWithLock(packageNames);
    return packageNames;
  }

  private static void downloadAndLog(@NotNull String url, @NotNull File file) throws IOException {
    LOG.info("Downloading " + url + " to " + file.getAbsolutePath() + " ...");
    long startTimeMillis = System.currentTimeMillis();
    // The file is written atomically, so a failed download leaves no partial content for the
    // reader to parse.
    DownloadUtil.downloadAtomically(null, url, file);
    LOG.info(String.format("%s downloaded in %d ms", url, System.currentTimeMillis() - startTimeMillis));
  }

  private static List<String> extractNames(@NotNull File jsonFile) throws IOException {
    long startTimeMillis = System.currentTimeMillis();
    List<String> names = new ArrayList<>();
    try (
      JsonReader reader =
        new JsonReader(new BufferedReader(new InputStreamReader(new FileInputStream(jsonFile), StandardCharsets.UTF_8), 64 * 1024))
    ) {
      reader.beginObject();
      while (reader.hasNext()) {
        String key = reader.nextName();
        // The dump is one object keyed by package. Its "_updated" entry is metadata, is matched
        // case-insensitively and is skipped.
        if ("_updated".equalsIgnoreCase(key)) {
          reader.skipValue();
          continue;
        }
        // An entry without a "name" field is logged and skipped. Its key is not used as a
        // substitute.
        String name = readPackageName(reader);
        if (name == null) {
          LOG.warn("Cannot parse info for node package '" + key + "'");
        }
        else {
          names.add(name);
        }
      }
      reader.endObject();
      LOG.info(String.format("%d package names extracted in %d ms", names.size(), (System.currentTimeMillis() - startTimeMillis)));
    }
    return names;
  }

  /**
   * Consumes the whole package object, so the reader ends up on the next key. If "name" occurs
   * more than once, the last value wins.
   */
  @Nullable
  private static String readPackageName(@NotNull JsonReader reader) throws IOException {
    String name = null;
    reader.beginObject();
    while (reader.hasNext()) {
      String key = reader.nextName();
      if ("name".equals(key)) {
        name = reader.nextString();
      }
      else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return name;
  }

  /**
   * Writes the shape doReadPackages expects. The count precedes the array, so a later read can
   * size its list. The file is overwritten in place while the lock is held.
   */
  private static void writePackageNamesWithLock(@NotNull NodePackageNames packageNames) throws IOException {
    synchronized (JSON_FILE_LOCK) {
      File allPackageNamesJsonFile = getAllPackageNamesJsonFile();
      FileUtil.createParentDirs(allPackageNamesJsonFile);
      try (
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(allPackageNamesJsonFile), StandardCharsets.UTF_8))
      ) {
        writer.setIndent(" ");
        writer.beginObject();
        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        writer.name("_updated").value(df.format(new Date(packageNames.getGenerationTimeMillis())));
        writer.name("_total_package_count").value(packageNames.getNames().size());
        writer.name("package_names");
        writer.beginArray();
        for (String name : packageNames.getNames()) {
          writer.value(name);
        }
        writer.endArray();
        writer.endObject();
      }
    }
  }
}
