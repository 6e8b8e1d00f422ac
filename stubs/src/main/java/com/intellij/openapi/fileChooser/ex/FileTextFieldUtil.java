// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.ex;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileTextFieldUtil {
  public interface DocumentOwner {
    /**
     * These methods do nothing or give empty values here; in the platform, the document's owner
     * must supply them.
     */
    default String getText(int offset, int length) {
      return "";
    }

    default void remove(int offset, int length) {
    }

    default void insertString(int offset, String text) {
    }

    default int getLength() {
      return 0;
    }

    default int getCaretPosition() {
      return 0;
    }

    default void setText(String text) {
    }

    default void setTextToFile(FileLookup.LookupFile file) {
    }

    default void setCaretPosition(int position) {
    }

    default void removeSelection() {
    }
  }

  /** Fills myToComplete with the accepted children of the typed folder whose names start with the typed name. */
  public static void processCompletion(FileTextFieldImpl.CompletionResult result, FileLookup.Finder finder,
                                       FileLookup.LookupFilter filter, String fileSpitRegExp, Map<String, String> macros) {
    // The macros argument is ignored in this stub. The platform's completion also offers the macro
    // names from that map.
    String base = result.myCompletionBase;
    Matcher m = Pattern.compile(fileSpitRegExp).matcher(base);
    int end = -1;
    while (m.find()) end = m.end();
    if (end < 0) return;
    FileLookup.LookupFile folder = finder.find(base.substring(0, end));
    if (folder == null || !folder.isDirectory()) return;
    String prefix = base.substring(end);
    for (FileLookup.LookupFile kid : folder.getChildren(filter)) {
      if (kid.getName().regionMatches(true, 0, prefix, 0, prefix.length())) result.myToComplete.add(kid);
    }
  }

  public static String getLookupString(FileLookup.LookupFile file, FileLookup.Finder finder, FileTextFieldImpl.CompletionResult result) {
    return file.getName();
  }

  public static void processChosenFromCompletion(FileLookup.LookupFile file, DocumentOwner owner, FileLookup.Finder finder, boolean nameOnly) {
    owner.removeSelection();
    owner.setTextToFile(file);
  }

  /** Sets the text to the file's path, ending with the separator for a folder. */
  public static void setTextToFile(FileLookup.LookupFile file, FileLookup.Finder finder, DocumentOwner owner) {
    owner.setText(file.getAbsolutePath() + (file.isDirectory() ? finder.getSeparator() : ""));
  }
}
