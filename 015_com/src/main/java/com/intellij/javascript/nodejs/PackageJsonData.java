/*
 * Parses a package.json file into an immutable snapshot and caches that snapshot on the
 * VirtualFile. getOrCreate runs under a read action and compares the cached entry's file and
 * document modification stamps with the current ones, re-parsing through doParse when either
 * differs. Parsing streams the top-level object with a lenient Gson JsonReader and sends each key
 * to a reader-based custom parser, a string setter, a dependency-section reader, or a skip. The
 * results collect in a mutable Holder, which the private constructor turns into final fields.
 * Empty, unreadable or unparsable text yields an instance built from an empty Holder.
 */
package com.intellij.javascript.nodejs;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitutionImpl;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowablePairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharSequenceReader;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the contents of package.json file. Contains util methods to access package.json data.
 * <br/>
 * <br/>
 * {@link #parse(VirtualFile, Document)} always returns PackageJsonData instance with non-null data.
 * Invalid or absent file lead to instance with absent data.
 * <br/>
 */
public final class PackageJsonData {
  private static final Logger LOG = Logger.getInstance(PackageJsonData.class);

  /**
   * User-data key under which the parsed snapshot and the stamps it was built from are stored on
   * each package.json VirtualFile.
   */
  private static final Key<CachedPackageJsonData> CACHED_PACKAGE_JSON_DATA_KEY = Key.create("js.cached.package-json.data");

  private static final String DESCRIPTION = "description";
  private static final String JSNEXT_MAIN = "jsnext:main";
  private static final String ESNEXT = "esnext";
  private static final String MODULE = "module";
  private static final String ES2015 = "es2015";
  private static final String MAIN = "main";
  private static final String WEB_TYPES = "web-types";


  /**
   * Handlers for top-level keys whose values are read as a single string, which may be null. Both
   * "types" and "typings" write myTypings, so whichever appears later in the file wins.
   */
  private static final Map<String, PairConsumer<Holder, String>> ourParsers =
    new ContainerUtil.ImmutableMapBuilder<String, PairConsumer<Holder, String>>()
    .put("name", (holder, it) -> holder.myName = it)
    .put(MAIN, (holder, it) -> holder.myMain = it)
    .put(DESCRIPTION, (holder, it) -> holder.myDescription = it)
    .put("version", (holder, it) -> holder.myVersion = it)
    .put("types", (holder, it) -> holder.myTypings = it)
    .put("typings", (holder, it) -> holder.myTypings = it)
    .put(WEB_TYPES, (holder, it) -> holder.myWebTypes = it)
    .put(JSNEXT_MAIN, (holder, it) -> holder.myAdditionalMainProperties.put(JSNEXT_MAIN, it))
    .put(MODULE, (holder, it) -> holder.myAdditionalMainProperties.put(MODULE, it))
    .put(ES2015, (holder, it) -> holder.myAdditionalMainProperties.put(ES2015, it))
    .put("tsconfig", (holder, it) -> {
      holder.myTsConfig = it;
    })
    .build();


  /**
   * Handlers for keys whose values may be objects or arrays, so they take the reader itself.
   * doParse checks these before ourParsers. Each handler must consume exactly one JSON value, or
   * the top-level loop would read the next name from the wrong position.
   */
  private static final Map<String, ThrowablePairConsumer<Holder, JsonReader, IOException>> ourCustomParsers =
    ContainerUtil.newHashMap(
      Pair.create("bin", (holder, reader) -> {
        // Object form of "bin" maps command names to script paths. Entries whose value doesn't
        // come back as a string are dropped.
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
          reader.beginObject();
          holder.myBinMap = new HashMap<>(1);
          while (reader.hasNext()) {
            String name = reader.nextName();
            String value = JsonUtil.nextStringOrSkip(reader);
            if (name != null && value != null) {
              holder.myBinMap.put(name, value);
            }
          }
          reader.endObject();
        }
        else {
          // String form of "bin" has no command name, so it is stored under a null key.
          // fixBinaryNameMap later replaces that key with the package name: with "name": "foo" and
          // "bin": "cli.js", the result is {foo=cli.js}.
          holder.myBinMap = Collections.singletonMap(null, JsonUtil.nextStringOrSkip(reader));
        }
      }),
      Pair.create("workspaces", (holder, reader) -> {
        holder.myWorkspaces = PackageJsonData.parseWorkspaces(reader);
      }),
      Pair.create(ESNEXT, (holder, reader) -> {
        // "esnext" may be an object whose "main" child is used, or a plain value. The result is
        // stored even when null, and getJsNextMain then falls through to the next property.
        JsonToken tokenType = reader.peek();
        String value;
        if (tokenType == JsonToken.BEGIN_OBJECT) {
          value = JsonUtil.getChildAsString(reader, MAIN, null);
        }
        else {
          value = JsonUtil.nextStringOrSkip(reader);
        }
        holder.myAdditionalMainProperties.put(ESNEXT, value);
      }),
      Pair.create("typesVersions", (holder, reader) -> {
        holder.myTypingsVersionMappings = PackageJsonData.parseTypingsVersionMappings(reader);
      })
    );

  @NotNull
  private static Map<String, List<JSModulePathSubstitution>> parseTypingsVersionMappings(@NotNull JsonReader reader) {
    JsonElement element = JsonParser.parseReader(reader);
    if (!(element instanceof JsonObject)) {
      return Collections.emptyMap();
    }

    LinkedHashMap<String, List<JSModulePathSubstitution>> map = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> mappingsEntry : ((JsonObject)element).entrySet()) {
      String version = mappingsEntry.getKey();
      if (StringUtil.isEmpty(version)) {
        continue;
      }

      JsonElement mappings = mappingsEntry.getValue();
      if (!(mappings instanceof JsonObject)) {
        continue;
      }

      Set<Map.Entry<String, JsonElement>> entries = ((JsonObject)mappings).entrySet();
      if (entries.isEmpty()) {
        continue;
      }

      SmartList<JSModulePathSubstitution> list = new SmartList<>();
      for (Map.Entry<String, JsonElement> mappingEntry : (((JsonObject)mappings).entrySet())) {
        String mapping = mappingEntry.getKey();
        if (StringUtil.isEmpty(mapping)) {
          continue;
        }

        JsonElement value = mappingEntry.getValue();
        // A target may be an array or a single string. A single string is wrapped in a one-element
        // list. Any other value leaves the list empty, but the substitution is still added.
        List<String> nested = JsonUtil.getAsStringList(value);
        if (nested.isEmpty()) {
          String nestedString = JsonUtil.getString(value);
          if (nestedString != null) {
            nested = Collections.singletonList(nestedString);
          }
        }
        list.add(new JSModulePathSubstitutionImpl(mapping, nested));
      }
      map.put(version, list);
    }

    return map;
  }

  /**
   * Accepts both workspace forms: an object with a "packages" array, or a bare array. Any other
   * value, or a missing list, becomes an empty list.
   */
  @NotNull
  private static List<String> parseWorkspaces(@NotNull JsonReader reader) {
    JsonElement element = JsonParser.parseReader(reader);
    List<String> result = null;
    if (element instanceof JsonObject) {
      result = JsonUtil.getChildAsStringList((JsonObject)element, "packages");
    }
    else if (element instanceof JsonArray) {
      result = JsonUtil.getAsStringList(element);
    }
    return ContainerUtil.notNullize(result);
  }

  private final VirtualFile myPackageJsonFile;
  private final String myName;
  private final String myMain;
  private final String myTypings;
  private final String myDescription;
  /**
   * Command name to script path. After the constructor, a string-form bin is keyed by the package
   * name instead of null.
   */
  private final Map<String, String> myBinMap;
  private final SemVer myVersion;
  private final Map<String, PackageJsonDependencyEntry> myDependencyMap;
  private final Map<String, String> myAdditionalMainProperties;
  /**
   * Scopes of all dependency names, collected so containsDependencyWithScope is a set lookup.
   */
  private final Set<String> myScopes;
  private final Set<String> myTopLevelProperties;
  private final List<String> myWorkspaces;
  private final String myTsConfig;
  private final String myWebTypes;
  private final @NotNull Map<String, List<JSModulePathSubstitution>> myTypingsVersionMappings;

  /**
   * Builds the snapshot from a filled or empty Holder. The version string defaults to empty before
   * SemVer parsing, so an absent or malformed version leaves getVersion returning whatever the
   * parser gives for that text.
   */
  private PackageJsonData(@NotNull VirtualFile packageJsonFile, @NotNull Holder holder) {
    myPackageJsonFile = packageJsonFile;

    myName = holder.myName;
    myMain = holder.myMain;
    myAdditionalMainProperties = holder.myAdditionalMainProperties;
    myDescription = holder.myDescription;
    myTypings = holder.myTypings;
    myTopLevelProperties = holder.myTopLevelProperties;
    myBinMap = fixBinaryNameMap(holder.myBinMap, myName);
    myTsConfig = holder.myTsConfig;
    myVersion = SemVer.parseFromText(StringUtil.notNullize(holder.myVersion));
    myWebTypes = holder.myWebTypes;

    myWorkspaces = ImmutableList.copyOf(holder.myWorkspaces);

    // Dependencies of all types are flattened into one map keyed by name. The EnumMap iterates in
    // PackageJsonDependency declaration order, so a name listed under several types keeps the
    // entry of the last type in that order.
    Map<String, PackageJsonDependencyEntry> dependenciesByName = new HashMap<>();
    Set<String> scopes = new HashSet<>();
    for (Map.Entry<PackageJsonDependency, List<PackageJsonDependencyEntry>> entry : holder.myDependenciesByType.entrySet()) {
      for (PackageJsonDependencyEntry dependency : entry.getValue()) {
        String dependencyName = dependency.getName();
        dependenciesByName.put(dependencyName, dependency);
        addScope(dependencyName, scopes);
      }
    }
    myScopes = ImmutableSet.copyOf(scopes);
    myDependencyMap = ImmutableMap.copyOf(dependenciesByName);
    myTypingsVersionMappings = holder.myTypingsVersionMappings;
  }

  /**
   * Only a one-entry map with a null key is rewritten, using the package name as the key, which
   * may itself be null. Every other map is copied as is.
   */
  @NotNull
  private static Map<String, String> fixBinaryNameMap(@NotNull Map<String, String> binaryNameToPathMap, @Nullable String name) {
    if (binaryNameToPathMap.size() == 1) {
      Map.Entry<String, String> entry = binaryNameToPathMap.entrySet().iterator().next();
      if (entry.getKey() == null) {
        return Collections.singletonMap(name, entry.getValue());
      }
    }
    return ImmutableMap.copyOf(binaryNameToPathMap);
  }

  /**
   * Adds the package's scope when NodeModuleSearchUtil finds one. Names for which it returns null
   * add nothing.
   */
  private static void addScope(@NotNull String dependencyName, @NotNull Set<String> scopes) {
    String scope = NodeModuleSearchUtil.getScopeByPackageName(dependencyName);
    if (scope != null) {
      scopes.add(scope);
    }
  }

  public boolean containsDependencyWithScope(@NotNull String scope) {
    return myScopes.contains(scope);
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @NotNull
  public VirtualFile getPackageJsonFile() {
    return myPackageJsonFile;
  }

  @Nullable
  public String getTsConfig() {
    return myTsConfig;
  }

  @Nullable
  @NlsSafe
  public String getDescription() {
    return myDescription;
  }

  @Nullable
  public String getMain() {
    return myMain;
  }

  @Nullable
  public String getJsNextMain() {
    // Picks the ES module entry in a fixed priority: esnext, then module, then es2015, then
    // jsnext:main. The first two are returned whenever non-null, even if blank. The last two must
    // contain non-space text, so {"module": "", "es2015": "x"} returns "".
    String esnext = myAdditionalMainProperties.get(ESNEXT);
    if (esnext != null) {
      return esnext;
    }

    String module = myAdditionalMainProperties.get(MODULE);
    if (module != null) {
      return module;
    }

    String es2015 = myAdditionalMainProperties.get(ES2015);
    if (!StringUtil.isEmptyOrSpaces(es2015)) {
      return es2015;
    }

    String jsNext = myAdditionalMainProperties.get(JSNEXT_MAIN);
    if (!StringUtil.isEmptyOrSpaces(jsNext)) {
      return jsNext;
    }

    return null;
  }

  @NotNull
  public Map<String, List<JSModulePathSubstitution>> getTypingsVersionMappings() {
    return myTypingsVersionMappings;
  }

  public Set<String> getTopLevelProperties() {
    return myTopLevelProperties;
  }

  @NotNull
  public Collection<String> getAdditionalMains() {
    // Values come from a HashMap, so their order is unspecified. They may include null when
    // "esnext" had no usable value.
    return myAdditionalMainProperties.values();
  }

  /**
   * True only for an explicit "types" or "typings" value. hasTypings also counts a .d.ts file
   * found next to the main file.
   */
  public boolean hasTypingsProperty() {
    return !StringUtil.isEmptyOrSpaces(myTypings);
  }

  public boolean hasTypings() {
    return !StringUtil.isEmptyOrSpaces(getTypings());
  }

  @Nullable
  public String getTypings() {
    if (!StringUtil.isEmptyOrSpaces(myTypings)) {
      return myTypings;
    }

    // Fallback: drop a trailing ".js" from main, or use "index" when main is absent, and append
    // ".d.ts". For example, "lib/index.js" becomes "lib/index.d.ts". The path is returned only if
    // that file exists relative to the package.json directory.
    String main = StringUtil.trimEnd(ObjectUtils.notNull(getMain(), "index"), ".js");
    String path = main + ".d.ts";
    return myPackageJsonFile.getParent().findFileByRelativePath(path) != null ? path : null;
  }

  @Nullable
  public String getDefaultMain() {
    // Order of preference: typings (including the .d.ts fallback), then the ES module entry, then
    // plain main, which may be null.
    String typings = getTypings();
    if (!StringUtil.isEmptyOrSpaces(typings)) {
      return typings;
    }

    String additionalMain = getJsNextMain();
    if (!StringUtil.isEmptyOrSpaces(additionalMain)) {
      return additionalMain;
    }

    return myMain;
  }

  /**
   * @deprecated use {@link #getBinPath(String)} instead
   */
  @Deprecated
  @Nullable
  public String getBinPath() {
    // Looks up the bin entry under the package name, or returns null when the package has no name.
    return myName != null ? getBinPath(myName) : null;
  }

  @NotNull
  public Map<String, String> getBinaryNameToPathMap() {
    return myBinMap;
  }

  @Nullable
  public String getBinPath(@NotNull String executableName) {
    // A string-form bin is already keyed by the package name, so passing the package name finds it
    // in the lookup by executable name.
    String value = Objects.equals(myName, executableName) ? myBinMap.get(null) : null;
    if (value == null) {
      value = myBinMap.get(executableName);
    }
    return value;
  }

  @Nullable
  public SemVer getVersion() {
    return myVersion;
  }

  @Nullable
  public String getWebTypes() {
    return myWebTypes;
  }

  public boolean isDependencyOfAnyType(@NotNull String name) {
    return myDependencyMap.containsKey(name);
  }

  /**
   * Returns on the first match; an empty argument list gives false.
   */
  public boolean containsOneOfDependencyOfAnyType(String @NotNull ... names) {
    for (String name : names) {
      if (myDependencyMap.containsKey(name)) {
        return true;
      }
    }
    return false;
  }

  public boolean isDependencyOfAnyTypeExcludeDev(@NotNull String name) {
    PackageJsonDependencyEntry dependency = myDependencyMap.get(name);
    // The map holds one entry per name, so a package listed under both dependencies and
    // devDependencies is judged by the entry the constructor kept.
    return dependency != null && dependency.getDependencyType() != PackageJsonDependency.devDependencies;
  }

  /**
   * Returns all dependency names.
   * Warning: result set might be immutable.
   */
  @NotNull
  public Set<String> getAllDependencies() {
    return myDependencyMap.keySet();
  }

  /**
   * Returns all dependency entries.
   * Warning: result set might be immutable.
   */
  @NotNull
  public Map<String, PackageJsonDependencyEntry> getAllDependencyEntries() {
    return myDependencyMap;
  }

  /**
   * @return workspaces paths list
   */
  @NotNull
  public List<String> getWorkspaces() {
    return myWorkspaces;
  }

  @Override
  public String toString() {
    return myDependencyMap.keySet().toString();
  }

  /**
   * If the specified @param packageJson wasn't associated with a project, use the given project as the context
   */
  @NotNull
  public static PackageJsonData getOrCreateWithPreferredProject(@NotNull Project project, @NotNull VirtualFile packageJson) {
    // Runs getOrCreate with the given project as the context for a file not yet associated with a
    // project.
    return ProjectLocator.computeWithPreferredProject(packageJson, project, () -> getOrCreate(packageJson));
  }

  @NotNull
  public static PackageJsonData getOrCreate(@NotNull VirtualFile packageJson) {
    return ReadAction.compute(() -> {
      if (!packageJson.isValid()) {
        // An invalid file is reported but still processed, so callers get a snapshot either way.
        LOG.error("Invalid file: " + packageJson);
      }

      Document document = FileDocumentManager.getInstance().getCachedDocument(packageJson);
      CachedPackageJsonData cached = CACHED_PACKAGE_JSON_DATA_KEY.get(packageJson);
      // -1 stands for "no document loaded". A document opened or closed since the last parse
      // changes this value and forces a re-parse.
      long documentModificationStamp = document != null ? document.getModificationStamp() : -1;
      // Either stamp differing means the text may have changed on disk or in an unsaved editor
      // buffer, so the cached snapshot is rebuilt and stored again.
      if (cached == null ||
          cached.getDocumentModificationStamp() != documentModificationStamp ||
          cached.getFileModificationStamp() != packageJson.getModificationStamp()) {
        PackageJsonData data1 = doParse(packageJson, document);
        cached = new CachedPackageJsonData(data1, packageJson.getModificationStamp(), documentModificationStamp);
        CACHED_PACKAGE_JSON_DATA_KEY.set(packageJson, cached);
      }
      return cached.getData();
    });
  }

  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
  @NotNull
  public static PackageJsonData parse(@NotNull VirtualFile packageJsonFile, @Nullable Document packageJsonDocument) {
    // The document argument is ignored; getOrCreate looks up the cached document itself.
    return getOrCreate(packageJsonFile);
  }

  @NotNull
  private static PackageJsonData doParse(@NotNull VirtualFile packageJsonFile, @Nullable Document packageJsonDocument) {
    // Empty or unreadable text skips parsing. Any exception from parsing or construction is logged
    // at info level and replaced by an empty snapshot, so a malformed package.json never
    // propagates an error.
    CharSequence text = loadText(packageJsonFile, packageJsonDocument);
    if (!StringUtil.isEmpty(text)) {
      try {
        Holder holder = doParse(packageJsonFile, text);
        return new PackageJsonData(packageJsonFile, holder);
      }
      catch (Exception e) {
        LOG.info("Failed to parse " + packageJsonFile.getPath() + ": " + e.getMessage());
      }
    }
    return new PackageJsonData(packageJsonFile, new Holder());
  }

  @Nullable
  private static CharSequence loadText(@NotNull VirtualFile packageJsonFile, @Nullable Document packageJsonDocument) {
    // A loaded document is preferred over the file on disk so that unsaved edits are seen. An
    // IOException becomes null, which the caller treats like empty text.
    if (packageJsonDocument != null) {
      return packageJsonDocument.getCharsSequence();
    }

    try {
      return VfsUtilCore.loadText(packageJsonFile);
    }
    catch (IOException e) {
      return null;
    }
  }

  @NotNull
  private static Holder doParse(@NotNull VirtualFile packageJson, @NotNull CharSequence text) throws IOException {
    JsonReader reader = new JsonReader(new CharSequenceReader(text));
    // Lenient mode lets Gson accept non-strict JSON, such as comments or unquoted names, instead
    // of failing the whole file.
    reader.setLenient(true);
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      // Thrown here and caught in the caller, which then produces an empty snapshot.
      throw new IOException("Top level element should be object");
    }
    reader.beginObject();
    Holder holder = new Holder();
    Map<PackageJsonDependency, List<PackageJsonDependencyEntry>> dependenciesByType = new EnumMap<>(PackageJsonDependency.class);
    while (reader.hasNext()) {
      String key = reader.nextName();
      // Every top-level key is recorded, including unknown ones.
      holder.myTopLevelProperties.add(key);
      if (ourCustomParsers.containsKey(key)) {
        ourCustomParsers.get(key).consume(holder, reader);
      }
      else if (ourParsers.containsKey(key)) {
        String value = JsonUtil.nextStringOrSkip(reader);
        ourParsers.get(key).consume(holder, value);
      }
      else {
        // A key that no handler claims is matched against dependency section names. A repeated
        // section key replaces the list from its earlier occurrence.
        PackageJsonDependency dependencyType = PackageJsonDependency.findDependencyByName(key);
        if (dependencyType != null) {
          List<PackageJsonDependencyEntry> dependencies = readPackages(reader, packageJson, dependencyType);
          dependenciesByType.put(dependencyType, dependencies);
        }
        else {
          // Unknown values are skipped so the reader stays positioned at the next name.
          reader.skipValue();
        }
      }
    }
    holder.myDependenciesByType = dependenciesByType;
    reader.endObject();
    return holder;
  }

  @NotNull
  private static List<PackageJsonDependencyEntry> readPackages(@NotNull JsonReader reader,
                                                               @NotNull VirtualFile packageJson,
                                                               @NotNull PackageJsonDependency dependencyType) throws IOException {
    // A dependency section that isn't an object is logged and skipped, which leaves that type with
    // an empty list rather than failing the file.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      LOG.info("Failed to parse '" + dependencyType + "' of " + packageJson.getPath() + ": expected " + JsonToken.BEGIN_OBJECT +
               ", actual " + reader.peek());
      reader.skipValue();
      return Collections.emptyList();
    }
    reader.beginObject();
    List<PackageJsonDependencyEntry> packages = new ArrayList<>();
    while (reader.hasNext()) {
      String name = reader.nextName();
      String version = JsonUtil.nextStringOrSkip(reader);
      // Entries whose version isn't read as a string are dropped, so every stored entry has a
      // non-null name and range.
      if (name != null && version != null) {
        packages.add(new PackageJsonDependencyEntry(name, version, dependencyType));
      }
    }
    reader.endObject();
    return packages;
  }

  /**
   * One declared dependency: its name, the version range text as written, and the section it came
   * from.
   */
  public static class PackageJsonDependencyEntry {
    @NotNull private final String myName;
    @NotNull private final String myVersionRange;
    @NotNull private final PackageJsonDependency myDependencyType;

    PackageJsonDependencyEntry(@NotNull String name, @NotNull String versionRange, @NotNull PackageJsonDependency dependencyType) {
      myName = name;
      myVersionRange = versionRange;
      myDependencyType = dependencyType;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Nullable
    public SemVer parseVersion() {
      String version = getVersionRange();
      if (StringUtil.isEmpty(version)) {
        return null;
      }

      // drop a leading range prefix such as '^' or '~'
      String versionStr = !StringUtil.isDecimalDigit(version.charAt(0)) ? version.substring(1) : version;
      // Only one character is removed, so ">=1.2.0" reaches the parser as "=1.2.0". A value
      // starting with a digit, such as "1.x", is passed unchanged.
      return SemVer.parseFromText(versionStr);
    }

    @NotNull
    public String getVersionRange() {
      return myVersionRange;
    }

    @NotNull
    public PackageJsonDependency getDependencyType() {
      return myDependencyType;
    }
  }

  /**
   * Mutable accumulator filled during parsing. Its defaults, such as empty maps and lists, are
   * what an empty snapshot is built from.
   */
  private static class Holder {
    private String myWebTypes;
    private String myName;
    private final Map<String, String> myAdditionalMainProperties = new HashMap<>();
    private String myMain;
    private String myTypings;
    private String myDescription;
    private Map<String, String> myBinMap = Collections.emptyMap();
    private String myTsConfig;
    private String myVersion;
    private Map<PackageJsonDependency, List<PackageJsonDependencyEntry>> myDependenciesByType = Collections.emptyMap();
    private final Set<String> myTopLevelProperties = new HashSet<>();
    private List<String> myWorkspaces = ImmutableList.of();
    private Map<String, List<JSModulePathSubstitution>> myTypingsVersionMappings = Collections.emptyMap();
  }

  /**
   * A snapshot together with the file and document stamps observed when it was built. getOrCreate
   * compares these stamps to decide whether to re-parse.
   */
  private static class CachedPackageJsonData {
    private final PackageJsonData myData;
    private final long myFileModificationStamp;
    private final long myDocumentModificationStamp;

    CachedPackageJsonData(@NotNull PackageJsonData data, long fileModificationStamp, long documentModificationStamp) {
      myData = data;
      myFileModificationStamp = fileModificationStamp;
      myDocumentModificationStamp = documentModificationStamp;
    }

    @NotNull
    public PackageJsonData getData() {
      return myData;
    }

    public long getFileModificationStamp() {
      return myFileModificationStamp;
    }

    public long getDocumentModificationStamp() {
      return myDocumentModificationStamp;
    }

    @Override
    public String toString() {
      return "data=" + myData +
             ", fileModificationStamp=" + myFileModificationStamp +
             ", documentModificationStamp=" + myDocumentModificationStamp;
    }
  }
}
