/*
 * Provides the converter registered under the id "jar-settings-to-artifacts". It gives the user
 * its description and builds a JarPackagingConverter on the conversion's context.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

/** Registers the conversion of the modules' old jar settings into jar artifacts. */
public class JarPackagingConverterProvider extends ConverterProvider {
  public JarPackagingConverterProvider() {
    super("jar-settings-to-artifacts");
  }

  @NotNull
  @Override
  public String getConversionDescription() {
    return "The modules' jar settings will be converted to artifacts";
  }

  @NotNull
  @Override
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    // Each call makes a new converter, so one conversion's state is never carried into another.
    return new JarPackagingConverter(context);
  }
}
