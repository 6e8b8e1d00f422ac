/*
 * Loads a JDOM document from a file or stream while keeping whitespace at element boundaries.
 */
package com.intellij.javaee.util;

import com.intellij.util.JdomKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;

public class JavaeeJdomUtil {
  @NotNull
  public static Document loadDocument(@NotNull final File file) throws JDOMException, IOException {
    // Opens the file as a stream and delegates to the stream overload.
    return loadDocument(new FileInputStream(file));
  }

  @NotNull
  public static Document loadDocument(@NotNull final InputStream stream) throws JDOMException, IOException {
    return JdomKt.loadDocumentAndKeepBoundaryWhitespace(stream);
  }
}
