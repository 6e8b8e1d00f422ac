// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.parsing.xml;

/** Receives the parts of an XML text from {@link XmlBuilderDriver}: tags, and, where a tag asks, its attributes and texts. */
public interface XmlBuilder {
  enum ProcessingOrder { TAGS, TAGS_AND_TEXTS, TAGS_AND_ATTRIBUTES, TAGS_AND_ATTRIBUTES_AND_TEXTS }

  default void doctype(CharSequence publicId, CharSequence systemId, int startOffset, int endOffset) {
  }

  /** A tag from its start to its end (the end of its closing part); the header ends after its opening part. */
  default ProcessingOrder startTag(CharSequence localName, String namespace, int startOffset, int endOffset, int headerEndOffset) {
    return ProcessingOrder.TAGS;
  }

  default void endTag(CharSequence localName, String namespace, int startOffset, int endOffset) {
  }

  default void attribute(CharSequence name, CharSequence value, int startOffset, int endOffset) {
  }

  /** Text of a tag: its display form (character references decoded) and as written. */
  default void textElement(CharSequence display, CharSequence physical, int startOffset, int endOffset) {
  }

  /** A reference to an entity that is no character reference. */
  default void entityRef(CharSequence ref, int startOffset, int endOffset) {
  }

  default void error(String message, int startOffset, int endOffset) {
  }
}
