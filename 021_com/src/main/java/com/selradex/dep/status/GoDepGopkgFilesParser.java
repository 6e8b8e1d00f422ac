package com.selradex.dep.status;

import com.selradex.dep.GoDepUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads a dep project's Gopkg.toml. */
public final class GoDepGopkgFilesParser {
  private static final Pattern IGNORED = Pattern.compile("(?m)^\\s*ignored\\s*=\\s*\\[([^\\]]*)]");
  private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

  private GoDepGopkgFilesParser() {
  }

  /** The top-level "ignored" list of the root's Gopkg.toml (empty when it has none); null when the file is missing or cannot be read. */
  @Nullable
  public static Set<String> extractIgnoredDependencies(@NotNull VirtualFile depProjectRoot, @NotNull ProgressIndicator indicator) {
    indicator.checkCanceled();
    VirtualFile manifest = depProjectRoot.findChild(GoDepUtil.MANIFEST_FILE_NAME);
    if (manifest == null) return null;
    String text;
    try (InputStream in = manifest.getInputStream()) {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return null;
    }
    Set<String> ignored = new LinkedHashSet<>();
    // only the top level, before the first table ("[prune]", "[[constraint]]")
    String topLevel = text.split("(?m)^\\s*\\[", 2)[0];
    Matcher list = IGNORED.matcher(topLevel.replaceAll("(?m)#.*$", ""));
    if (list.find()) {
      Matcher item = STRING.matcher(list.group(1));
      while (item.find()) ignored.add(item.group(1));
    }
    return ignored;
  }
}
