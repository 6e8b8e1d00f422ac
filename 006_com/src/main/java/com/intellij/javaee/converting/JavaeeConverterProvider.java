package com.intellij.javaee.converting;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

/** Registers the conversion of old Java EE modules (and the run configurations deploying them) into modules with Java EE facets. */
public class JavaeeConverterProvider extends ConverterProvider {
  public JavaeeConverterProvider() {
    super("javaee-modules-to-facets");
  }

  @NotNull
  @Override
  public String getConversionDescription() {
    return "Java EE modules will be converted to Java modules with Java EE facets";
  }

  @NotNull
  @Override
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JavaeeProjectConverter();
  }
}
