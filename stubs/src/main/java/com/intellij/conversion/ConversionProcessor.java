// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** Converts one kind of settings: the host asks whether a conversion is needed, then pre-processes, processes and post-processes. */
public abstract class ConversionProcessor<Settings> {
  public boolean isConversionNeeded(Settings settings) {
    return false;
  }

  public void preProcess(Settings settings) throws CannotConvertException {
  }

  public void process(Settings settings) throws CannotConvertException {
  }

  public void postProcess(Settings settings) throws CannotConvertException {
  }
}
