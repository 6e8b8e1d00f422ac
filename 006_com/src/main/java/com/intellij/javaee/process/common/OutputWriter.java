/*
 * Sends XML messages over a byte stream as length-prefixed frames. putDocument renders a DOM
 * document into a memory buffer first, so its exact size is known, then writes that size and the
 * bytes and flushes. The documents it sends are expected to come from createDocument.
 */
package com.intellij.javaee.process.common;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes messages to a stream: each its length, then its XML; one message at a time, from any thread. */
public class OutputWriter {
  private final DataOutputStream myOutput;

  public OutputWriter(OutputStream output) {
    myOutput = new DataOutputStream(output);
  }

  public static Document createDocument() throws JavaeeProcessUtilException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  /**
   * The method is synchronized, so the length and body of one message are never interleaved with
   * another thread's. The whole message is buffered first because the length has to be written
   * before the body.
   */
  public synchronized void putDocument(Document document) throws JavaeeProcessUtilException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(bytes));
      // writeInt writes four big-endian bytes. For example, a 120-byte document goes out as 00 00
      // 00 78 followed by its 120 bytes, and the reader must read exactly that many bytes.
      myOutput.writeInt(bytes.size());
      bytes.writeTo(myOutput);
      myOutput.flush();
    }
    catch (IOException | TransformerException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  /**
   * Closing the DataOutputStream also closes the stream passed to the constructor.
   */
  public void close() throws IOException {
    myOutput.close();
  }
}
