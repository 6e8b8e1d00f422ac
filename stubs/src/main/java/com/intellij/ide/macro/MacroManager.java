// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MacroManager {
  private static final MacroManager instance = new MacroManager();
  private static final Pattern MACRO = Pattern.compile("\\$(\\w+)\\$");

  public static MacroManager getInstance() {
    return instance;
  }

  /** Expands the file macros ($FileName$, $FilePath$, $FileDir$, $FileNameWithoutExtension$, $FileExt$) of the context's file; others stay. */
  public String expandSilentMacros(String str, boolean firstQueueExpand, DataContext dataContext) throws Macro.ExecutionCancelledException {
    VirtualFile file = str == null || dataContext == null ? null : CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (file == null) return str;
    Map<String, String> values = new HashMap<>();
    values.put("FileName", file.getName());
    values.put("FilePath", FileUtil.toSystemDependentName(file.getPath()));
    values.put("FileDir", file.getParent() == null ? "" : FileUtil.toSystemDependentName(file.getParent().getPath()));
    values.put("FileNameWithoutExtension", file.getNameWithoutExtension());
    values.put("FileExt", file.getExtension() == null ? "" : file.getExtension());
    Matcher matcher = MACRO.matcher(str);
    return matcher.replaceAll(m -> Matcher.quoteReplacement(values.getOrDefault(m.group(1), m.group())));
  }

  /**
   * Unlike the platform's macro manager, which also expands its registered macros, this stub only
   * repeats the five file macros and ignores firstQueueExpand.
   */
  public String expandMacrosInString(String str, boolean firstQueueExpand, DataContext dataContext) throws Macro.ExecutionCancelledException {
    return expandSilentMacros(str, firstQueueExpand, dataContext);
  }
}
