/*
 * Queries the CSS class and id stub indexes and a file-based template-selector index, handing
 * selector names or selector-suffix elements to caller-supplied processors, and writes and reads
 * media-type sets in stub streams. The dispatch methods choose the class index or the id index by
 * suffix type and do nothing for any other type. Name-listing methods take every key the index
 * holds for the project, then keep only keys that have at least one element or file inside the
 * given scope. A processor returning false stops the loop it is called from. Media types are
 * written as a count followed by constant names, and must be read back in that same layout.
 */
package com.intellij.psi.css.impl.stubs.index;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.index.CssTemplateSelectorsIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CssIndexUtil {
  /**
   * The private constructor keeps this static-only helper from being instantiated.
   */
  private CssIndexUtil() {
  }

  /**
   * Walks every key of the chosen index project-wide and looks each one up within scope, so keys
   * with nothing in scope produce no callbacks. A false from the processor ends only the current
   * name's loop, not this outer loop over names.
   */
  public static void processAllSelectorSuffixes(@NotNull CssSelectorSuffixType type,
                                                @NotNull Project project,
                                                @NotNull GlobalSearchScope scope,
                                                @NotNull PairProcessor<? super String, ? super CssSelectorSuffix> processor) {
    // Any suffix type other than CLASS or ID falls through both branches and processes nothing.
    if (type == CssSelectorSuffixType.CLASS) {
      for (String name : StubIndex.getInstance().getAllKeys(CssClassIndex.KEY, project)) {
        processSelectorSuffixes(type, name, project, scope, processor);
      }
    } else if (type == CssSelectorSuffixType.ID) {
      for (String name : StubIndex.getInstance().getAllKeys(CssIdIndex.KEY, project)) {
        processSelectorSuffixes(type, name, project, scope, processor);
      }
    }
  }

  public static void processSelectorSuffixes(@NotNull CssSelectorSuffixType type,
                                             @NotNull String name,
                                             @NotNull Project project,
                                             @NotNull GlobalSearchScope scope,
                                             @NotNull PairProcessor<? super String, ? super CssSelectorSuffix> processor) {
    if (type == CssSelectorSuffixType.CLASS) {
      processClasses(name, project, scope, processor);
    } else if (type == CssSelectorSuffixType.ID) {
      processIds(name, project, scope, processor);
    }
  }

  /**
   * Passes only names, not elements; the per-key scope check is done by processKeysInScope.
   */
  public static void processAllSelectorNamesInScope(@NotNull CssSelectorSuffixType type,
                                                    @NotNull Project project,
                                                    @NotNull GlobalSearchScope scope,
                                                    @NotNull Processor<? super String> processor) {
    if (type == CssSelectorSuffixType.CLASS) {
      processAllClassNamesInScope(project, scope, processor);
    } else if (type == CssSelectorSuffixType.ID) {
      processAllIdNamesInScope(project, scope, processor);
    }
  }

  public static void processSelectorNamesFromHtmlAttributes(@NotNull Project project,
                                                            @NotNull GlobalSearchScope scope,
                                                            @NotNull Processor<? super String> processor) {
    // A name qualifies here when at least one file in scope contains it in the template selectors
    // index.
    processKeysInScope(CssTemplateSelectorsIndex.KEY, project, scope, processor);
  }

  public static void processAllIdNamesInScope(@NotNull Project project,
                                              GlobalSearchScope scope,
                                              @NotNull Processor<? super String> processor) {
    processKeysInScope(CssIdIndex.KEY, CssSelectorSuffix.class, project, scope, processor);
  }

  public static void processIds(@NotNull String name,
                                @NotNull Project project,
                                @NotNull GlobalSearchScope scope,
                                @NotNull PairProcessor<? super String, ? super CssSelectorSuffix> processor) {
    // Elements arrive already limited to the scope and to CssSelectorSuffix instances, and the
    // query name is passed with each of them.
    for (CssSelectorSuffix suffix : StubIndex.getElements(CssIdIndex.KEY, name, project, scope, CssSelectorSuffix.class)) {
      if (!processor.process(name, suffix)) {
        return;
      }
    }
  }

  public static void processAllClassNamesInScope(@NotNull Project project,
                                                 GlobalSearchScope scope,
                                                 @NotNull Processor<? super String> processor) {
    processKeysInScope(CssClassIndex.KEY, CssSelectorSuffix.class, project, scope, processor);
  }

  @Deprecated
  public static void processClasses(@NotNull String name,
                                    @NotNull Project project,
                                    @NotNull GlobalSearchScope scope,
                                    @NotNull Processor<? super CssSelectorSuffix> processor) {
    // Adapts the one-argument processor to the pair form by ignoring the key, which is always the
    // queried name.
    processClasses(name, project, scope, (key, suffix) -> processor.process(suffix));
  }

  public static void processClasses(@NotNull String name,
                                    @NotNull Project project,
                                    @NotNull GlobalSearchScope scope,
                                    @NotNull PairProcessor<? super String, ? super CssSelectorSuffix> processor) {
    // Returning as soon as the processor answers false skips the remaining suffixes for this name.
    for (CssSelectorSuffix suffix : StubIndex.getElements(CssClassIndex.KEY, name, project, scope, CssSelectorSuffix.class)) {
      if (!processor.process(name, suffix)) {
        return;
      }
    }
  }

  public static <T extends PsiElement>
  void processKeysInScope(@NotNull StubIndexKey<String, T> indexKey,
                          @NotNull Class<T> requiredClass,
                          @NotNull Project project,
                          @NotNull GlobalSearchScope scope,
                          @NotNull Processor<? super String> processor) {
    // getAllKeys covers the whole project, not the scope, so a key may have no element in scope;
    // fetching its elements filters those keys out before the processor sees them.
    for (String s : StubIndex.getInstance().getAllKeys(indexKey, project)) {
      if (!StubIndex.getElements(indexKey, s, project, scope, requiredClass).isEmpty()) {
        if (!processor.process(s)) {
          return;
        }
      }
    }
  }

  public static <T> void processKeysInScope(@NotNull ID<String, T> indexId,
                                            @NotNull Project project,
                                            @NotNull GlobalSearchScope scope,
                                            @NotNull Processor<? super String> processor) {
    FileBasedIndex index = FileBasedIndex.getInstance();
    // Same filtering as the stub-index version above, but this one tests whether any file in scope
    // contains the key.
    for (String s : index.getAllKeys(indexId, project)) {
      if (!index.getContainingFiles(indexId, s, scope).isEmpty()) {
        if (!processor.process(s)) {
          return;
        }
      }
    }
  }

  public static void writeMediaTypes(@NotNull StubOutputStream dataStream, @NotNull Set<CssMediaType> mediaTypes) throws IOException {
    // The layout is a var-int count followed by each constant name in set iteration order; a set
    // of two types writes 2 and then two strings.
    dataStream.writeVarInt(mediaTypes.size());
    for (CssMediaType type : mediaTypes) {
      dataStream.writeUTFFast(type.name());
    }
  }

  @NotNull
  public static Set<CssMediaType> readMediaTypes(@NotNull StubInputStream dataStream) throws IOException {
    // A count of 0 yields an empty set, and readVarInt must match the writeVarInt used in
    // writeMediaTypes.
    int typesLength = dataStream.readVarInt();
    // A LinkedHashSet keeps the types in the order they were written.
    Set<CssMediaType> types = new LinkedHashSet<>();
    for (int i = 0; i < typesLength; i++) {
      // valueOf throws IllegalArgumentException if a stored name matches no current CssMediaType
      // constant.
      types.add(CssMediaType.valueOf(dataStream.readUTFFast()));
    }
    return types;
  }

  public static void processAmpersandSelectors(@NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull Processor<? super CssSelector> processor) {
    // Every element is stored under the single key CssAmpersandSelectorIndex.VALUE, so this
    // reports each indexed selector in scope until the processor returns false.
    StubIndex.getInstance().processElements(CssAmpersandSelectorIndex.KEY, CssAmpersandSelectorIndex.VALUE, project, scope, CssSelector.class, processor);
  }
}
