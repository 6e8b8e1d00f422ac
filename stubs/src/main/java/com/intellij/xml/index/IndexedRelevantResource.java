// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.index;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** An index value with the file it comes from; resources order by relevance, then by value. */
public class IndexedRelevantResource<K, V extends Comparable<V>> implements Comparable<IndexedRelevantResource<K, V>> {
  private final VirtualFile myFile;
  private final K myKey;
  private final V myValue;
  private final ResourceRelevance myRelevance;

  public IndexedRelevantResource(VirtualFile file, K key, V value, ResourceRelevance relevance) {
    myFile = file;
    myKey = key;
    myValue = value;
    myRelevance = relevance;
  }

  /** The values the index holds under the key, each with its file, within the scope when one is given. */
  public static <K, V extends Comparable<V>> List<IndexedRelevantResource<K, V>> getResources(ID<K, V> indexId, K key, Module module,
                                                                                             Project project, GlobalSearchScope additionalScope) {
    List<IndexedRelevantResource<K, V>> resources = new ArrayList<>();
    FileBasedIndex.getInstance().processValues(indexId, key, null, (file, value) -> {
      if (additionalScope == null || additionalScope.contains(file)) {
        resources.add(new IndexedRelevantResource<>(file, key, value, ResourceRelevance.SOURCE));
      }
      return true;
    }, additionalScope);
    return resources;
  }

  /** For each key of the index, the resource the chooser takes of that key's resources (none where it gives null). */
  public static <K, V extends Comparable<V>> List<IndexedRelevantResource<K, V>> getAllResources(
    ID<K, V> indexId, Module module, Project project, Function<List<IndexedRelevantResource<K, V>>, IndexedRelevantResource<K, V>> chooser) {
    List<IndexedRelevantResource<K, V>> result = new ArrayList<>();
    for (Object key : FileBasedIndex.getInstance().getAllKeys(indexId, project)) {
      @SuppressWarnings("unchecked") K k = (K)key;
      IndexedRelevantResource<K, V> chosen = chooser.apply(getResources(indexId, k, module, project, null));
      if (chosen != null) result.add(chosen);
    }
    return result;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public K getKey() {
    return myKey;
  }

  public V getValue() {
    return myValue;
  }

  public ResourceRelevance getRelevance() {
    return myRelevance;
  }

  @Override
  public int compareTo(IndexedRelevantResource<K, V> o) {
    int byRelevance = myRelevance.compareTo(o.myRelevance);
    return byRelevance != 0 ? byRelevance : myValue.compareTo(o.myValue);
  }
}
