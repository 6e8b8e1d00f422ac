// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.io.Reader;

/** Receives the parts of an XML text as a parser reads it; stop() ends the reading early. */
public interface NanoXmlBuilder {
  static void stop() throws Exception {
    throw new NanoXmlUtil.ParserStoppedException();
  }

  default void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
  }

  default void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception {
  }

  default void elementAttributesProcessed(String name, String nsPrefix, String nsURI) throws Exception {
  }

  default void endElement(String name, String nsPrefix, String nsURI) throws Exception {
  }

  default void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
  }
}
