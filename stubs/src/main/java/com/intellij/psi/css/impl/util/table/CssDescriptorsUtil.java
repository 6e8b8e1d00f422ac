// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import java.util.Collection;
import java.util.List;

public class CssDescriptorsUtil {

  /**
   * Always null in this stub, where the platform looks up the declaration's descriptor.
   */
  public static com.intellij.psi.css.CssPropertyDescriptor getPropertyDescriptor(com.intellij.psi.css.CssDeclaration p0) {
    return null;
  }

  /** The property's descriptors from the CSS schemes of the part that loads them, else its descriptor from its CSS property tables. */
  @SuppressWarnings("unchecked")
  public static Collection<? extends CssPropertyDescriptor> getPropertyDescriptors(java.lang.String p0, com.intellij.psi.PsiElement p1) {
    java.util.List<CssPropertyDescriptor> found = new java.util.ArrayList<>();
    try {
      Class<?> schemes = Class.forName("com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2");
      Object factory = schemes.getMethod("getInstance").invoke(null);
      if (factory != null) found.addAll((Collection<CssPropertyDescriptor>)schemes.getMethod("findProperty", String.class).invoke(factory, p0));
      if (!found.isEmpty()) return found;
      Object descriptor = Class.forName("com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory").getMethod("getDescriptor", String.class).invoke(null, p0);
      if (descriptor != null) found.add((CssPropertyDescriptor)descriptor);
    }
    catch (ReflectiveOperationException e) {
      // no part loads the tables
    }
    return found;
  }

  /**
   * Empty in this stub, as are the media feature, pseudo-selector and simple selector lookups
   * below, where the platform searches its descriptor providers.
   */
  public static Collection<? extends CssFunctionDescriptor> getFunctionDescriptors(java.lang.String p0, com.intellij.psi.PsiElement p1) {
    return new java.util.ArrayList<>();
  }

  public static Collection<? extends CssFunctionDescriptor> getFunctionDescriptors(java.lang.String p0, com.intellij.psi.css.CssFunction p1) {
    return new java.util.ArrayList<>();
  }

  public static Collection<? extends CssMediaFeatureDescriptor> getMediaFeatureDescriptors(java.lang.String p0, com.intellij.psi.PsiElement p1) {
    return new java.util.ArrayList<>();
  }

  public static Collection<? extends CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(java.lang.String p0, Object p1) {
    return new java.util.ArrayList<>();
  }

  /**
   * Null in this stub, unlike the platform, which finds the provider for the element.
   */
  public static CssElementDescriptorProvider findDescriptorProvider(com.intellij.psi.PsiElement p0) {
    return null;
  }

  public static CssElementDescriptorProvider findDescriptorProvider(com.intellij.psi.css.CssTerm p0) {
    return null;
  }

  public static String getCanonicalPropertyName(com.intellij.psi.css.CssDeclaration p0) {
    return p0.getPropertyName().toLowerCase(java.util.Locale.ENGLISH);
  }

  public static List<String> getSimpleSelectors(com.intellij.psi.PsiElement p0) {
    return new java.util.ArrayList<>();
  }

  public static boolean isPossibleSelector(java.lang.String p0, com.intellij.psi.PsiElement p1) {
    return false;
  }

  public static CssPropertyDescriptor getPropertyDescriptor(java.lang.String p0, Object p1) {
    return null;
  }

  public static com.intellij.psi.css.CssPropertyDescriptor getPropertyDescriptor(java.lang.String p0, com.intellij.psi.css.CssDeclaration p1) {
    return null;
  }

  public static CssPropertyDescriptor getPropertyDescriptor(java.lang.String p0, com.intellij.psi.PsiElement p1) {
    return null;
  }
}
