/*
 * Finds the TypeScript config that governs a file, reads and edits tsconfig JSON, and builds glob
 * path matchers from include and exclude patterns. A PSI file's config comes from a per-file
 * parameterized cached value that asks the project's TypeScriptConfigService for the preferable JS
 * or TS config, and the cached value is dropped on any PSI modification. Editing finds the "files"
 * or "include" property, splices a quoted entry into the array's text, reparses that text as JSON
 * in a throwaway file and swaps it in for the old array. Matchers join all pattern variants into
 * one "glob:{...}" expression for the default file system.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.JsonLanguage;
import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.html.HtmlLikeFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptConfigUtil {
    /**
     * Key under which each PsiFile stores its cached config; the cached value takes the file
     * itself as its parameter.
     */
    private static final Key<ParameterizedCachedValue<TypeScriptConfig, PsiFile>> CACHE_KEY =
        Key.create("TypeScript.PsiFile.To.Config");

    /**
     * Uses the original file's virtual file so that copies of a PSI file resolve through the real
     * file. A null config is still cached, with the same modification-count dependency as a found
     * one.
     */
    private static final ParameterizedCachedValueProvider<TypeScriptConfig, PsiFile> CACHED_JS_TS_CONFIG_PROVIDER = psiFile -> {
        VirtualFile file = psiFile.getOriginalFile().getVirtualFile();
        Project project = psiFile.getProject();
        if (file == null) {
            return CachedValueProvider.Result.create(null, PsiModificationTracker.MODIFICATION_COUNT);
        }

        TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
        final TypeScriptConfig config;
        // Plain JavaScript files, and HTML-like files not detected as TypeScript, get the
        // preferable JS config. Every other file, including TypeScript files, asks for the
        // preferable config.
        if ((psiFile instanceof JSFile || psiFile instanceof HtmlLikeFile) && !DialectDetector.isTypeScript(psiFile)) {
            config = service.getPreferableJSConfig(file);
        }
        else {
            config = service.getPreferableConfig(file);
        }

        return CachedValueProvider.Result.create(config, PsiModificationTracker.MODIFICATION_COUNT);
    };

    public static String getNonStandardProjectFileName(@NotNull final Project project, @NotNull VirtualFile el) {
        TypeScriptConfig config = getConfigForFile(project, el);
        return getNonStandardProjectFileName(config);
    }

    @Nullable
    public static String getNonStandardProjectFileName(@Nullable TypeScriptConfig config) {
        // Null both for a missing config and for one named tsconfig.json; otherwise the config
        // file's system-dependent path.
        return isNonStandardName(config) ? getConfigProjectFileName(config) : null;
    }

    @NotNull
    public static String getConfigProjectFileName(@NotNull TypeScriptConfig config) {
        return FileUtil.toSystemDependentName(config.getConfigFile().getPath());
    }

    @Nullable
    public static TypeScriptConfig getPreferableOrParentConfig(@NotNull PsiFile containingFile) {
        Project project = containingFile.getProject();
        final TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
        // Goes through the cache and drops JS configs. When that yields null, the nearest parent
        // among all known config files is parsed instead, and only if the service knows of at
        // least one config file.
        TypeScriptConfig configForFile = getConfigForPsiFile(containingFile);
        if (configForFile == null) {
            Collection<VirtualFile> allConfigs = service.getConfigFiles();
            if (!allConfigs.isEmpty()) {
                configForFile = service.parseConfigFile(
                    getNearestParentConfigFile(containingFile.getVirtualFile(), allConfigs)
                );
            }
        }
        return configForFile;
    }

    @Nullable
    public static VirtualFile finDefaultTypesDirectory(@NotNull VirtualFile context) {
        // Returns null when no node_modules resolve root is found above the context, or when that
        // root has no @types child.
        VirtualFile nodeModules = JSLibraryUtil.findUpClosestNodeModulesResolveRoot(context);
        return nodeModules != null ? nodeModules.findChild("@types") : null;
    }

    /**
     * Lower-cases the name first, so "ES6" becomes "es2015", "ES7" becomes "es2016" and "ESNext"
     * becomes "esnext".
     */
    public static String toLibraryName(@NotNull String rawName) {
        rawName = StringUtil.toLowerCase(rawName);
        if (rawName.equals("es6")) {
            return "es2015";
        }
        if (rawName.equals("es7")) {
            return "es2016";
        }
        return rawName;
    }

    public static boolean hasConfigsWithNonStandardName(@NotNull Project project) {
        TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
        // The comparison ignores case, so "TSConfig.json" counts as standard while
        // "tsconfig.app.json" does not.
        return service.getConfigFiles().stream()
            .anyMatch(el -> !el.getName().equalsIgnoreCase("tsconfig.json"));
    }

    public static boolean isNonStandardName(@Nullable TypeScriptConfig config) {
        if (config == null) return false;
        return isNonStandardName(config.getConfigFile());
    }

    public static boolean isNonStandardName(@NotNull VirtualFile configFile) {
        return !configFile.getName().equalsIgnoreCase("tsconfig.json");
    }

    @Nullable
    private static JsonProperty getFilesProperty(Project project, TypeScriptConfig config) {
        // findFile may give null; getProperty then returns null and the caller treats the property
        // as absent.
        PsiFile file = PsiManager.getInstance(project).findFile(config.getConfigFile());

        return getProperty(file, "files");
    }

    @Nullable
    private static JsonProperty getIncludeProperty(Project project, TypeScriptConfig config) {
        PsiFile file = PsiManager.getInstance(project).findFile(config.getConfigFile());

        return getProperty(file, "include");
    }

    @Nullable
    private static JsonProperty getProperty(@Nullable PsiFile file, @NotNull String propertyName) {
        if (file == null) return null;

        // Only a top-level object child of the file is searched, so nested properties with the
        // same name are never found.
        JsonObject jsonObject = PsiTreeUtil.getChildOfType(file, JsonObject.class);
        if (jsonObject == null) return null;

        return jsonObject.findProperty(propertyName);
    }

    public static boolean addVirtualFileToConfigFiles(Project project, VirtualFile file, TypeScriptConfig config) {
        // Must run inside a write action, since the config's PSI is modified. Directory-based
        // configs are excluded by the assert.
        ApplicationManager.getApplication().assertWriteAccessAllowed();
        assert !config.isDirectoryBased();

        // "files" is preferred; "include" is used only when "files" is absent. With neither,
        // nothing is written and false is returned.
        JsonProperty property = getFilesProperty(project, config);
        if (property == null) {
            property = getIncludeProperty(project, config);
            if (property == null) {
                return false;
            }
        }

        // The cast assumes the property's value is an array; a property with no value gives false.
        JsonArray value = (JsonArray)property.getValue();
        if (value == null) return false;

        // Separators in the relative path are always '/', which matches how paths are written in
        // tsconfig arrays.
        String path = VfsUtilCore.findRelativePath(config.getConfigFile(), file, '/');
        if (path == null) return false;
        PsiElement result = addValueToJsonArray(project, value, path);
        if (result == null) return false;

        return true;
    }

    @Nullable
    public static PsiElement addValueToJsonArray(
       @NotNull Project project,
       @NotNull JsonArray value,
       @NotNull String toAdd
    ) {
        // The array is edited as text, so its existing entries, spacing and comments are carried
        // over into the reparsed copy.
        List<JsonValue> list = value.getValueList();

        String text = value.getText();
        StringBuilder builder = new StringBuilder(text);
        // The insertion point is just before the last closing bracket. For `["a.ts"]` that is
        // index 8, and inserting `,"b.ts"` there gives `["a.ts","b.ts"]`.
        int i = text.lastIndexOf("]");

        // The leading comma is added only when the array already holds values: `[]` becomes
        // `["b.ts"]`.
        String str = (list.isEmpty() ? "" : ",") + "\"" + toAdd + "\"";

        builder.insert(i, str);

        // The returned element is the one now in the tree; the array passed in is no longer part
        // of the file afterwards.
        return value.replace(createJSONAndGetPropertyValue(project, builder.toString()));
    }

    @NotNull
    private static JsonValue createJSONAndGetPropertyValue(
       @NotNull Project project,
       @NotNull String propertyValue
    ) {
        // The property name exists only so the value can be parsed inside an object; it never
        // reaches the config file.
        String tempName = "tempName";
        JsonProperty property = createJsonProperty(project, tempName, propertyValue, false);

        return Objects.requireNonNull(property.getValue());
    }

    @NotNull
    public static JsonProperty createJsonProperty(
      @NotNull Project project,
      @NotNull String propertyName,
      @NotNull String propertyValue,
      boolean withComma
    ) {
        // For name "files", value "[]" and withComma true, the text is `{ "files":[], }`. The
        // value is substituted through %s, and the name is concatenated into the format string
        // directly.
        String json = String.format("{ \"" + propertyName + "\":%s" + (withComma ? "," : "") + " }", propertyValue);

        PsiFile psiFile = PsiFileFactory.getInstance(project).createFileFromText(JsonLanguage.INSTANCE, json);

        // Throws NullPointerException when the text does not parse into an object holding the
        // named property.
        return Objects.requireNonNull(getProperty(psiFile, propertyName));
    }

    public static boolean strictNullChecks(@Nullable PsiElement context) {
        // Returns false for null, invalid or non-TypeScript elements without looking up a config.
        // JS configs never count here.
        if (context != null && context.isValid() && DialectDetector.isTypeScript(context)) {
            TypeScriptConfig file = getConfigForPsiFile(context.getContainingFile());
            return file != null && file.strictNullChecks();
        }
        return false;
    }

    public static boolean noImplicitThis(@Nullable PsiElement context) {
        if (context != null && context.isValid() && DialectDetector.isTypeScript(context)) {
            TypeScriptConfig file = getConfigForPsiFile(context.getContainingFile());
            return file != null && file.noImplicitThis();
        }
        return false;
    }

    public static String getOutDirectory(VirtualFile baseFile, String relativeOrAbsolutePath) {
        // Null or empty input gives null, and an absolute path is returned unchanged without
        // checking that it exists.
        if (StringUtil.isEmpty(relativeOrAbsolutePath)) return null;

        if (FileUtil.isAbsolute(relativeOrAbsolutePath)) {
            return relativeOrAbsolutePath;
        }

        // A relative path is canonicalized and split into segments, which are then resolved one by
        // one from baseFile. For "build/out" that is ["build", "out"]. The result is null when any
        // segment does not exist.
        VirtualFile file = VfsUtil.findRelativeFile(
            baseFile,
            ArrayUtilRt.toStringArray(FileUtil.splitPath(FileUtil.toCanonicalPath(relativeOrAbsolutePath)))
        );

        return file == null ? null : file.getCanonicalPath();
    }

    /**
     * Config for the file, cached until the next PSI modification.
     *
     * @param file to get config
     * @return the config, or null in dumb mode or when the file has no TypeScript config
     */
    @Nullable
    public static TypeScriptConfig getConfigForPsiFile(@Nullable PsiFile file) {
        return getConfigForPsiFile(file, false);
    }

    @Nullable
    public static TypeScriptConfig getConfigForPsiFile(@Nullable PsiFile file, boolean includeJSConfig) {
        // In dumb mode the service is not consulted at all, so callers get null rather than a
        // partial answer.
        if (file == null || DumbService.isDumb(file.getProject())) {
            return null;
        }
        // The false argument means the cached value is not tracked for changes to its own result;
        // invalidation comes only from the provider's modification-count dependency.
        TypeScriptConfig config = CachedValuesManager.getManager(file.getProject()).getParameterizedCachedValue(
            file, CACHE_KEY, CACHED_JS_TS_CONFIG_PROVIDER, false, file
        );
        // JS (not TS) configs are returned only when requested
        if (!includeJSConfig && config != null && config.isJSConfig()) {
            return null;
        }
        return config;
    }

    @Nullable
    public static TypeScriptConfig getConfigForFile(@Nullable Project project, @NotNull VirtualFile file) {
        // Read access is asserted even when project is null.
        ApplicationManager.getApplication().assertReadAccessAllowed();
        if (project == null) {
            return null;
        }
        TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
        return service.getPreferableConfig(file);
    }

    public static boolean configGraphIncludesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile tsConfigFile) {
        ApplicationManager.getApplication().assertReadAccessAllowed();
        TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);

        // A file that does not parse as a config gives false before the service walks the config
        // graph.
        TypeScriptConfig tsConfig = service.parseConfigFile(tsConfigFile);
        return tsConfig != null && service.configGraphIncludesFile(file, tsConfig);
    }

    /**
     * @see TypeScriptConfigUtil#getNearestParentConfigFile(VirtualFile, Collection)
     */
    @Nullable
    @Deprecated
    public static VirtualFile getNearestParentConfig(@Nullable VirtualFile file) {
        if (file == null) return null;
        // The search starts at the directory itself, or at a file's parent, and climbs until a
        // child named exactly tsconfig.json is found. It also stops when an invalid directory is
        // reached.
        VirtualFile toSearch = file.isDirectory() ? file : file.getParent();

        for (; toSearch != null && toSearch.isValid(); toSearch = toSearch.getParent()) {
            VirtualFile child = toSearch.findChild("tsconfig.json");
            if (child != null) return child;
        }
        return null;
    }

    /**
     * @return nearest parent config
     */
    @Nullable
    public static VirtualFile getNearestParentConfigFile(@Nullable VirtualFile file, @NotNull Collection<? extends VirtualFile> configs) {
        // Null when the list is empty; with several configs in the same directory, the first in
        // the collection's iteration order wins.
        return ContainerUtil.getFirstItem(getNearestParentConfigFiles(file, configs));
    }

    /**
     * @return nearest parent configs
     */
    @NotNull
    public static Collection<? extends VirtualFile> getNearestParentConfigFiles(@Nullable VirtualFile file, @NotNull Collection<? extends VirtualFile> configs) {
        if (file == null) return Collections.emptyList();
        // With zero or one config, the input is returned as is, with no check that it is an
        // ancestor of the file.
        if (configs.size() <= 1) return configs;

        // Starts at the parent, so when file is a directory, configs inside it are not considered.
        VirtualFile toSearch = file.getParent();

        Collection<VirtualFile> result = null;
        // For /a/b/c.ts with configs /a/tsconfig.json, /a/b/tsconfig.json and
        // /a/b/tsconfig.app.json, the walk stops at /a/b and returns both configs there. The /a
        // config is not included.
        for (; toSearch != null; toSearch = toSearch.getParent()) {
            for (VirtualFile config : configs) {
                // The check runs on every inner iteration, so scans over many configs and deep
                // trees can be cancelled.
                ProgressManager.checkCanceled();
                if (config.getParent().equals(toSearch)) {
                    if (result == null) {
                        result = new SmartList<>();
                    }
                    result.add(config);
                }
            }

            if (result != null) return result;
        }

        return ContainerUtil.emptyList();
    }

    @Nullable
    public static PathMatcher getExcludeMatchers(@NotNull TypeScriptConfig config) {
        Collection<String> patterns = config.getExcludePatterns();

        // Exclude patterns may end in a trailing `**`; include patterns are rejected for it.
        return getMatcher(config, patterns, true);
    }

    @Nullable
    public static PathMatcher getIncludeMatchers(@NotNull TypeScriptConfig config) {
        Collection<String> patterns = config.getIncludePatterns();

        return getMatcher(config, patterns, false);
    }

    @Nullable
    private static PathMatcher getMatcher(@NotNull TypeScriptConfig config, @NotNull Collection<String> patterns, boolean allowTrailingRecursion) {
        return getMatcher(config.getConfigDirectory(), patterns, allowTrailingRecursion);
    }


    /**
     * @return null if any pattern is invalid or there are no patterns
     */
    @Nullable
    public static PathMatcher getMatcher(@NotNull VirtualFile baseDir, @NotNull Collection<String> patterns, boolean allowTrailingRecursion) {
        // Each pattern is resolved against this directory unless it is already absolute.
        final String tsConfigDirectoryPath = baseDir.getPath();

        final List<String> patternList = new ArrayList<>();

        // Rejected: a trailing `**` (unless allowed) and `..` after a recursive wildcard
        final String invalidTrailingRecursionPattern = "(^|/)\\*\\*/?$";
        final String invalidDotDotAfterRecursiveWildcardPattern = "(^|/)\\*\\*/(.*/)?\\.\\.($|/\\*?)";

        for (String pattern : patterns) {
            if (!allowTrailingRecursion && pattern.matches(invalidTrailingRecursionPattern) ||
                pattern.matches(invalidDotDotAfterRecursiveWildcardPattern)) {
                return null;
            }

            // Braces are escaped because the combined glob uses {…} for alternation; a literal
            // "a{b}" would otherwise break it into groups.
            String stringPath = escapeGlobPattern(
                JSPathMappingsUtil.getStringPathRelativeBaseUrlOrSelfIfAbsolute(tsConfigDirectoryPath, pattern)
            );
            preprocessPatterns(patternList, stringPath);
        }

        // Each pattern adds at least two variants, so this is empty only when patterns was empty.
        if (patternList.isEmpty()) {
            return null;
        }

        FileSystem fs = FileSystems.getDefault();
        String result = "glob:{" + String.join(",", patternList) + "}";

        try {
            return fs.getPathMatcher(result);
        }
        catch (ProcessCanceledException e) {
            throw e;
        }
        catch (Exception e) {
            // For glob syntax the file system rejects, an error is logged and the fallback matches
            // every path under the config directory.
            Logger.getInstance(TypeScriptConfigUtil.class).error(e);
            final Path path = Paths.get(tsConfigDirectoryPath);
            return candidate -> candidate.startsWith(path);
        }
    }

    /**
     * Adds the path and its variant without `/**`, each also with `/**` appended
     * unless it already ends with `*`, so directories match their contents.
     *
     * @param patternList to add variations
     * @param stringPath  to add variations
     */
    private static void preprocessPatterns(@NotNull List<String> patternList, @NotNull String stringPath) {
        patternList.add(stringPath);
        if (!stringPath.endsWith("*")) {
            patternList.add(stringPath + "/**");
        }

        final String replace = StringUtil.replace(stringPath, "/**", "");
        patternList.add(replace);

        if (!replace.endsWith("*")) {
            patternList.add(replace + "/**");
        }
    }

    @NotNull
    private static String escapeGlobPattern(@NotNull String pattern) {
        // Only braces are escaped; other glob metacharacters keep their meaning.
        return pattern.replace("{", "\\{").replace("}", "\\}");
    }

    @Nullable
    public static PathMatcher getPathMatcher(@NotNull Collection<String> rawPaths) {
        // Raw paths are neither resolved against a base directory nor brace-escaped, unlike
        // getMatcher.
        if (rawPaths.isEmpty()) return null;

        FileSystem fs = FileSystems.getDefault();

        List<String> objects = new ArrayList<>();
        rawPaths.forEach(el -> {
            preprocessPatterns(objects, el);
        });

        String result = "glob:{" + String.join(",", objects) + "}";

        try {
            return fs.getPathMatcher(result);
        }
        catch (ProcessCanceledException e) {
            throw e;
        }
        catch (Exception e) {
            // Here an invalid glob is only warned about, and the fallback matches nothing, the
            // opposite of getMatcher's fallback.
            Logger.getInstance(TypeScriptConfigUtil.class).warn(e);
            return candidate -> false;
        }
    }

    public static boolean isRootDiskPath(@NotNull String stringPath) {
        return FileUtil.isAbsolute(stringPath);
    }

    public static boolean allowJS(@Nullable PsiFile file) {
        // Uses the default lookup, so a file governed only by a JS config gives false.
        TypeScriptConfig config = getConfigForPsiFile(file);
        if (config == null) return false;

        return config.allowJs();
    }
}
