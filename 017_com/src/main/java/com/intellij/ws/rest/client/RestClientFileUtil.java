package com.intellij.ws.rest.client;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.fileTypes.UnknownFileType;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RestClientFileUtil {
  private RestClientFileUtil() {
  }

  /**
   * The file type to save content of this MIME type as: by the subtype's extension (json, xml, html and the
   * like), plain text when none is known.
   */
  @NotNull
  public static FileType findFileType(@Nullable String mimeType) {
    String extension = extension(mimeType);
    FileType type = extension == null ? null : FileTypeManager.getInstance().getFileTypeByExtension(extension);
    return type == null || type == UnknownFileType.INSTANCE ? PlainTextFileType.INSTANCE : type;
  }

  @Nullable
  private static String extension(@Nullable String mimeType) {
    if (mimeType == null) return null;
    String type = mimeType.toLowerCase(Locale.ROOT).trim();
    int plus = type.lastIndexOf('+');
    String subtype = plus >= 0 ? type.substring(plus + 1) : type.substring(type.indexOf('/') + 1);
    return switch (subtype) {
      case "json", "xml", "html", "css", "csv", "yaml" -> subtype;
      case "javascript", "ecmascript" -> "js";
      case "plain" -> "txt";
      default -> null;
    };
  }
}
