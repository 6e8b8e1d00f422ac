// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** A sub-indexer's kind together with the file type it serves. */
public class FileTypeSpecificSubIndexer<SubIndexerType> {
  private final SubIndexerType mySubIndexerType;
  private final com.intellij.openapi.fileTypes.FileType myFileType;

  public FileTypeSpecificSubIndexer(SubIndexerType subIndexerType, com.intellij.openapi.fileTypes.FileType fileType) {
    mySubIndexerType = subIndexerType;
    myFileType = fileType;
  }

  public SubIndexerType getSubIndexerType() {
    return mySubIndexerType;
  }

  public com.intellij.openapi.fileTypes.FileType getFileType() {
    return myFileType;
  }
}
