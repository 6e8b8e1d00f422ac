package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.aspectj.parsing.parser.AjDeclarationParser;
import com.intellij.lang.java.parser.DeclarationParser;
import com.intellij.lang.java.parser.JavaParser;

/**
 * The Java parser whose declarations are parsed by the AspectJ declaration parser, so that the file's and the
 * classes' bodies may hold aspects, and the aspects' bodies pointcuts, advice and inter-type declarations.
 */
public class AjParser extends JavaParser {
  public static final AjParser INSTANCE = new AjParser();

  private final AjDeclarationParser myDeclarationParser = new AjDeclarationParser(this);

  @Override
  public DeclarationParser getDeclarationParser() {
    return myDeclarationParser;
  }
}
