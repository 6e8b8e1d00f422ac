package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

/** Reads the entries of a tag library's descriptors, which stand either in sub-tags or in attributes. */
public class CustomTagSupportUtil {
  private CustomTagSupportUtil() {
  }

  /** "true" and "yes" in any case are true. */
  public static boolean isTrue(@Nullable String value) {
    return value != null && ("true".equalsIgnoreCase(value.trim()) || "yes".equalsIgnoreCase(value.trim()));
  }

  /** How an entry of a descriptor is read and written. */
  public enum ValueAccessor {
    /** The trimmed text of the first sub-tag of that name, as in a .tld file. */
    SUB_TAG_ACCESSOR {
      @Override
      public String getValue(XmlTag tag, String name) {
        XmlTag subTag = tag.findFirstSubTag(name);
        return subTag != null ? subTag.getValue().getText().trim() : null;
      }

      @Override
      public void setValue(XmlTag tag, String name, String value) throws IncorrectOperationException {
        XmlTag subTag = tag.findFirstSubTag(name);
        if (subTag != null) subTag.getValue().setText(value);
      }
    },
    /** The attribute of that name, as in a tag file's directives. */
    ATTRIBUTE_ACCESSOR {
      @Override
      public String getValue(XmlTag tag, String name) {
        return tag.getAttributeValue(name);
      }

      @Override
      public void setValue(XmlTag tag, String name, String value) throws IncorrectOperationException {
        tag.setAttribute(name, value);
      }
    };

    @Nullable
    public abstract String getValue(XmlTag tag, String name);

    public abstract void setValue(XmlTag tag, String name, String value) throws IncorrectOperationException;
  }
}
