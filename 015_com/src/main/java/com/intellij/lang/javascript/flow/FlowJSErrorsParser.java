package com.intellij.lang.javascript.flow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the errors of Flow's `--json` answers (`status`, `check-contents`). */
public final class FlowJSErrorsParser {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    /**
     * Each error's text is its message parts' texts joined; its place is that of its first part with a path
     * (relative paths are under basePath, "-" is the given file; lines and columns from 0). With a file name, only that file's errors.
     */
    public @NotNull List<JSAnnotationError> parseFlowErrors(@Nullable String fileName, @NotNull String basePath, @NotNull JsonObject answer) {
      List<JSAnnotationError> result = new ArrayList<>();
      JsonElement errors = answer.get("errors");
      if (!(errors instanceof JsonArray)) return result;
      for (JsonElement error : (JsonArray)errors) {
        if (!error.isJsonObject() || !(error.getAsJsonObject().get("message") instanceof JsonArray parts)) continue;
        StringBuilder text = new StringBuilder();
        JsonObject place = null;
        for (JsonElement part : parts) {
          if (!part.isJsonObject()) continue;
          JsonObject p = part.getAsJsonObject();
          if (p.has("descr")) text.append(text.length() > 0 ? " " : "").append(p.get("descr").getAsString());
          if (place == null && p.has("path") && !p.get("path").getAsString().isEmpty()) place = p;
        }
        String path = place == null ? null : place.get("path").getAsString();
        if (path != null) path = "-".equals(path) ? fileName : new File(path).isAbsolute() ? path : basePath + "/" + path;
        if (fileName != null && !fileName.equals(path)) continue;
        JsonElement level = error.getAsJsonObject().get("level");
        // Flow's lines and columns count from 1 (its end column is the last character's); the errors' count from 0
        result.add(new JSLanguageServiceAnnotationResult(text.toString(), null, path, level == null ? "error" : level.getAsString(),
                                                         intOf(place, "line") - 1, intOf(place, "start") - 1,
                                                         intOf(place, "endline") - 1, intOf(place, "end")));
      }
      return result;
    }

    private static int intOf(@Nullable JsonObject place, String name) {
      return place != null && place.has(name) ? place.get(name).getAsInt() : 1;
    }
  }
}
