package com.intellij.lang.typescript.tsconfig.checkers;

import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The files a config takes in as the compiler does: those its "files" list names, and the TypeScript files (JavaScript
 * ones too where it allows them) that its "include" patterns match (every file under its folder where it has neither
 * list), unless an "exclude" pattern matches them. A pattern is a path from the config's folder where `*` and `?` match
 * within a name and `**` any folders; a pattern naming a folder takes all beneath it.
 */
public class TypeScriptConfigPatternInclude extends TypeScriptConfigIncludeBase {
  private static final String[] TS_EXTENSIONS = {".ts", ".tsx", ".d.ts"};
  private static final String[] JS_EXTENSIONS = {".js", ".jsx"};

  private final TypeScriptConfig myConfig;

  public TypeScriptConfigPatternInclude(@NotNull TypeScriptConfig config) {
    myConfig = config;
  }

  @Override
  public boolean isFromFilesList(@NotNull VirtualFile file) {
    return myConfig.hasFilesList() && myConfig.getFileList().contains(file);
  }

  public boolean isIncludedFile(@NotNull VirtualFile file, boolean checkExclude) {
    if (isFromFilesList(file)) return true;
    if (file.isDirectory() || !hasSourceExtension(file.getName())) return false;
    String path = VfsUtilCore.getRelativePath(file, myConfig.getConfigDirectory(), '/');
    if (path == null) return false;
    Collection<String> includes = myConfig.hasIncludesList() ? myConfig.getIncludePatterns()
                                  : myConfig.hasFilesList() ? List.of() : List.of("**/*");
    if (!matchesAny(path, includes)) return false;
    return !checkExclude || !matchesAny(path, myConfig.getExcludePatterns());
  }

  private boolean hasSourceExtension(@NotNull String name) {
    for (String extension : TS_EXTENSIONS) {
      if (name.endsWith(extension)) return true;
    }
    if (myConfig.allowJs()) {
      for (String extension : JS_EXTENSIONS) {
        if (name.endsWith(extension)) return true;
      }
    }
    return false;
  }

  private static boolean matchesAny(@NotNull String path, @NotNull Collection<String> patterns) {
    for (String pattern : patterns) {
      if (toRegex(pattern).matcher(path).matches()) return true;
    }
    return false;
  }

  @NotNull
  private static Pattern toRegex(@NotNull String pattern) {
    String glob = pattern.replace('\\', '/');
    while (glob.startsWith("./")) glob = glob.substring(2);
    if (glob.endsWith("/")) glob = glob.substring(0, glob.length() - 1);
    String last = glob.substring(glob.lastIndexOf('/') + 1);
    boolean folder = !last.contains("*") && !last.contains("?") && !last.contains(".");
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < glob.length(); i++) {
      char c = glob.charAt(i);
      if (c == '*' && i + 1 < glob.length() && glob.charAt(i + 1) == '*') {
        boolean slash = i + 2 < glob.length() && glob.charAt(i + 2) == '/';
        regex.append(slash ? "(?:.*/)?" : ".*");
        i += slash ? 2 : 1;
      }
      else if (c == '*') regex.append("[^/]*");
      else if (c == '?') regex.append("[^/]");
      else regex.append(Pattern.quote(String.valueOf(c)));
    }
    if (folder) regex.append("(?:/.*)?");
    return Pattern.compile(regex.toString());
  }
}
