// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

/** $FilePath$: the path of the file in context. */
public class FilePathMacro extends Macro {
  @Override
  public String getName() {
    return "FilePath";
  }

  @Override
  public String expand(com.intellij.openapi.actionSystem.DataContext dataContext) {
    com.intellij.openapi.vfs.VirtualFile file = dataContext.getData(com.intellij.openapi.actionSystem.CommonDataKeys.VIRTUAL_FILE);
    return file == null ? null : file.getPath();
  }
}
