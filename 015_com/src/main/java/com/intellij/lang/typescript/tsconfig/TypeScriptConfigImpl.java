/*
 * Turns one tsconfig-style JSON file into a read-only set of TypeScript compiler settings for the
 * IDE. The static factory `getSimpleConfigImpl` takes the file's top-level JSON object and picks
 * one of two constructors: an all-defaults constructor when no object exists, or a parsing
 * constructor otherwise. The parsing constructor reads `compilerOptions` twice: once into a raw
 * name-to-text map that backs `getRawCompilerOption` and `hasCompilerOption`, and once into typed
 * fields. Anything that needs file-system resolution (files, references, type roots, baseUrl,
 * rootDir, rootDirs) is held in lazy values and resolved against the config directory on first
 * access. Path mappings become nested substitution objects that keep a smart pointer back to their
 * JSON property.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil;
import com.intellij.lang.typescript.tsconfig.checkers.TypeScriptConfigIncludeBase;
import com.intellij.lang.typescript.tsconfig.checkers.TypeScriptConfigPatternInclude;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TypeScriptConfigImpl extends TypeScriptConfigBase {
  /**
   * Lazy because field initializers run before the constructor assigns `myConfigDirectory`. The
   * lambda only calls `getConfigDirectory()` on first `getValue()`, once construction has
   * finished. It resolves the raw `rootDir` option as a path relative to the config directory or
   * as an absolute path, and yields null when the option is absent or the path does not resolve.
   */
  private final NullableLazyValue<VirtualFile> myRootDirValue = NullableLazyValue.createValue(() -> {
    String rootDir = getRootDir();

    return rootDir == null ? null : JSPathMappingsUtil.getRelativeOrAbsoluteFilePath (rootDir, getConfigDirectory());
  });

  @NotNull private final VirtualFile myConfigFile;
  /**
   * Raw compiler options keyed by unquoted property name. String values are stored unquoted and
   * all other values as their JSON source text.
   */
  @NotNull private final Map<String, String> myOptions;
  @NotNull private final VirtualFile myConfigDirectory;
  /**
   * Resolved `files` entries, computed on demand from the PSI property captured by the
   * constructor.
   */
  @NotNull private final NotNullLazyValue<Collection<VirtualFile>> myFilesList;
  private final NotNullLazyValue<Collection<VirtualFile>> myReferencesList;
  @NotNull private final Collection<String> myExcludePatterns;
  @NotNull private final Collection<String> myIncludedPatterns;
  private final boolean myAllowJs;
  private final boolean myCheckJs;
  private final boolean mySuppressExcessPropertyChecks;
  @NotNull private final LanguageTarget myLanguageTarget;
  /**
   * The four `myHas*` flags record only whether the property is present. An empty or wrongly typed
   * value still sets them to true.
   */
  private final boolean myHasFilesList;
  private final boolean myHasIncludeList;
  private final boolean myHasExcludeList;
  private final boolean myHasReferences;
  @NotNull private final Collection<String> myRootDirs;
  @NotNull private final Collection<JSModulePathSubstitution> myPaths;
  @Nullable private final String myBaseUrl;
  private final boolean myInlineSourceMap;
  private final boolean mySourceMap;
  @Nullable private final VirtualFile myExtendsPath;
  @NotNull private final Project myProject;
  private final boolean myHasErrors;
  private final boolean myDirectoryBased;
  @Nullable private final String myModuleResolution;
  @Nullable private final String myModule;
  /**
   * Filled only at the end of the parsing constructor, so it stays empty for a config built by the
   * defaults constructor.
   */
  @NotNull private final List<String> myPlugins = new ArrayList<>();
  private final boolean myHasExplicitCompileOnSave;
  private final boolean myNoImplicitAny;
  private final boolean myNoImplicitThis;
  private final boolean myStrictNullChecks;
  private final boolean myStrictBindCallApply;
  private final boolean myStrict;
  private final boolean myNoLib;
  private final boolean myPreserveSymlinks;
  private final boolean myKeyofStringsOnly;
  private final boolean myExperimentalDecorators;
  private final boolean myComposite;
  @Nullable private final String myJsx;
  @NotNull private final Collection<String> myTypeRoots;
  private final Collection<String> myLibs;
  @NotNull private final Collection<String> myTypes;
  /**
   * Resolves `typeRoots` lazily, for the same reason as `myRootDirValue`.
   */
  private final NotNullLazyValue<Collection<VirtualFile>> myTypeRootFiles = new NotNullLazyValue<Collection<VirtualFile>>() {
    @NotNull
    @Override
    protected Collection<VirtualFile> compute() {
      // With no `typeRoots` declared, falls back to a single default types directory located from
      // the config file. The list is empty when none is found.
      if (myTypeRoots.isEmpty()) {
        VirtualFile finDefaultTypesDirectory = TypeScriptConfigUtil.finDefaultTypesDirectory(getConfigFile());
        return ContainerUtil.createMaybeSingletonList(finDefaultTypesDirectory);
      }

      ArrayList<VirtualFile> result = new ArrayList<>();
      for (String root : myTypeRoots) {
        // Empty entries are skipped so they do not resolve to the config directory itself. Entries
        // that do not resolve are dropped silently.
        if (StringUtil.isEmpty(root)) continue;
        VirtualFile virtualFile = JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(root, getConfigDirectory());
        if (virtualFile != null) {
          result.add(virtualFile);
        }
      }

      return result;
    }
  };
  private final NullableLazyValue<VirtualFile> myBaseUrlFile = new NullableLazyValue<VirtualFile>() {
    @Override
    protected VirtualFile compute() {
      // A baseUrl that is absent or not a string gives null. Otherwise it resolves relative to, or
      // independently of, the config directory.
      if (myBaseUrl == null) return null;
      return JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(myBaseUrl, getConfigDirectory());
    }
  };
  private final NotNullLazyValue<Collection<PsiFileSystemItem>> myRootDirPsiElements = new NotNullLazyValue<Collection<PsiFileSystemItem>>() {
    @NotNull
    @Override
    protected Collection<PsiFileSystemItem> compute() {
      // Each `rootDirs` entry is resolved to a PSI directory. Entries that do not exist or name a
      // plain file produce null, and `mapNotNull` drops them.
      if (myRootDirs.isEmpty()) return ContainerUtil.emptyList();
      return ContainerUtil.mapNotNull(myRootDirs, filePath -> {
        VirtualFile itemFile = JSPathMappingsUtil.getRelativeOrAbsoluteFilePath(filePath, getConfigDirectory());
        if (itemFile != null) {
          return PsiManager.getInstance(myProject).findDirectory(itemFile);
        }
        return null;
      });
    }
  };
  private final NotNullLazyValue<Collection<VirtualFile>> myRootDirFiles = new NotNullLazyValue<Collection<VirtualFile>>() {
    @NotNull
    @Override
    protected Collection<VirtualFile> compute() {
      // Derived from the PSI directories, so both `getRootDirs` and `getRootDirsFiles` agree on
      // which entries survived resolution.
      Collection<PsiFileSystemItem> dirs = myRootDirPsiElements.getValue();
      return ContainerUtil.map(dirs, PsiFileSystemItem::getVirtualFile);
    }
  };

  @Nullable
  static TypeScriptConfigImpl getSimpleConfigImpl(@NotNull final PsiFile rawFile) {
    // Callers must hold read access because the method walks the PSI tree. The assertion fails
    // otherwise.
    ApplicationManager.getApplication().assertReadAccessAllowed();

    if (!(rawFile instanceof JsonFile)) return null;

    final Project project = rawFile.getProject();

    final JsonFile file = (JsonFile)rawFile;
    VirtualFile configFile = rawFile.getVirtualFile();
    VirtualFile configVirtualFile = file.getVirtualFile();
    if (configVirtualFile == null) return null;

    VirtualFile configDirectory = configVirtualFile.getParent();
    if (configDirectory == null) return null;

    // Tree loading is forced for the duration of the lambda so the top-level `JsonObject` can be
    // read even where AST loading is otherwise restricted.
    final JsonObject jsonObject = AstLoadingFilter.forceAllowTreeLoading(file, () -> PsiTreeUtil.getChildOfType(file, JsonObject.class));

    // Syntax errors do not stop parsing. They are only recorded so callers can ask `hasErrors()`,
    // and whatever object was recovered is still used.
    boolean hasErrors = PsiTreeUtil.hasErrorElements(file);
    // A file whose top level is not an object, such as an empty file or a bare array, gets the
    // defaults constructor.
    return jsonObject == null
           ? new TypeScriptConfigImpl(project, configFile, configDirectory, hasErrors)
           : new TypeScriptConfigImpl(project, configFile, configDirectory, jsonObject, hasErrors);
  }

  /**
   * The resolved `extends` target, or null when it is absent, not a string, or does not resolve to
   * a JSON file.
   */
  @Nullable
  VirtualFile getExtendsParent() {
    return myExtendsPath;
  }

  @NotNull
  private static Collection<VirtualFile> getReferences(@Nullable JsonProperty references) {
    // Only array elements that are objects with a string `path` count. The path is resolved the
    // same way as `extends`, so it is kept only when it ends at a JSON file. The HashSet drops
    // duplicates that resolve to the same file.
    if (references == null) return ContainerUtil.emptyList();

    JsonValue value = references.getValue();
    if (!(value instanceof JsonArray)) return ContainerUtil.emptyList();
    HashSet<VirtualFile> files = new HashSet<>();
    final JsonArray arrayWithFiles = (JsonArray) value;
    for (JsonValue jsonValue : arrayWithFiles.getValueList()) {
      if (!(jsonValue instanceof JsonObject)) continue;
      JsonProperty path = ((JsonObject)jsonValue).findProperty("path");
      if (path == null) continue;
      JsonValue pathValue = path.getValue();
      if (pathValue instanceof JsonStringLiteral) {
        VirtualFile configFile = resolveConfigFileLiteral((JsonStringLiteral)pathValue);
        if (configFile != null) {
          files.add(configFile);
        }
      }
    }

    return files;
  }

  @NotNull
  private static Collection<VirtualFile> getFiles(@Nullable JsonProperty property) {
    if (property == null) return ContainerUtil.emptyList();
    JsonValue value = property.getValue();
    if (!(value instanceof JsonArray)) return ContainerUtil.emptyList();
    HashSet<VirtualFile> files = new HashSet<>();
    final JsonArray arrayWithFiles = (JsonArray) value;
    // References are built with the TypeScript extensions, so a path can resolve to a TypeScript
    // file even when the extension is left out.
    PsiReferenceProvider referencesPathProvider = JSFileReferencesUtil.getSimpleReferencesPathProvider(TypeScriptUtil.TYPESCRIPT_EXTENSIONS);
    for (JsonValue jsonValue : arrayWithFiles.getValueList()) {
      if (jsonValue instanceof JsonStringLiteral) {
        PsiReference[] referencesByElement = referencesPathProvider.getReferencesByElement(jsonValue, new ProcessingContext());
        for (PsiReference reference : referencesByElement) {
          // A path such as `src/a.ts` yields one FileReference per segment. Only the last one is
          // resolved, so the intermediate directory `src` is not added as an entry. References of
          // other kinds are resolved as they are.
          if (!(reference instanceof FileReference) || ((FileReference)reference).isLast()) {
            PsiElement resolve = reference.resolve();
            if (resolve instanceof PsiFileSystemItem) {
              // A last segment that names a directory resolves to that directory, and it is added
              // as well.
              files.add(((PsiFileSystemItem)resolve).getVirtualFile());
            }
          }
        }
      }
    }
    return files;
  }

  @NotNull
  private static Map<String, String> getCompilerOptions(@Nullable JsonValue value) {
    HashMap<String, String> result = new HashMap<>();
    // Missing or non-object `compilerOptions` gives an empty, writable map.
    if (!(value instanceof JsonObject)) return result;
    JsonObject object = (JsonObject) value;
    for (JsonProperty property : object.getPropertyList()) {
      String name = property.getName();
      JsonValue jsonValue = property.getValue();
      // A property written without a value in broken JSON has a null value and is skipped.
      if (jsonValue == null) continue;
      // For example, `"target": "ES5"` stores `ES5`, `"strict": true` stores `true`, and `"paths":
      // {...}` stores the whole object's source text.
      String option = jsonValue instanceof JsonStringLiteral ? ((JsonStringLiteral)jsonValue).getValue() : jsonValue.getText();

      // A duplicated key keeps its last value, because later `put` calls overwrite earlier ones.
      result.put(StringUtil.unquoteString(name), option);
    }

    return result;
  }

  private TypeScriptConfigImpl(@NotNull Project project,
                               @NotNull VirtualFile configFile,
                               @NotNull VirtualFile configDirectory, boolean hasErrors) {
    myConfigFile = configFile;
    myConfigDirectory = configDirectory;
    myOptions = new HashMap<>();
    // Both lazy lists share one constant empty value, since nothing is resolved for an object-less
    // file.
    NotNullLazyValue<Collection<VirtualFile>> empty = NotNullLazyValue.createConstantValue(ContainerUtil.emptyList());
    myFilesList = empty;
    myReferencesList = empty;
    myIncludedPatterns = ContainerUtil.emptyList();
    // An object-less file behaves like a directory-based project that uses the default exclude
    // list and the default target, with every flag off.
    myExcludePatterns = DEFAULT_EXCLUDE_VALUES;
    myLanguageTarget = DEFAULT_LANGUAGE_TARGET;
    myRootDirs = ContainerUtil.emptyList();
    myPaths = ContainerUtil.emptyList();
    myBaseUrl = null;
    myProject = project;
    myHasErrors = hasErrors;
    myDirectoryBased = true;
    myInlineSourceMap = false;
    mySourceMap = false;
    myLibs = ContainerUtil.emptyList();
    myModuleResolution = null;
    myModule = null;
    myTypeRoots = ContainerUtil.emptyList();
    myTypes = ContainerUtil.emptyList();
    myExtendsPath = null;
    myHasFilesList = false;
    myHasIncludeList = false;
    myHasExcludeList = false;
    myHasReferences = false;
    myAllowJs = false;
    myCheckJs = false;
    mySuppressExcessPropertyChecks = false;
    myHasExplicitCompileOnSave = false;
    myNoImplicitAny = false;
    myNoImplicitThis = false;
    myStrictNullChecks = false;
    myStrictBindCallApply = false;
    myStrict = false;
    myNoLib = false;
    myPreserveSymlinks = false;
    myKeyofStringsOnly = false;
    myExperimentalDecorators = false;
    myJsx = null;
    myComposite = false;
  }

  public boolean hasExcludeList() {
    return myHasExcludeList;
  }

  /**
   * Field order matters: `myOptions` and `myConfigFile` must be assigned before the later lines
   * that read them. The Java compiler rejects a read of a blank final field before it is assigned.
   */
  private TypeScriptConfigImpl(@NotNull Project project, @NotNull VirtualFile configFile, @NotNull VirtualFile configDirectory, @NotNull JsonObject jsonObject, boolean hasErrors) {
    JsonProperty compilerOptions = jsonObject.findProperty("compilerOptions");
    JsonValue compilerOptionsValue = compilerOptions == null ? null : compilerOptions.getValue();
    Map<String, String> options = getCompilerOptions(compilerOptionsValue);

    final JsonProperty filesValue = jsonObject.findProperty("files");
    final JsonProperty includeValue = jsonObject.findProperty("include");
    JsonProperty excludeValue = jsonObject.findProperty("exclude");
    JsonProperty referencesValue = jsonObject.findProperty("references");

    myHasExcludeList = excludeValue != null;
    myHasIncludeList = includeValue != null;
    myHasFilesList = filesValue != null;
    // Presence is recorded before the values are parsed, so a declared but empty `exclude` still
    // counts as an explicit exclude list.
    myHasReferences = referencesValue != null;

    myConfigFile = configFile;
    myConfigDirectory = configDirectory;
    myProject = project;
    myOptions = options;
    // The `files` and `references` PSI properties are captured by the lambdas and resolved only on
    // first access.
    myFilesList = NotNullLazyValue.createValue(() -> getFiles(filesValue));
    myReferencesList = NotNullLazyValue.createValue(() -> getReferences(referencesValue));

    // The project counts as directory-based only when neither `files` nor `include` is declared.
    myDirectoryBased = filesValue == null && includeValue == null;

    String outDir = getStringOption(compilerOptionsValue, "outDir");

    // An explicit `exclude` replaces the defaults entirely, even when it is empty. Without one,
    // the defaults are used, plus a string `outDir` when present: for `"outDir": "dist"` the
    // result is the defaults followed by `dist`.
    myExcludePatterns = excludeValue != null ? readValues(excludeValue.getValue()) : unionDefaultExcludeWithOutDir(outDir);
    myIncludedPatterns = includeValue != null ? readValues(includeValue.getValue()) : ContainerUtil.emptyList();
    myRootDirs = getRootDirs(compilerOptionsValue);
    myPaths = getPaths(compilerOptionsValue);
    myBaseUrl = getBaseUrl(compilerOptionsValue);
    // `allowJs` defaults to true only for a file named `jsconfig.json`, compared without regard to
    // case. An explicit value overrides this default in either direction.
    boolean allowJsdDefault = myConfigFile.getName().equalsIgnoreCase("jsconfig.json");
    myAllowJs = getBooleanValue(compilerOptionsValue, "allowJs", allowJsdDefault);
    myCheckJs = getBooleanValue(compilerOptionsValue, "checkJs", false);
    myStrictNullChecks = getBooleanValue(compilerOptionsValue, "strictNullChecks", false);
    myStrictBindCallApply = getBooleanValue(compilerOptionsValue, "strictBindCallApply", false);
    myStrict = getBooleanValue(compilerOptionsValue, "strict", false);
    mySuppressExcessPropertyChecks = getBooleanValue(compilerOptionsValue, "suppressExcessPropertyErrors", false);
    myNoImplicitAny = getBooleanValue(compilerOptionsValue, "noImplicitAny", false);
    myNoImplicitThis = getBooleanValue(compilerOptionsValue, "noImplicitThis", false);
    myNoLib = getBooleanValue(compilerOptionsValue, "noLib", false);
    myPreserveSymlinks = getBooleanValue(compilerOptionsValue, "preserveSymlinks", false);
    myKeyofStringsOnly = getBooleanValue(compilerOptionsValue, "keyofStringsOnly", false);
    myExperimentalDecorators = getBooleanValue(compilerOptionsValue, "experimentalDecorators", false);
    myJsx = getStringOption(compilerOptionsValue, "jsx");
    myComposite = getBooleanValue(compilerOptionsValue, "composite", false);
    myTypeRoots = getTypeRoots(compilerOptionsValue);
    myTypes = getTypes(compilerOptionsValue);
    // Library names pass through `TypeScriptConfigUtil.toLibraryName` here, so `getLibNames`
    // returns the mapped forms rather than the raw strings.
    myLibs = ContainerUtil.map(getLibs(compilerOptionsValue), el -> TypeScriptConfigUtil.toLibraryName(el));

    myModuleResolution = getModuleResolution(compilerOptionsValue);
    myModule = getModule(compilerOptionsValue);
    myHasErrors = hasErrors;

    // Records only that `compileOnSave` is present, not its value.
    myHasExplicitCompileOnSave = jsonObject.findProperty("compileOnSave") != null;
    myExtendsPath = resolveConfigFileLiteral(getStringOptionLiteral(jsonObject, "extends"));

    // These two read the raw map, where a string value is unquoted. Both `true` and `"true"`
    // therefore enable them, whereas `getBooleanValue` accepts only the bare literal.
    myInlineSourceMap = Boolean.parseBoolean(myOptions.get("inlineSourceMap"));
    mySourceMap = Boolean.parseBoolean(myOptions.get("sourceMap"));
    String target = myOptions.get("target");
    // A missing or empty `target` gives the default target. Any other value goes through
    // `parseTarget`.
    myLanguageTarget = StringUtil.isEmpty(target) ? DEFAULT_LANGUAGE_TARGET : parseTarget(target);

    myPlugins.addAll(getPluginNames(compilerOptionsValue));
  }

  @NotNull
  private static List<String> getPluginNames(@Nullable JsonValue compilerOptionsValue) {
    if (compilerOptionsValue instanceof JsonObject) {
      JsonProperty pluginsProperty = ((JsonObject)compilerOptionsValue).findProperty("plugins");
      if (pluginsProperty != null) {
        // A `plugins` value that is not an array is ignored.
        JsonArray array = (JsonArray)ObjectUtils.tryCast(pluginsProperty.getValue(), JsonArray.class);
        if (array != null) {
          // Each element yields its string `name`. Non-object elements and objects without a
          // string `name` map to null and are dropped, so `[{"name":"a"}, 5, {"x":1}]` gives
          // `[a]`.
          return ContainerUtil.mapNotNull(array.getValueList(), object -> getStringOption(object, "name"));
        }
      }
    }
    return ContainerUtil.emptyList();
  }

  @Nullable
  private static VirtualFile resolveConfigFileLiteral(@Nullable JsonStringLiteral extendsLiteral) {
    if (extendsLiteral == null) {
      return null;
    }
    // Only the last reference of the path is resolved. The result is kept only when that reference
    // reaches a JSON file, so a directory or a non-JSON file gives null.
    TypeScriptConfigFileReferenceSet referenceSet = new TypeScriptConfigFileReferenceSet(extendsLiteral);
    FileReference reference = referenceSet.getLastReference();
    PsiFileSystemItem resolve = reference != null ? reference.resolve() : null;
    return resolve instanceof JsonFile ? resolve.getVirtualFile() : null;
  }

  @NotNull
  private static Collection<String> unionDefaultExcludeWithOutDir(@Nullable String outDir) {
    if (outDir != null) {
      // The shared default list is copied before `outDir` is appended, so `DEFAULT_EXCLUDE_VALUES`
      // itself is never modified.
      List<String> patterns = new ArrayList<>(DEFAULT_EXCLUDE_VALUES);
      patterns.add(outDir);
      return patterns;
    }
    return DEFAULT_EXCLUDE_VALUES;
  }

  private static boolean getBooleanValue(@Nullable JsonValue jsonObject, final String name, boolean defaultValue) {
    // Handles a missing or non-object `compilerOptions` by returning the default.
    if (!(jsonObject instanceof JsonObject)) {
      return defaultValue;
    }
    return getBooleanValue((JsonObject)jsonObject, name, defaultValue);
  }

  private static boolean getBooleanValue(@NotNull JsonObject jsonObject, final String name, boolean defaultValue) {
    JsonProperty compileOnSave = jsonObject.findProperty(name);
    JsonValue value = compileOnSave == null ? null : compileOnSave.getValue();
    // The default applies only when the property or its value is missing. Otherwise the value's
    // source text decides, and only text equal to `true` (ignoring case) gives true. So
    // `"checkJs": 1` or `"checkJs": "true"` yields false, not the default, because the quotes are
    // part of the text.
    return value == null ? defaultValue : Boolean.valueOf(value.getText());
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getRootDirsFiles() {
    return myRootDirFiles.getValue();
  }

  @Override
  @NotNull
  public Collection<String> getExcludePatterns() {
    return myExcludePatterns;
  }

  @Override
  @NotNull
  public Collection<String> getIncludePatterns() {
    return myIncludedPatterns;
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getFileList() {
    return myFilesList.getValue();
  }

  @Override
  public boolean hasFilesList() {
    return myHasFilesList;
  }

  @Override
  public boolean hasIncludesList() {
    return myHasIncludeList;
  }

  @Override
  public boolean isFromFileList(@NotNull VirtualFile file) {
    // Delegates to the include checker supplied by the base class.
    TypeScriptConfigIncludeBase include = getInclude();
    return include.isFromFilesList(file);
  }

  @Override
  @Nullable
  public String getRawCompilerOption(@NotNull String name) {
    return myOptions.get(name);
  }

  @Override
  public boolean hasExplicitCompileOnSave() {
    return myHasExplicitCompileOnSave;
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getDependencies() {
    return ContainerUtil.createMaybeSingletonList(myConfigFile);
  }

  @Override
  public boolean allowJs() {
    return myAllowJs;
  }

  @Override
  public boolean suppressExcessPropertyChecks() {
    return mySuppressExcessPropertyChecks;
  }

  @Override
  public boolean checkJs() {
    return myCheckJs;
  }

  @Override
  public boolean noImplicitAny() {
    return myNoImplicitAny;
  }

  @Override
  public boolean noImplicitThis() {
    // An explicit `noImplicitThis: true` wins. Otherwise `strict` turns the flag on unless the
    // option is declared at all: `strict: true` with `noImplicitThis: false` gives false, and with
    // the key absent gives true. The next two methods follow the same rule.
    return myNoImplicitThis || myStrict && !hasCompilerOption("noImplicitThis");
  }

  @Override
  public boolean strictNullChecks() {
    return myStrictNullChecks || myStrict && !hasCompilerOption("strictNullChecks");
  }

  @Override
  public boolean strictBindCallApply() {
    return myStrictBindCallApply || myStrict && !hasCompilerOption("strictBindCallApply");
  }

  @Override
  public boolean noLib() {
    return myNoLib;
  }

  @Override
  public boolean preserveSymlinks() {
    return myPreserveSymlinks;
  }

  @Override
  @Nullable
  public String jsxFactory() {
    // Present keys always hold a non-null string in the map, so this returns the raw value
    // whenever the option is declared.
    return hasCompilerOption("jsxFactory") ? getRawCompilerOption("jsxFactory") : null;
  }

  @Override
  @NotNull
  public List<String> getPlugins() {
    return myPlugins;
  }

  @Override
  public boolean isIncludedFile(@NotNull VirtualFile file, boolean checkExclude) {
    TypeScriptConfigIncludeBase include = getInclude();
    // Only a pattern-based include checker can answer this question. Any other kind of checker
    // makes every file count as not included.
    if (include instanceof TypeScriptConfigPatternInclude) {
      return ((TypeScriptConfigPatternInclude)include).isIncludedFile(file, checkExclude);
    }

    return false;
  }

  @Nullable
  private static String getBaseUrl(@Nullable JsonValue value) {
    return getStringOption(value, "baseUrl");

  }

  private static String getModuleResolution(@Nullable JsonValue value) {
    return getStringOption(value, "moduleResolution");
  }

  private static String getModule(@Nullable JsonValue value) {
    return getStringOption(value, "module");
  }

  @Nullable
  private static String getStringOption(@Nullable JsonElement value, final String name) {
    // Returns the unquoted string value, or null when the option is absent or its value is not a
    // string literal.
    JsonStringLiteral stringOptionLiteral = getStringOptionLiteral(value, name);
    return stringOptionLiteral != null ? stringOptionLiteral.getValue() : null;
  }

  @Nullable
  private static JsonStringLiteral getStringOptionLiteral(@Nullable JsonElement value, final String name) {
    if (!(value instanceof JsonObject)) {
      return null;
    }
    JsonObject compilerOptions = (JsonObject)value;
    JsonProperty property = compilerOptions.findProperty(name);
    if (property == null) {
      return null;
    }
    final JsonValue propertyValue = property.getValue();
    // A number, boolean or object value gives null rather than its text.
    return (JsonStringLiteral)ObjectUtils.tryCast(propertyValue, JsonStringLiteral.class);
  }

  @NotNull
  private static Collection<String> getRootDirs(@Nullable JsonValue value) {
    return getPropertyList(value, "rootDirs");
  }

  @NotNull
  private static Collection<String> getTypes(@Nullable JsonValue value) {
    return getPropertyList(value, "types");
  }

  @NotNull
  private static Collection<String> getLibs(@Nullable JsonValue value) {
    return getPropertyList(value, "lib");
  }

  @NotNull
  private static Collection<String> getTypeRoots(@Nullable JsonValue value) {
    return getPropertyList(value, "typeRoots");
  }

  @NotNull
  private static Collection<String> getPropertyList(@Nullable JsonValue value, String propertyName) {
    // Missing `compilerOptions`, a missing property, or a non-array value all give an empty list.
    if (!(value instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }

    JsonObject object = (JsonObject)value;
    JsonProperty property = object.findProperty(propertyName);
    if (property == null) {
      return ContainerUtil.emptyList();
    }

    final JsonValue propertyValue = property.getValue();
    return readValues(propertyValue);
  }

  @NotNull
  private static Collection<String> readValues(JsonValue propertyValue) {
    // Only string elements are kept, in order. `["es5", 1, "dom"]` gives `[es5, dom]`, and a
    // single string `"es5"` that is not wrapped in an array gives an empty list.
    if (!(propertyValue instanceof JsonArray)) {
      return ContainerUtil.emptyList();
    }

    JsonArray propertyValueAsArray = (JsonArray)propertyValue;
    Collection<String> resultList = new ArrayList<>();
    for (JsonValue arrayElement : propertyValueAsArray.getValueList()) {
      if (arrayElement instanceof JsonStringLiteral) {
        resultList.add(((JsonStringLiteral)arrayElement).getValue());
      }
    }
    return resultList;
  }

  private static Collection<JSModulePathSubstitution> getPaths(@Nullable JsonValue value) {
    if (!(value instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }
    JsonObject compilerOptions = (JsonObject)value;
    JsonProperty property = compilerOptions.findProperty("paths");
    if (property == null) {
      return ContainerUtil.emptyList();
    }
    final JsonValue propertyValue = property.getValue();
    if (!(propertyValue instanceof JsonObject)) {
      return ContainerUtil.emptyList();
    }
    JsonObject paths = (JsonObject)propertyValue;
    Collection<JSModulePathSubstitution> patterns = new ArrayList<>();
    // Each key of `paths` becomes one substitution, whatever its value. A string contributes one
    // mapping, an array contributes its string elements, and any other value leaves the mapping
    // list empty while the pattern is still recorded.
    for (final JsonProperty jsonProperty : paths.getPropertyList()) {
      String name = jsonProperty.getName();
      JsonValue jsonValue = jsonProperty.getValue();
      Collection<String> substitution = new ArrayList<>();
      if (jsonValue instanceof JsonStringLiteral) {
        substitution.add(((JsonStringLiteral)jsonValue).getValue());
      }
      else if (jsonValue instanceof JsonArray) {
        JsonArray array = (JsonArray)jsonValue;
        for (JsonValue element : array.getValueList()) {
          if (element instanceof JsonStringLiteral) {
            substitution.add(((JsonStringLiteral)element).getValue());
          }
        }
      }
      // The project is taken from the `compilerOptions` PSI object. The smart pointer lets
      // `getElement()` find the property again after the PSI changes.
      SmartPointerManager pointerManager = SmartPointerManager.getInstance(value.getProject());
      SmartPsiElementPointer<JsonProperty> propertySmartPointer = pointerManager.createSmartPsiElementPointer(jsonProperty);
      patterns.add(new TypeScriptConfigPathSubstitution(substitution, name, propertySmartPointer));
    }

    return patterns;
  }

  @Override
  public boolean isDirectoryBased() {
    return myDirectoryBased;
  }

  @Override
  @NotNull
  public VirtualFile getConfigFile() {
    return myConfigFile;
  }

  @Override
  @NotNull
  public VirtualFile getConfigDirectory() {
    return myConfigDirectory;
  }

  @Override
  public boolean hasErrors() {
    return myHasErrors;
  }

  @Override
  @NotNull
  public Collection<JSModulePathSubstitution> getPaths() {
    return myPaths;
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getRootDirs() {
    return myRootDirPsiElements.getValue();
  }

  @Override
  @NotNull
  public LanguageTarget getLanguageTarget() {
    return myLanguageTarget;
  }

  @Override
  @NotNull
  public Collection<String> getLibNames() {
    return myLibs;
  }

  @Override
  @Nullable
  public VirtualFile getBaseUrl() {
    return myBaseUrlFile.getValue();
  }

  @Override
  @Nullable
  public String getOutDirectory() {
    VirtualFile baseDirectory = getConfigDirectory();
    // Reads the raw option, so a non-string `outDir` passes its source text to the util. The path
    // resolution against the config directory happens there.
    String directoryPath = getRawCompilerOption("outDir");

    return directoryPath != null ? TypeScriptConfigUtil.getOutDirectory(baseDirectory, directoryPath) : null;
  }

  @Override
  public String toString() {
    return "TypeScriptConfigImpl{" +
           "myConfigFile=" + myConfigFile +
           ", myOptions=" + myOptions +
           ", myConfigDirectory=" + myConfigDirectory +
           ", myFilesList=" + myFilesList +
           '}';
  }

  public static LanguageTarget parseTarget(final String rawTarget) {
    // Matching ignores surrounding spaces and case, so `" ES2015 "` becomes `es2015` and maps to
    // ES6.
    String target = StringUtil.toLowerCase(rawTarget.trim());
    switch (target) {
      case "es3":
        return LanguageTarget.ES3;
      case "es5":
        return LanguageTarget.ES5;
      case "es6":
      case "es2015":
        return LanguageTarget.ES6;
      case "esnext":
        return LanguageTarget.NEXT;
      default:
        // Any other `es`-prefixed value gets a new target named with a `.full` suffix: `ES2017`
        // becomes `es2017.full`. Values without that prefix, such as `latest`, fall back to the
        // default target.
        return target.startsWith("es") ? new LanguageTarget(target + ".full", 3) : DEFAULT_LANGUAGE_TARGET;
    }
  }

  @Override
  public boolean isInlineSourceMap() {
    return myInlineSourceMap;
  }

  @Override
  public boolean isSourceMap() {
    return mySourceMap;
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getTypeRoots() {
    return myTypeRootFiles.getValue();
  }

  @NotNull
  @Override
  public ModuleResolution getResolution() {
    // Matching is case-insensitive but exact. `Node` gives NODE, while `NodeNext` or any
    // unrecognised value gives UNKNOWN.
    if (StringUtil.isEmpty(myModuleResolution)) {
      return ModuleResolution.UNKNOWN;
    }

    if ("node".equalsIgnoreCase(myModuleResolution)) {
      return ModuleResolution.NODE;
    }

    if ("classic".equalsIgnoreCase(myModuleResolution)) {
      return ModuleResolution.CLASSIC;
    }

    return ModuleResolution.UNKNOWN;
  }

  @NotNull
  @Override
  public ModuleTarget getModule() {
    // A missing `module` means CommonJS. Only `commonjs`, in any case, maps to COMMON_JS, and
    // every other value, such as `es2015`, maps to OTHER.
    if (myModule == null) {
      return ModuleTarget.COMMON_JS;
    }
    return StringUtil.equalsIgnoreCase("commonjs", myModule) ? ModuleTarget.COMMON_JS : ModuleTarget.OTHER;
  }

  @NotNull
  @Override
  public Collection<String> getTypes() {
    return myTypes;
  }

  @Override
  public boolean hasCompilerOption(@NotNull String name) {
    // Keys are the unquoted property names, matched with exact case.
    return myOptions.containsKey(name);
  }

  @Nullable
  @Override
  public final VirtualFile getRootDirFile() {
    return myRootDirValue.getValue();
  }

  @Nullable
  private String getRootDir() {
    // Uses the raw map, so a non-string `rootDir` is passed on as its source text.
    return getRawCompilerOption("rootDir");
  }

  @Override
  public boolean keyofStringsOnly() {
    return myKeyofStringsOnly;
  }

  @Override
  public boolean experimentalDecorators() {
    return myExperimentalDecorators;
  }

  @Nullable
  @Override
  public String jsx() {
    return myJsx;
  }

  @Override
  protected boolean declaredAllowSyntheticDefaultImports() {
    // True only when the raw value equals `true` ignoring case. An absent option passes null,
    // which gives false. These three methods accept both `true` and `"true"`.
    return Boolean.valueOf(getRawCompilerOption("allowSyntheticDefaultImports"));
  }

  @Override
  public boolean esModuleInterop() {
    return Boolean.valueOf(getRawCompilerOption("esModuleInterop"));
  }

  @Override
  public boolean resolveJsonModule() {
    return Boolean.valueOf(getRawCompilerOption("resolveJsonModule"));
  }

  @NotNull
  @Override
  public ImportsValues importsNotUsedAsValues() {
    final String rawCompilerOption = getRawCompilerOption("importsNotUsedAsValues");
    // Matching is case-sensitive. An absent value, `remove`, or any unrecognised value all give
    // REMOVE.
    if (rawCompilerOption == null || rawCompilerOption.equals("remove")) {
      return ImportsValues.REMOVE;
    }
    if (rawCompilerOption.equals("error")) {
      return ImportsValues.ERROR;
    }
    if (rawCompilerOption.equals("preserve")) {
      return ImportsValues.PRESERVE;
    }
    return ImportsValues.REMOVE;
  }

  @NotNull
  @Override
  protected Project getProject() {
    return myProject;
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getReferences() {
    // Resolved on first call. A `references` property that is present but unresolvable still makes
    // `hasReferences()` true while this list stays empty.
    return myReferencesList.getValue();
  }

  @Override
  public boolean hasReferences() {
    return myHasReferences;
  }

  @Override
  public boolean isComposite() {
    return myComposite;
  }

  /**
   * One `paths` entry: the key is the pattern and the string values are its mappings. The smart
   * pointer leads back to the JSON property.
   */
  private static class TypeScriptConfigPathSubstitution implements JSModulePathSubstitution {
    @NotNull private final Collection<String> mySubstitutions;
    private final String myName;
    private final SmartPsiElementPointer myPointer;

    TypeScriptConfigPathSubstitution(@NotNull Collection<String> substitutions, @NotNull String name, @NotNull SmartPsiElementPointer pointer) {
      mySubstitutions = substitutions;
      myName = name;
      myPointer = pointer;
    }

    @NotNull
    @Override
    public Collection<String> getMappings() {
      return mySubstitutions;
    }

    @NotNull
    @Override
    public String getPattern() {
      return myName;
    }

    @Override
    public boolean canStartWith() {
      // Always false for patterns read from `paths`.
      return false;
    }

    @Override
    public PsiElement getElement() {
      return myPointer.getElement();
    }

    @Override
    public boolean equals(Object o) {
      // Equality and the hash use only the mappings and the pattern, not the pointer. Two entries
      // from different properties with the same key and values are therefore equal, and the two
      // methods stay consistent with each other.
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TypeScriptConfigPathSubstitution that = (TypeScriptConfigPathSubstitution)o;

      if (!mySubstitutions.equals(that.mySubstitutions)) return false;
      if (!myName.equals(that.myName)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = mySubstitutions.hashCode();
      result = 31 * result + myName.hashCode();
      return result;
    }
  }
}
