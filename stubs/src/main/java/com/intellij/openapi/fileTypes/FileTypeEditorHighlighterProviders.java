// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The editor highlighter providers by file type, where the host's editors look for them. */
public class FileTypeEditorHighlighterProviders {
  public static final FileTypeEditorHighlighterProviders INSTANCE = new FileTypeEditorHighlighterProviders();

  private final Map<FileType, EditorHighlighterProvider> myProviders = new ConcurrentHashMap<>();

  public void addExplicitExtension(FileType key, EditorHighlighterProvider provider) {
    myProviders.put(key, provider);
  }

  /** The provider registered for the file type, or null. */
  public EditorHighlighterProvider forFileType(FileType key) {
    return myProviders.get(key);
  }
}
