package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Haste module system of a `.flowconfig`'s [options]: file names reduced to module names. */
public final class FlowModuleMapping {
  private static final Pattern OPTION = Pattern.compile("module\\.system\\.haste\\.name_reducers\\s*=\\s*'(.*)'\\s*->\\s*'(.*)'");
  private static final String DEFAULT_REDUCER = "^\\(.*/\\)?\\([a-zA-Z0-9$_.-]+\\)\\.js\\(\\.flow\\)?$";
  private final List<Pattern> myPatterns = new ArrayList<>();
  private final List<String> myReplacements = new ArrayList<>();

  /** The mapping where the options set `module.system=haste`, else null. */
  public static @Nullable FlowModuleMapping parse(@NotNull VirtualFile configDir, @NotNull Collection<String> options) {
    if (!options.stream().anyMatch(o -> o.replace(" ", "").equals("module.system=haste"))) return null;
    FlowModuleMapping mapping = new FlowModuleMapping();
    for (String option : options) {
      Matcher m = OPTION.matcher(option);
      if (m.matches()) mapping.add(m.group(1), m.group(2));
    }
    if (mapping.myPatterns.isEmpty()) mapping.add(DEFAULT_REDUCER, "\\2");
    return mapping;
  }

  private void add(String ocamlRegex, String replacement) {
    // Flow's regexes are OCaml's: \( \) \| group and alternate, bare ones are literal
    String regex = ocamlRegex.replace("(", "\u0001").replace(")", "\u0002").replace("|", "\u0003")
      .replace("\\\u0001", "(").replace("\\\u0002", ")").replace("\\\u0003", "|")
      .replace("\u0001", "\\(").replace("\u0002", "\\)").replace("\u0003", "\\|");
    Pattern pattern = FlowJSConfigImpl.createPattern(regex);
    if (pattern == null) return;
    myPatterns.add(pattern);
    myReplacements.add(replacement.replaceAll("\\\\(\\d)", "\\$$1"));
  }

  public @NotNull Condition<VirtualFile> getFileAcceptor() {
    return file -> !file.isDirectory();
  }

  /** The module name of a file name: each reducer applied in turn. */
  public @NotNull String reduceName(@NotNull String name) {
    for (int i = 0; i < myPatterns.size(); i++) {
      name = myPatterns.get(i).matcher(name).replaceAll(myReplacements.get(i));
    }
    return StringUtil.notNullize(name);
  }
}
