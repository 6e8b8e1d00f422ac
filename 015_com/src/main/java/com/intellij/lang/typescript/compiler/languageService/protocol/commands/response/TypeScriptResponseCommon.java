package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceResponse;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The parts that the service's answers share. */
public final class TypeScriptResponseCommon {
  private TypeScriptResponseCommon() {
  }

  /** A place in a file: its line and offset in the line, both counted from 1. */
  public static class Location {
    public int line;
    public int offset;
  }

  /** A range of a file, from its start to its end. */
  public static class FileSpan implements JSLanguageServiceResponse {
    public LocalFilePath file;
    public Location start;
    public Location end;
  }
}
