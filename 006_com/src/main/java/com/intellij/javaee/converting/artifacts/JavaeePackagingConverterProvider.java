package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

/** Registers the conversion of the Java EE facets' old building and packaging settings (and their deployment) into artifacts. */
public class JavaeePackagingConverterProvider extends ConverterProvider {
  public JavaeePackagingConverterProvider() {
    super("javaee-packaging-to-artifacts");
  }

  @NotNull
  @Override
  public String getConversionDescription() {
    return "The packaging settings of Java EE facets will be converted to artifacts";
  }

  @NotNull
  @Override
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JavaeePackagingConverter(context);
  }
}
