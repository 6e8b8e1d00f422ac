package com.intellij.ws.http.request.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * What an index of request files is: its id, the file type it reads, which files it takes, and how it maps
 * a file to its keys and values.
 */
public class IndexKey<K, V> {
  private final ID<K, V> myId;
  private final FileType myFileType;
  private final FileBasedIndex.InputFilter myFileFilter;
  private final Function1<PsiFile, Map<K, V>> myIndexer;

  public IndexKey(@NotNull ID<K, V> id,
                  @NotNull FileType fileType,
                  @NotNull FileBasedIndex.InputFilter fileFilter,
                  @NotNull Function1<PsiFile, Map<K, V>> indexer) {
    myId = id;
    myFileType = fileType;
    myFileFilter = fileFilter;
    myIndexer = indexer;
  }

  @NotNull
  public ID<K, V> getId() {
    return myId;
  }

  @NotNull
  public FileType getFileType() {
    return myFileType;
  }

  @NotNull
  public FileBasedIndex.InputFilter getFileFilter() {
    return myFileFilter;
  }

  @NotNull
  public Function1<PsiFile, Map<K, V>> getIndexer() {
    return myIndexer;
  }
}
