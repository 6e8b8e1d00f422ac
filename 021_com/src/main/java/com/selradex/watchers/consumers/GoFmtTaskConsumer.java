/*
 * Builds the file-watcher template that runs "go fmt" on a changed Go file, starting from the
 * shared defaults in GoToolTaskConsumer.
 */
package com.selradex.watchers.consumers;

import com.selradex.i18n.GoBundle;
import com.selradex.watchers.macros.GoExecutableMacro;
import com.intellij.ide.macro.FilePathMacro;
import com.intellij.plugins.watcher.model.TaskOptions;

import org.jetbrains.annotations.NotNull;

public class GoFmtTaskConsumer extends GoToolTaskConsumer {
  @NotNull
  @Override
  public TaskOptions getOptionsTemplate() {
    TaskOptions options = createDefaultOptions();
    options.setName("go fmt");
    options.setDescription(GoBundle.message("go.file.watcher.go.fmt.description"));
    // Macro names are wrapped in dollar signs so the watcher expands them at run time, giving
    // "$GoExecPath$" here and "fmt $FilePath$" as the arguments.
    options.setProgram("$" + new GoExecutableMacro().getName() + "$");
    options.setArguments("fmt $" + new FilePathMacro().getName() + "$");
    // Names the formatted file itself as the output, replacing the empty default.
    options.setOutput("$" + new FilePathMacro().getName() + "$");
    return options;
  }
}
