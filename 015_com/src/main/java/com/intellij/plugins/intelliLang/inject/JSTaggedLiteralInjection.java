/*
 * A JavaScript injection bound to one tagged-template name. The tag is stored as a templateTag
 * child element, copied with the base fields, and counted in equality and hashing. generatePlaces
 * fills an empty display name with a generated one and, when a tag is set, compiles a taggedString
 * pattern for it as the injection place.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;
import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTaggedLiteralInjection extends JSInjection {
  public static final String TEMPLATE_TAG_ATTRIBUTE_NAME = "templateTag";

  @Nullable
  private String myTemplateTag;

  public JSTaggedLiteralInjection() {
    super(JSLanguageInjectionSupport.SUPPORT_ID);
  }

  @Nullable
  public String getTemplateTag() {
    return myTemplateTag;
  }

  public void setTemplateTag(@NotNull String name) {
    myTemplateTag = name;
  }

  @Override
  @Nls
  public String getGeneratedName() {
    // The tag is inserted as is, so a missing tag is passed to the message as null.
    return JavaScriptBundle.message("reg.exp.tagged.template", getInjectedLanguageId(), myTemplateTag);
  }

  @Override
  public void generatePlaces() {
    if (StringUtil.isEmpty(getDisplayName())) {
      setDisplayName(getGeneratedName());
    }
    // With no tag set, the injection places are left as they were.
    if (!StringUtil.isEmpty(myTemplateTag)) {
      // For the tag "sql" the compiled pattern text is taggedString("sql").
      final ElementPattern<PsiElement> compiledPattern = getCompiler().createElementPattern("taggedString(\"" + myTemplateTag + "\")", getDisplayName());
      setInjectionPlaces(new InjectionPlace(compiledPattern, true));
    }
  }

  @Override
  protected void readExternalImpl(final Element e) {
    super.readExternalImpl(e);

    // getChildText yields null when the child is absent, which clears any earlier tag.
    myTemplateTag = e.getChildText(TEMPLATE_TAG_ATTRIBUTE_NAME);
  }

  @Override
  protected void writeExternalImpl(final Element e) {
    super.writeExternalImpl(e);

    // A null or empty tag is not written, so reading the element back gives null.
    if (StringUtil.isNotEmpty(myTemplateTag)) {
      e.addContent(new Element(TEMPLATE_TAG_ATTRIBUTE_NAME).setText(myTemplateTag));
    }
  }

  @Override
  public JSTaggedLiteralInjection copy() {
    return new JSTaggedLiteralInjection().copyFrom(this);
  }

  @Override
  public JSTaggedLiteralInjection copyFrom(@NotNull final BaseInjection other) {
    super.copyFrom(other);
    // The tag is copied only from another tagged injection; otherwise the current tag is kept.
    if (other instanceof JSTaggedLiteralInjection) {
      myTemplateTag = ((JSTaggedLiteralInjection) other).myTemplateTag;
    }
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A null tag leaves the base hash unchanged, which agrees with equals treating two null tags
    // as equal.
    if (myTemplateTag != null) {
      result = 31 * result + myTemplateTag.hashCode();
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a plain JSInjection never equals a tagged one.
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    final JSTaggedLiteralInjection that = (JSTaggedLiteralInjection) o;

    return StringUtil.equals(that.myTemplateTag, myTemplateTag);
  }
}
