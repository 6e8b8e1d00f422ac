/*
 * Keeps the list of type-definition packages by downloading a recursive tree listing of a GitHub
 * repository into a JSON cache file under the config directory, parsing it into lazy per-package
 * file-set descriptions, and holding the parsed list behind a soft reference. Downloads share one
 * ReentrantLock taken with tryLock, so a second caller either returns at once or blocks until the
 * running download ends. Every download attempt clears the soft reference, so the next lookup
 * re-reads the file. Each lazy description lists its own directory's .d.ts and .d.tsx files
 * through the contents API on its first getFiles call, drops versioned duplicates, and maps the
 * rest to raw-file URLs.
 */
package com.intellij.lang.javascript.library.download;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.reference.SoftReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.impl.DownloadableFileDescriptionImpl;
import com.intellij.util.io.HttpRequests;
import com.intellij.webcore.libraries.LangScriptingContextProvider;
import com.intellij.webcore.libraries.ui.download.DownloadableFileSetDescriptionWithUrl;
import com.intellij.webcore.util.JsonUtil;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAllStubsFile {
  private static final Logger LOG = Logger.getInstance(TypeScriptAllStubsFile.class);

  /**
   * Shared instance; the lock and the soft reference are instance state, so all callers coordinate
   * through it.
   */
  public static final TypeScriptAllStubsFile INSTANCE = new TypeScriptAllStubsFile();

  private static final String URL_ALL = "https://api.github.com/repos/DefinitelyTyped/DefinitelyTyped/git/trees/master?recursive=1";
  /**
   * Tree entries are kept only when their path is a direct child of this prefix.
   */
  private static final String TYPES_DIR = "types/";
  private static final String FILE_URL = "https://github.com/DefinitelyTyped/DefinitelyTyped/raw/master/types/";
  private static final String URL_ITEM = "https://api.github.com/repos/DefinitelyTyped/DefinitelyTyped/contents/types/";
  private static final String D_TS_FILE = "d.ts";
  private static final String D_TSX_FILE = "d.tsx";

  private final ReentrantLock myLock = new ReentrantLock();
  /**
   * Volatile so a null written after a download is seen by other threads; soft so the parsed list
   * can be reclaimed under memory pressure, after which getCachedUrls parses the file again.
   */
  private volatile SoftReference<List<DownloadableFileSetDescriptionWithUrl>> myListSoftReference;

  @NotNull
  static File getAllTsStubDescriptionsCacheFile() {
    return new File(PathManager.getConfigPath()
                    + File.separatorChar + "javascript"
                    + File.separatorChar + "all-ts-stub-descriptions-cache.json");
  }

  public void downloadTsStubDescriptionsCacheFile(boolean wait) throws IOException {
    final File file = getAllTsStubDescriptionsCacheFile();
    if (!myLock.tryLock()) {
      // another download is in progress; optionally wait until it finishes
      if (!wait) return;
      // Locking and unlocking at once only blocks until the running download releases the lock;
      // this caller then relies on the file that download wrote instead of fetching again.
      myLock.lock();
      myLock.unlock();
      return;
    }

    try {
      HttpRequests.request(URL_ALL).connect(request -> {
        try {
          return request.saveToFile(file, null);
        }
        catch (IOException e) {
          // The partly written file is removed so a later exists check does not parse a truncated
          // listing.
          FileUtil.delete(file);
          throw new IOException(HttpRequests.createErrorMessage(e, request, true), e);
        }
      });
    }
    finally {
      myLock.unlock();
      // Cleared after success and failure alike, so the next lookup re-parses whatever the file
      // now holds.
      myListSoftReference = null;
    }
  }

  public DownloadableFileSetDescriptionWithUrl getDownloadableFileSetDescription(@NotNull String name) {
    final List<DownloadableFileSetDescriptionWithUrl> urls = getCachedUrls();
    if (urls != null) {
      for (DownloadableFileSetDescriptionWithUrl url : urls) {
        if (name.equals(url.getName())) {
          return url;
        }
      }
      // A loaded list without the name yields null, unlike the no-list case below, which always
      // returns a description.
      return null;
    }

    // Not waited for: if another download holds the lock this returns at once, and failures are
    // only logged.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        downloadTsStubDescriptionsCacheFile(false);
      }
      catch (IOException e) {
        LOG.warn(e.getMessage(), e);
      }
    });
    // The name is not checked against any listing here; its files are looked up only when getFiles
    // is first called.
    return new LazyDefinitelyTypedFileSetDescription(name);
  }

  @Nullable
  private List<DownloadableFileSetDescriptionWithUrl> getCachedUrls() {
    final List<DownloadableFileSetDescriptionWithUrl> cachedData = SoftReference.deref(myListSoftReference);
    if (cachedData != null) {
      return cachedData;
    }

    final File cachedFile = getAllTsStubDescriptionsCacheFile();
    // A missing or unparsable file yields null, which makes the caller start a download.
    if (cachedFile.exists()) {
      try {
        return parseDescriptions(cachedFile);
      }
      catch (IOException e) {
        LOG.warn(e.getMessage(), e);
        return null;
      }
    }
    return null;
  }

  @NotNull
  List<DownloadableFileSetDescriptionWithUrl> parseDescriptions(@NotNull final File tsStubDescriptionsJsonFile) throws IOException {
    try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(tsStubDescriptionsJsonFile), StandardCharsets.UTF_8))) {
      final List<DownloadableFileSetDescriptionWithUrl> urls = parseTypes(reader);
      // Storing the list here lets later getCachedUrls calls skip file parsing until the next
      // download clears it.
      myListSoftReference = new SoftReference<>(urls);
      return urls;
    }
  }

  @NotNull
  private static List<DownloadableFileSetDescriptionWithUrl> parseTypes(@NotNull final JsonReader reader) throws IOException {
    // Expects the tree response shape: a root object whose "tree" array lists entries; every other
    // key is skipped.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      throw new IOException("Unable to parse types: root element is not an object");
    }

    final List<DownloadableFileSetDescriptionWithUrl> versions = new ArrayList<>();

    reader.beginObject();
    while (reader.hasNext()) {
      final String name = reader.nextName();
      if ("tree".equals(name)) {
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
          throw new IOException("Unable to parse types: tree child is not an array");
        }
        reader.beginArray();
        while (reader.hasNext()) {
          final String typeName = parseTypeName(reader);
          if (typeName != null) {
            // One description per matching directory entry, in the order the array lists them.
            versions.add(new LazyDefinitelyTypedFileSetDescription(typeName));
          }
        }
        reader.endArray();
      }
      else {
        reader.skipValue();
      }
    }
    reader.endObject();

    return versions;
  }

  @Nullable
  private static String parseTypeName(@NotNull final JsonReader reader) throws IOException {
    // Only the top-level "path" and "type" string values of the entry are read.
    final Map<String, String> map = JsonUtil.getTopLevelStringValues(reader, ContainerUtil.newHashSet("path", "type"));
    final String path = map.get("path");
    final String type = map.get("type");
    // Example: path "types/node" with type "tree" gives "node"; "types/node/v10" is nested and
    // rejected, as is any entry whose type is not "tree".
    if (path != null && "tree".equals(type) && path.startsWith(TYPES_DIR)) {
      final String subPath = path.substring(TYPES_DIR.length());
      if (!subPath.contains("/")) {
        return subPath;
      }
    }

    return null;
  }

  @Nullable
  private static String getDefinitionFileExtension(@Nullable String name) {
    if (name == null) return null;
    // Example: "index.d.ts" gives "d.ts", "index.d.tsx" gives "d.tsx", and "index.ts" gives null.
    if (name.endsWith("." + D_TS_FILE)) {
      return D_TS_FILE;
    }
    if (name.endsWith("." + D_TSX_FILE)) {
      return D_TSX_FILE;
    }
    return null;
  }

  private static boolean isFile(@Nullable String type) {
    return "file".equals(type);
  }

  /**
   * Describes one package directory; network access for its file list happens only when getFiles
   * first needs it.
   */
  private static class LazyDefinitelyTypedFileSetDescription implements DownloadableFileSetDescriptionWithUrl {
    @NotNull
    private final String myName;

    /**
     * The file list is computed on the first successful getFiles call, and then reused.
     */
    private final AtomicNotNullLazyValue<List<DownloadableFileDescription>> myDescriptions = AtomicNotNullLazyValue.createValue(this::downloadDescriptions);

    LazyDefinitelyTypedFileSetDescription(@NotNull String name) {
      myName = name;
    }

    @Override
    public void downloadLibrary(@NotNull Project project,
                                @NotNull LangScriptingContextProvider provider,
                                @Nullable Component notificationAreaComponent,
                                @Nullable Runnable onLibraryCreated) {
      TypeScriptDefinitionFilesRootsProvider.LibraryCreator.downloadTypesLibrary(project, this, notificationAreaComponent, onLibraryCreated);
    }

    @NotNull
    @Override
    public String getUrl() {
      // Example: name "node" gives the raw-file base URL followed by "node/".
      return FILE_URL + myName + "/";
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    @NotNull
    public String getVersionString() {
      return "@types";
    }

    @NotNull
    private List<DownloadableFileDescription> downloadDescriptions() {
      // downloadUrlList throws IllegalStateException when the listing request fails, and that
      // exception leaves the lazy value through getFiles.
      final Collection<String> files = filterDuplicateFilesWithVersion(downloadUrlList());
      return ContainerUtil.map(files, name -> {
        final String fileNameWithoutExtension = getFileNameWithoutExtension(name);
        final String extension = getDefinitionFileExtension(name);
        // Every name from downloadUrlList already passed the extension check, so the extension is
        // non-null here.
        assert extension != null;
        return new DownloadableFileDescriptionImpl(
          FILE_URL + myName + "/" + name, fileNameWithoutExtension, extension);
      });
    }

    @Override
    @NotNull
    public List<? extends DownloadableFileDescription> getFiles() {
      try {
        return myDescriptions.getValue();
      }
      catch (IllegalStateException e) {
        // A listing failure reaches callers as an empty file list rather than an exception.
        return ContainerUtil.emptyList();
      }
    }

    /**
     * Drops versioned files (e.g. "foo-2.0") when an unversioned file with the same base name exists.
     */
    @NotNull
    private static Collection<String> filterDuplicateFilesWithVersion(Collection<String> names) {
      // Keys are base names without both extensions; insertion order keeps the listing order, and
      // when two files share a base name (such as "index.d.ts" and "index.d.tsx") the later one
      // replaces the earlier value.
      final Map<String, String> fileNamesWithoutExtensionsToFullNames = new LinkedHashMap<>();
      for (String name : names) {
        final String fileNameWithoutExtension = getFileNameWithoutExtension(name);
        // Names whose base is empty after stripping both extensions are dropped.
        if (StringUtil.isEmpty(fileNameWithoutExtension)) continue;
        fileNamesWithoutExtensionsToFullNames.put(fileNameWithoutExtension, name);
      }
      final Set<String> fileNamesWithoutExtensions = fileNamesWithoutExtensionsToFullNames.keySet();
      final Collection<String> results = new ArrayList<>();
      for (Map.Entry<String, String> entry : fileNamesWithoutExtensionsToFullNames.entrySet()) {
        final String nameWithoutExtension = entry.getKey();
        final String normalizedName = getNormalizedName(nameWithoutExtension);
        // Example: "foo-2.0.d.ts" has base "foo-2.0", which normalizes to "foo" and is dropped if
        // "foo" is also a key; "foo" normalizes to itself and is kept.
        if (!nameWithoutExtension.equals(normalizedName) && fileNamesWithoutExtensions.contains(normalizedName)) {
          continue;
        }
        results.add(entry.getValue());
      }
      return results;
    }

    // cuts the name at the first '-' that is followed by a digit
    private static String getNormalizedName(@NotNull String name) {
      // The i > 0 test means a '-' at index 0 ends the search and returns the name unchanged; a
      // trailing '-' also stops it. Example: "react-dom-16" skips the '-' before 'd' and cuts
      // before "16", giving "react-dom".
      int i = name.indexOf("-");
      while (i > 0) {
        final int nextIndex = i + 1;
        if (nextIndex >= name.length()) break;
        final char nextChar = name.charAt(nextIndex);
        if (StringUtil.isDecimalDigit(nextChar)) {
          return name.substring(0, i);
        }
        i = name.indexOf("-", nextIndex);
      }
      return name;
    }

    private static String getFileNameWithoutExtension(String fullName) {
      // Stripping twice removes the double extension: "index.d.ts" becomes "index.d", then
      // "index".
      return FileUtilRt.getNameWithoutExtension(FileUtilRt.getNameWithoutExtension(fullName));
    }

    @NotNull
    private Collection<String> downloadUrlList() {
      final Collection<String> files = new ArrayList<>();
      // Boolean.FALSE is the result when the request fails; it is turned below into an
      // IllegalStateException.
      final Boolean listed = HttpRequests.request(URL_ITEM + myName).connect(request -> {
        final JsonElement jsonElement = new JsonParser().parse(request.getReader());
        // A response that is not an array adds no names but still counts as listed, giving an
        // empty file list.
        if (jsonElement instanceof JsonArray) {
          for (JsonElement element : (JsonArray) jsonElement) {
            if (element.isJsonObject()) {
              JsonObject jsonObject = element.getAsJsonObject();
              final String name = JsonUtil.getChildAsString(jsonObject, "name");
              final String type = JsonUtil.getChildAsString(jsonObject, "type");
              final String extension = getDefinitionFileExtension(name);
              // Only entries of type "file" whose names end in .d.ts or .d.tsx are kept;
              // subdirectories are ignored.
              if (isFile(type) && extension != null) {
                files.add(name);
              }
            }
          }
        }

        return Boolean.TRUE;
      }, Boolean.FALSE, LOG);
      if (!listed) {
        throw new IllegalStateException("Unable to list files of " + myName);
      }

      return files;
    }
  }

}
