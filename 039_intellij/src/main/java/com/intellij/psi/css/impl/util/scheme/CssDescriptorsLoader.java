package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.CssPropertyDescriptorImplEx;
import com.intellij.psi.css.impl.descriptor.value.CssAnyValueImpl;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssPercentageValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;

import java.io.InputStream;
import java.net.URL;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads descriptor files into one holder, file after file. A file is a {@code css-descriptors}
 * element; each {@code function} child with a {@code name} and a {@code signature} becomes a
 * function descriptor under its lower-cased name, taking any arguments; each {@code property} child with a {@code name}
 * becomes a property descriptor under its lower-cased name, whose value is any one of the property's children:
 * {@code <length/>}, {@code <percentage/>}, or {@code <name>} holding a keyword.
 */
public class CssDescriptorsLoader {
  private static final Logger LOG = Logger.getInstance(CssDescriptorsLoader.class);

  private final CssDescriptorsHolder myDescriptors = new CssDescriptorsHolder();
  @Nullable private final ProgressIndicator myIndicator;

  public CssDescriptorsLoader() {
    this(null);
  }

  public CssDescriptorsLoader(@Nullable ProgressIndicator indicator) {
    myIndicator = indicator;
  }

  /** A file that cannot be read is logged and adds nothing. */
  public void loadDescriptors(@NotNull URL url) {
    if (myIndicator != null) myIndicator.checkCanceled();
    try (InputStream stream = url.openStream()) {
      Element root = JDOMUtil.load(stream);
      for (Object child : root.getChildren("function")) {
        Element function = (Element)child;
        String name = function.getAttributeValue("name");
        if (StringUtil.isEmptyOrSpaces(name)) continue;
        String signature = StringUtil.notNullize(function.getAttributeValue("signature"), name + "()");
        CssCommonDescriptorData data =
          new CssCommonDescriptorData(name, signature, new CssContextType[]{CssContextType.ANY}, BrowserVersion.EMPTY_ARRAY,
                                      CssElementDescriptor.CssVersion.UNKNOWN, null, "");
        CssAnyValueImpl arguments = new CssAnyValueImpl(data, new CssValueDescriptorData(true, 0, -1, null, null, null, null, false));
        myDescriptors.functions.putValue(StringUtil.toLowerCase(name), new CssFunctionDescriptorImpl(data, arguments, null));
      }
      for (Object child : root.getChildren("property")) {
        Element property = (Element)child;
        String name = property.getAttributeValue("name");
        if (StringUtil.isEmptyOrSpaces(name)) continue;
        CssCommonDescriptorData data =
          new CssCommonDescriptorData(name, name, new CssContextType[]{CssContextType.ANY}, BrowserVersion.EMPTY_ARRAY,
                                      CssElementDescriptor.CssVersion.UNKNOWN, null, "");
        CssValueDescriptorData once = new CssValueDescriptorData(true, 1, 1, null, null, null, null, false);
        CssGroupValue value = CssGroupValue.create(data, once, true, null, CssGroupValue.Type.ONE);
        for (Object kind : property.getChildren()) {
          String tag = ((Element)kind).getName();
          value.addChild("length".equals(tag) ? new CssLengthValue() : "percentage".equals(tag) ? new CssPercentageValue()
                         : new CssNameValue(((Element)kind).getTextTrim(), false, data, once));
        }
        myDescriptors.properties.putValue(StringUtil.toLowerCase(name),
                                          new CssPropertyDescriptorImplEx(data, value, null, null, null, false, new CssMediaGroup[0]));
      }
    }
    catch (Exception e) {
      LOG.warn("Cannot read CSS descriptors from " + url + ": " + e);
    }
  }

  @NotNull
  public CssDescriptorsHolder getDescriptors() {
    return myDescriptors;
  }
}
