/*
 * Renders a JS type as HTML where named types become documentation hyperlinks. startProcessType
 * handles JSTypeImpl values itself and passes every other type to the superclass. A JSTypeImpl's
 * text is parsed into a namepath, and each segment is linked from the root down, joined by its
 * parent's context character. Text appended through append is XML-escaped.
 */
package com.intellij.lang.javascript.documentation;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.lang.javascript.psi.JSNamepathImpl;
import com.intellij.lang.javascript.psi.JSPresentableTypeTextStringBuilder;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.xml.util.XmlTagUtilBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLinkTypeTextStringBuilder extends JSPresentableTypeTextStringBuilder {
  /**
   * When set, the top-level link target gets an "event:" prefix while the shown label keeps the
   * plain name.
   */
  private final boolean myHasFiredEvents;

  public JSLinkTypeTextStringBuilder(boolean hasFiredEvents) {
    myHasFiredEvents = hasFiredEvents;
  }

  @Override
  public boolean startProcessType(@NotNull JSType type) {
    // Stops output once the builder's limit is reached, with the same false result as the
    // JSTypeImpl path.
    if (!checkLimit()) {
      return false;
    }
    if (type instanceof JSTypeImpl) {
      processJSTypeImplText((JSTypeImpl)type);
      return false;
    }
    return super.startProcessType(type);
  }

  private void processJSTypeImplText(@NotNull final JSTypeImpl type) {
    String text = type.getTypeText();

    // placeholder type names are appended as plain text, not as links
    if (text.startsWith("$$Type$$")) {
      append(text);
      return;
    }

    JSNamepathImpl namepath = JSNamepathImpl.fromNamepath(text);
    appendNamepath(namepath, true);
  }

  @Override
  @NotNull
  public JSTypeTextBuilder append(@Nullable String text) {
    // Escaping keeps characters such as "<" in type text from being read as HTML markup.
    return super.append(XmlTagUtilBase.escapeString(text, false));
  }

  private void appendNamepath(@NotNull JSNamepathImpl namepath,
                              boolean topLevel) {
    JSNamepathImpl parent = namepath.getParent();
    if (parent != null) {
      // Recursion writes the outermost parent first, so "a.b.c" comes out as links for a, b and c
      // in that order.
      appendNamepath(parent, false);
      // Written straight to myStringBuilder, bypassing the escaping append, so the separator goes
      // in as is.
      myStringBuilder.append(parent.getForcedContextChar());
    }

    String name = namepath.getName();
    if (topLevel && myHasFiredEvents) {
      // For example, name "change" keeps "change" as its label, but the link target is built from
      // "event:change".
      namepath = namepath.withName("event:" + name);
    }
    DocumentationManager.createHyperlink(myStringBuilder,
                                         namepath.getQualifiedName(),
                                         name,
                                         true);
  }
}
