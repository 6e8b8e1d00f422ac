package com.intellij.jsf.converters.model;

import com.intellij.util.xml.converters.PathReferenceConverter;

/**
 * The converter of a from-view-id: a web path that may end in an asterisk (all pages below a folder). Its
 * implementation is registered as a DOM converter (AsteriskPathReferenceConverterImpl).
 */
public abstract class AsteriskPathReferenceConverter extends PathReferenceConverter {
}
