/*
 * Resolves an AMD module name inside a string to files, using RequireJS-style path alias maps and
 * named AMD module definitions. Results are computed once per reference through the resolve cache.
 * Alias maps are gathered from a stub index into a map keyed by the file that declares them. The
 * alias maps closest to the context file are preferred. Each alias becomes a ".js" path resolved
 * against the directory of an HTML page (or its data-main script) that includes or is the alias
 * file.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.javascript.JSModuleBaseReference;
import com.intellij.lang.javascript.index.JSCustomSingleEntriesIndex;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.CommonProcessors;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class JSNonFileAmdModuleReference extends PsiPolyVariantReferenceBase<PsiElement> implements JSModuleBaseReference {

  /**
   * Kept static so the resolve cache can run it for any instance; the incomplete-code flag is
   * ignored.
   */
  private static final ResolveCache.PolyVariantResolver<JSNonFileAmdModuleReference>
    MY_RESOLVER = (@NotNull JSNonFileAmdModuleReference ref, boolean incompleteCode) -> ref.resolveInner();
  @NotNull
  private final String myName;


  public JSNonFileAmdModuleReference(@NotNull PsiElement host, @NotNull String name) {
    // The second argument marks the reference soft.
    super(host, true);
    myName = name;
  }

  @Override
  public final ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // Caches per reference with recursion prevention on, and always passes false for incomplete
    // code whatever the caller asked for.
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, false);
  }

  private ResolveResult[] resolveInner() {
    PsiElement element = getElement();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(element);
    Map<VirtualFile, String> pathAliases = new THashMap<>();
    // Walks every indexed provider. Keying by virtual file means a later alias map in the same
    // file replaces an earlier one.
    StubIndex.getInstance().processElements(
      JSAmdRequirePathIndex.KEY, "jsRequirePathAliases", element.getProject(), scope,
      JSImplicitElementProvider.class,
      CommonProcessors.processAll(
        provider -> {
          JSElementIndexingData indexingData = provider.getIndexingData();
          Collection<JSImplicitElement> elements = indexingData != null ? indexingData.getImplicitElements() : null;
          if (elements != null) {
            for (JSImplicitElement implicitElement : elements) {
              if ("jsRequirePathAliases".equals(implicitElement.getName()) &&
                  "arp".equals(implicitElement.getUserString())) {
                pathAliases.put(provider.getContainingFile().getVirtualFile(), implicitElement.getTypeString());
              }
            }
          }
        }));
    // A quoted name such as "'app/util'" becomes app/util, the key looked up in the alias maps.
    String moduleAlias = StringUtil.unquoteString(myName);
    VirtualFile contextVirtualFile = element.getContainingFile().getViewProvider().getVirtualFile();
    PsiManager manager = element.getManager();
    VirtualFile closest = null;
    List<PsiElement> candidateResults = new SmartList<>();
    for (Map.Entry<VirtualFile, String> entry : pathAliases.entrySet()) {
      String serializedAliasesMap = entry.getValue();
      // A cheap substring check that skips deserializing maps that cannot contain the alias.
      if (!serializedAliasesMap.contains(moduleAlias)) {
        continue;
      }

      VirtualFile file = entry.getKey();
      boolean overwriteIfFound = false;
      if (closest != null) {
        // A negative result means this file is closer to the context than the current best. A
        // positive result skips it. Ties keep both files' results.
        int compare = JSAmdUtil.compareClosenessesToContext(file, closest, contextVirtualFile);
        if (compare < 0) {
          overwriteIfFound = true;
        }
        else if (compare > 0) {
          continue;
        }
      }

      Map<String, String> aliases = JSAmdIndexingHandler.deserializeMap(serializedAliasesMap);
      String alias = aliases.get(moduleAlias);
      if (alias != null) {
        // An alias value "lib/jquery" is looked up as "lib/jquery.js".
        String path = alias + ".js";

        VirtualFile[] includingFilesArray = FileIncludeManager.getManager(element.getProject()).getIncludingFiles(file, false);
        // The alias file itself is checked first, followed by every file that includes it. Only
        // HTML files among them serve as bases.
        List<VirtualFile> includingFiles = new ArrayList<>(includingFilesArray.length + 1);
        includingFiles.add(file);
        includingFiles.addAll(Arrays.asList(includingFilesArray));
        for (VirtualFile includingFile : includingFiles) {
          if (includingFile.getFileType() != HtmlFileType.INSTANCE) {
            continue;
          }
          // paths are relative to the data-main script's directory when the page declares one
          Ref<String> dataMainValue = Ref.create(null);
          // Returning false stops after the first data-main value, so at most one is used per
          // page.
          FileBasedIndex.getInstance().processValues(
            JSCustomSingleEntriesIndex.INDEX_ID, "js.require.data.main",
            includingFile, (valueFile, value) -> {
              dataMainValue.set(value);
              return false;
            }, scope);
          VirtualFile baseFileDir = includingFile.getParent();
          if (!dataMainValue.isNull()) {
            String dataMainPath = dataMainValue.get() + ".js";
            // For data-main "scripts/main", the page's directory must contain scripts/main.js. The
            // base then becomes scripts/, otherwise the page directory stays the base.
            VirtualFile mainFilePath = includingFile.getParent().findFileByRelativePath(dataMainPath);
            if (mainFilePath != null) {
              baseFileDir = mainFilePath.getParent();
            }
          }
          if (baseFileDir == null) {
            continue;
          }
          VirtualFile referencedFile = baseFileDir.findFileByRelativePath(path);
          PsiFile psiFile;
          if (referencedFile != null && (psiFile = manager.findFile(referencedFile)) != null) {
            // closest only moves when a file actually resolves, so an alias map whose paths
            // resolve to nothing never outranks a farther one that does.
            closest = file;
            if (overwriteIfFound) {
              // A closer alias file discards results collected from farther ones.
              candidateResults.clear();
            }
            candidateResults.add(psiFile);
          }
        }
      }
    }

    // Alias-based files come first, followed by modules found by the unmodified name in the named
    // AMD module index.
    return Stream.concat(candidateResults.stream(),
                         JSAmdModulesIndex.findNamedAmdModules(element, myName, scope).stream())
      .map(PsiElementResolveResult::new)
      .toArray(ResolveResult[]::new);
  }
}
