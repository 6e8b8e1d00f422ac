/*
 * Indexes the import clauses of Go files so that files and import paths can be found by alias, by
 * full import path or by a leading part of a path. The indexer parses each file's imports and
 * writes three kinds of entries into one string key space, each tagged with a one-letter prefix.
 * The static queries build the same tagged key before asking FileBasedIndex, or strip the tag when
 * listing all keys, so the tag helpers at the bottom must stay in step with the indexer.
 */
package com.selradex.index;

import com.selradex.GoFileType;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.psi.properties.GoFilePropertiesParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IntRef;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportIndex extends FileBasedIndexExtension<String, String> {
  public static final ID<String, String> KEY = ID.create("go.import");

  /**
   * The three tags are distinct single letters, so a stored key starts with exactly one of them;
   * the rest of the key is an alias, a full import path, or a leading part of a path.
   */
  private static final String ALIAS_PREFIX = "a";
  private static final String IMPORT_PATH_PREFIX = "p";
  private static final String IMPORT_PATH_PART_PREFIX = "r";

  @NotNull
  @Override
  public ID<String, String> getName() {
    return KEY;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @NotNull
  @Override
  public DataIndexer<String, String, FileContent> getIndexer() {
    return new DataIndexer<String, String, FileContent>() {
      @NotNull
      @Override
      public Map<String, String> map(@NotNull FileContent inputData) {
        Map<String, String> result = new HashMap<>();
        // Imports with an empty path are skipped entirely, so they add no entries of any kind.
        for (GoImport anImport : new GoFilePropertiesParser().parseImports(inputData.getContentAsText())) {
          String alias = anImport.getAlias();
          String importPath = anImport.getImportPath();
          if (StringUtil.isNotEmpty(importPath)) {
            // The value is the alias, or the empty string when there is none. Keys are per file,
            // so if one file imports the same path twice, the later import's alias wins.
            result.put(createImportPathKey(importPath), StringUtil.notNullize(alias));
            addImportPrefixes(importPath, result);
            // The blank and dot aliases are left out of the alias keys, though they still appear
            // as the value under the path key.
            if (StringUtil.isNotEmpty(alias) && !alias.equals("_") && !alias.equals(".")) {
              result.put(createAliasKey(alias), importPath);
            }
          }
        }
        return result;
      }

      // Adds the whole path and then each shorter part ending before a slash. For example
      // "github.com/x/y" yields "github.com/x/y", "github.com/x" and "github.com"; a path with no
      // slash yields only itself.
      private void addImportPrefixes(@NotNull String importPath, @NotNull Map<String, String> result) {
        while (!importPath.isEmpty()) {
          result.put(createImportPrefixKey(importPath), "");
          int i = importPath.lastIndexOf("/");
          importPath = i == -1 ? "" : importPath.substring(0, i);
        }
      }
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public DataExternalizer<String> getValueExternalizer() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  /**
   * Raising this number makes the platform discard and rebuild stored entries, which is needed
   * whenever the key layout or the tags change.
   */
  @Override
  public int getVersion() {
    return 6;
  }

  public static boolean processImportPathsByAlias(@NotNull GlobalSearchScope scope,
                                                  @NotNull String alias,
                                                  @NotNull FileBasedIndex.ValueProcessor<? super String> importPathProcessor) {
    return FileBasedIndex.getInstance().processValues(KEY, createAliasKey(alias), null, importPathProcessor, scope);
  }

  @NotNull
  public static Set<String> getAliasesByImportPath(@NotNull GlobalSearchScope scope, @NotNull String importPath) {
    Set<String> result = new HashSet<>();
    // The processor hands over null for imports without an alias, and addIfNotNull drops those, so
    // only explicit aliases are collected.
    processAliasesByImportPath(scope, importPath, (file, alias) -> {
      ContainerUtil.addIfNotNull(result, alias);
      return true;
    });
    return result;
  }

  @NotNull
  public static Set<String> getImportPathsByAlias(@NotNull GlobalSearchScope scope, @NotNull String alias) {
    Set<String> result = new HashSet<>();
    FileBasedIndex.getInstance().processValues(KEY, createAliasKey(alias), null, (file, value) -> {
      result.add(value);
      return true;
    }, scope);
    return result;
  }

  public static boolean processAliasesByImportPath(@NotNull GlobalSearchScope scope, @NotNull String importPath,
                                                   @NotNull FileBasedIndex.ValueProcessor<? super String> aliasProcessor) {
    // Turns the empty-string value written for unaliased imports back into null before the
    // caller's processor sees it.
    return FileBasedIndex.getInstance().processValues(KEY, createImportPathKey(importPath), null,
                                                      (file, value) -> aliasProcessor.process(file, StringUtil.nullize(value)),
                                                      scope);
  }

  public static boolean processFilesContainingImportPrefix(@NotNull GlobalSearchScope scope,
                                                           @NotNull String importPrefix,
                                                           @NotNull Processor<? super VirtualFile> fileProcessor) {
    // A file matches only when the given prefix equals its full import path or ends exactly before
    // a slash in it; for example "github.com/x" matches, but "github.co" does not.
    return FileBasedIndex.getInstance()
      .processFilesContainingAllKeys(KEY, Collections.singletonList(createImportPrefixKey(importPrefix)), scope, null, fileProcessor);
  }

  @NotNull
  public static Set<String> getAllAliases(@NotNull Project project) {
    Set<String> result = new HashSet<>();
    // Lists every key in the project and keeps only the alias-tagged ones, stripping the tag.
    for (String anImport : FileBasedIndex.getInstance().getAllKeys(KEY, project)) {
      ContainerUtil.addIfNotNull(result, getAlias(anImport));
    }
    return result;
  }

  @NotNull
  public static Collection<String> getAllImportPaths(@NotNull Project project) {
    Set<String> result = new HashSet<>();
    for (String anImport : FileBasedIndex.getInstance().getAllKeys(KEY, project)) {
      ContainerUtil.addIfNotNull(result, getImportPath(anImport));
    }
    return result;
  }

  public static int getImportPathUsageCount(@NotNull GlobalSearchScope scope, @NotNull String importPath) {
    IntRef result = new IntRef();
    String key = createImportPathKey(importPath);
    // Counts files rather than import clauses, because a file holds a given path key at most once.
    FileBasedIndex.getInstance().getFilesWithKey(KEY, Collections.singleton(key), file -> {
      result.inc();
      return true;
    }, scope);
    return result.get();
  }

  @NotNull
  private static String createAliasKey(@NotNull String alias) {
    return ALIAS_PREFIX + alias;
  }

  @NotNull
  private static String createImportPathKey(@NotNull String importPath) {
    return IMPORT_PATH_PREFIX + importPath;
  }

  @NotNull
  private static String createImportPrefixKey(@NotNull String importPath) {
    return IMPORT_PATH_PART_PREFIX + importPath;
  }

  @Nullable
  private static String getImportPath(@NotNull String key) {
    // Returns null for keys with any other tag, which lets callers filter a mixed key list with
    // addIfNotNull.
    return key.startsWith(IMPORT_PATH_PREFIX) ? StringUtil.trimStart(key, IMPORT_PATH_PREFIX) : null;
  }

  @Nullable
  private static String getAlias(@NotNull String key) {
    return key.startsWith(ALIAS_PREFIX) ? StringUtil.trimStart(key, ALIAS_PREFIX) : null;
  }
}
