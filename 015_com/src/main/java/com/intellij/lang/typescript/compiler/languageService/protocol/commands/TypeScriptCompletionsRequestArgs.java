package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** The arguments of a completion: the file and place. */
public class TypeScriptCompletionsRequestArgs extends TypeScriptFileLocationRequestArgs {
}
