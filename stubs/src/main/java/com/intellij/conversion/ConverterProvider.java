// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** A project conversion, registered under its id. */
public abstract class ConverterProvider {
  private final String myId;

  protected ConverterProvider(String id) {
    myId = id;
  }

  public abstract String getConversionDescription();

  public abstract ProjectConverter createConverter(ConversionContext context);
}
