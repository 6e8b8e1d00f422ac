package com.intellij.ws.http.request.completion;

import com.intellij.ide.scratch.ScratchesSearchScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.VoidDataExternalizer;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestPsiUtils;
import com.intellij.ws.http.request.index.IndexKey;
import com.intellij.ws.http.request.index.ScratchAwareFileBasedIndex;
import com.intellij.ws.http.request.psi.HttpHost;
import com.intellij.ws.http.request.psi.HttpPort;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestTarget;
import com.intellij.ws.http.request.psi.HttpScheme;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class HttpRequestHostIndex extends FileBasedIndexExtension<String, Void> {
  @Deprecated
  @ApiStatus.ScheduledForRemoval(inVersion = "2021.1")
  public static final ID<String, Void> KEY = ID.create("http.request.completion.host");
  /**
   * The indexer lambda sends every indexed PSI file to collectHostMap, so the key set for a file
   * is exactly what getHostNames builds for it.
   */
  public static final IndexKey<String, Void> INDEX_KEY =
    new IndexKey<>(KEY,
                   HttpRequestFileType.INSTANCE,
                   new HttpRequestFilesInputFilter(),
                   psiFile -> collectHostMap(psiFile));

  @NotNull
  public ID<String, Void> getName() {
    //noinspection ConstantConditions
    return INDEX_KEY.getId();
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return new DataIndexer<String, Void, FileContent>() {
      @NotNull
      @Override
      public Map<String, Void> map(@NotNull FileContent inputData) {
        // Indexing works on the parsed PSI file, not raw bytes, which is why dependsOnFileContent
        // returns true.
        PsiFile file = inputData.getPsiFile();
        return INDEX_KEY.getIndexer().invoke(file);
      }
    };
  }

  public static Set<String> getHostNames(@NotNull HttpRequestPsiFile file) {
    return getHostNames(file, true);
  }

  public static Set<String> getHostNames(@NotNull HttpRequestPsiFile file, boolean includeScheme) {
    final Set<String> hosts = new HashSet<>();
    for (HttpRequestBlock block : HttpRequestPsiUtils.getRequestBlocks(file)) {
      final HttpRequestTarget target = block != null ? block.getRequest().getRequestTarget() : null;
      final HttpHost host = target != null ? target.getHost() : null;
      final HttpScheme scheme = target != null ? target.getScheme() : null;
      final HttpPort port = target != null ? target.getPort() : null;
      if (host != null) {
        hosts.add((includeScheme && scheme != null ? scheme.getText() + "://" : "") +
                  host.getText() +
                  (port != null ? ":" + port.getText() : ""));
      }
    }
    return hosts;
  }

  @NotNull
  public static Collection<String> getHostsFromIndex(@NotNull Project project) {
    // The search scope is project content joined with scratch files, so hosts from scratch request
    // files are suggested too.
    final GlobalSearchScope scope = ProjectScope.getContentScope(project).uniteWith(ScratchesSearchScope.getScratchesScope(project));
    final ScratchAwareFileBasedIndex index = new ScratchAwareFileBasedIndex(project);
    // getAllKeys can return keys whose files are outside the scope, so a key is kept only if some
    // file in the scope contains it; the result is a set of distinct host strings.
    return index.getAllKeys(INDEX_KEY).stream()
      .filter(key -> !index.getContainingFiles(INDEX_KEY, key, scope).isEmpty())
      .collect(Collectors.toSet());
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  public DataExternalizer<Void> getValueExternalizer() {
    return VoidDataExternalizer.INSTANCE;
  }

  @Override
  public int getVersion() {
    // The platform rebuilds stored index data when this number changes, so raise it whenever the
    // key format from getHostNames changes.
    return 5;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    //noinspection ConstantConditions
    return INDEX_KEY.getFileFilter();
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  private static Map collectHostMap(PsiFile file) {
    // A file that is not an HTTP request PSI file contributes no keys, and each host maps to null
    // because the value type is Void.
    if (!(file instanceof HttpRequestPsiFile)) return Collections.emptyMap();
    Map<String, Void> result = new HashMap<>();
    for (String host : getHostNames((HttpRequestPsiFile) file)) {
      result.put(host, null);
    }
    return result;
  }

}
