package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/** A fix: its description and the edits it makes in files. */
public class TypeScriptCodeActionInfo {
  public String description;
  public FileCodeEdits[] changes;

  public static class FileCodeEdits {
    public String fileName;
    public CodeEdit[] textChanges;
  }

  /** Replaces the range (lines and offsets from 1) with the new text. */
  public static class CodeEdit {
    public TypeScriptResponseCommon.Location start;
    public TypeScriptResponseCommon.Location end;
    public String newText;
  }
}
