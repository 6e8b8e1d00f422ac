package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceInitialState;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The first message to the TypeScript service: the server's folder, its plug-in and where plug-ins are looked for, the default config and the options given by hand. */
public class TypeScriptServiceInitialStateObject extends JSLanguageServiceInitialState {
  public String pluginName;
  public LocalFilePath pluginPath;
  public LocalFilePath[] pluginProbeLocations;
  public LocalFilePath serverFolderPath;
  public LocalFilePath packageJson;
  public boolean isUseSingleInferredProject;
  public LocalFilePath defaultConfig;
  public boolean hasManualParams;
  public LocalFilePath[] commandLineArguments;
  public LocalFilePath projectPath;
  public LocalFilePath outPath;
  public LocalFilePath mainFilePath;
}
