package com.intellij.database.csv;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the CSV format of a file: the one chosen for it before, the one its extension names, or the one that fits
 * its first lines; the first of these that the caller asks for and that gives one wins, else CSV.
 */
public final class CsvFormatResolver {
  private static final String STATE_KEY = "database.csv.format.";
  private static final int LINES_TO_GUESS = 20;

  private CsvFormatResolver() {
  }

  public enum FormatGetter {
    /** The format chosen for the file before. */
    STATE {
      @Override
      @Nullable CsvFormat get(@NotNull Project project, @NotNull VirtualFile file) {
        String id = PropertiesComponent.getInstance(project).getValue(STATE_KEY + file.getUrl());
        return id == null ? null : findById(id);
      }
    },
    /** The format the file's extension names: tab separated for {@code .tsv}, comma separated for {@code .csv}. */
    FILE {
      @Override
      @Nullable CsvFormat get(@NotNull Project project, @NotNull VirtualFile file) {
        String extension = file.getExtension();
        if ("tsv".equalsIgnoreCase(extension) || "tab".equalsIgnoreCase(extension)) return DatabaseSettings.TSV_FORMAT.getValue();
        if ("csv".equalsIgnoreCase(extension)) return DatabaseSettings.CSV_FORMAT.getValue();
        return null;
      }
    },
    /** The format whose value separator parts the file's first lines into the same number of values, most of all. */
    CONTENT {
      @Override
      @Nullable CsvFormat get(@NotNull Project project, @NotNull VirtualFile file) {
        Document document = FileDocumentManager.getInstance().getDocument(file);
        return document == null ? null : guess(document.getText());
      }
    };

    abstract @Nullable CsvFormat get(@NotNull Project project, @NotNull VirtualFile file);
  }

  public static @NotNull CsvFormat getFormat(@NotNull Project project, @NotNull VirtualFile file, FormatGetter @NotNull ... getters) {
    for (FormatGetter getter : getters) {
      CsvFormat format = getter.get(project, file);
      if (format != null) return format;
    }
    return DatabaseSettings.CSV_FORMAT.getValue();
  }

  /** Keeps the format chosen for the file. */
  public static void setFormat(@NotNull Project project, @NotNull VirtualFile file, @NotNull CsvFormat format) {
    PropertiesComponent.getInstance(project).setValue(STATE_KEY + file.getUrl(), format.id);
  }

  private static @Nullable CsvFormat findById(@NotNull String id) {
    for (CsvFormat format : DatabaseSettings.getSettings().getCsvFormats()) {
      if (format.id.equals(id)) return format;
    }
    return null;
  }

  /** The known format that splits the first lines into the most values, the same number on each line. */
  static @Nullable CsvFormat guess(@NotNull String text) {
    String[] lines = text.split("\r?\n", LINES_TO_GUESS + 1);
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    CsvFormat best = null;
    int bestCount = 0;
    for (CsvFormat format : formats) {
      String separator = format.dataRecord.valueSeparator;
      if (separator.isEmpty()) continue;
      int count = -1;
      for (int i = 0; i < Math.min(lines.length, LINES_TO_GUESS); i++) {
        if (lines[i].isEmpty()) continue;
        int n = lines[i].split(java.util.regex.Pattern.quote(separator), -1).length - 1;
        if (count == -1) count = n;
        else if (count != n) {
          count = 0;
          break;
        }
      }
      if (count > bestCount) {
        best = format;
        bestCount = count;
      }
    }
    return best;
  }
}
