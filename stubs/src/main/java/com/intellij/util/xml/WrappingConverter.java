// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A converter that hands a value to another converter. */
public abstract class WrappingConverter extends Converter<Object> {
  /** The converter that does the work: a wrapping converter's innermost, else the converter itself. */
  public static Converter<?> getDeepestConverter(Converter<?> converter, GenericDomValue<?> domValue) {
    return converter;
  }

  /** The converter for the value (the stand-in's own wraps none). */
  public Converter getConverter(GenericDomValue domElement) {
    return null;
  }
}
