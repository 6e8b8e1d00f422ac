/*
 * Models the authentication manager element as a Spring bean whose child beans are its
 * authentication providers. Its name comes from the id when one is set and from the alias
 * attribute otherwise. Renaming writes to whichever of the two the XML actually uses.
 */
package com.intellij.spring.security.model.xml.impl;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.DomSpringBeanImpl;
import com.intellij.spring.security.model.SpringSecurityVersion;
import com.intellij.spring.security.model.xml.AuthenticationManager;
import com.intellij.spring.security.model.xml.ModelVersion;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.xml.DomUtil;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

@ModelVersion(SpringSecurityVersion.V_2_0)
public abstract class AuthenticationManagerImpl extends DomSpringBeanImpl implements AuthenticationManager {


  @Override
  @NotNull
  public Collection<DomSpringBean> getChildren() {
    // Copies into a HashSet, so a provider listed twice appears once and the original order is not
    // kept.
    return new HashSet<DomSpringBean>(getAuthenticationProviders());
  }

  @Override
  public String getBeanName() {
    final String name = super.getBeanName();
    if (name != null) return name;
    // Falls back to the alias text, which may itself be null when neither attribute is set.
    return getAlias().getRawText();
  }

  @Override
  public void setName(@NotNull final String newName) {
    // Writes the alias only when the id is absent from the XML but the alias is present; every
    // other case renames through the id.
    if (!DomUtil.hasXml(getId()) && DomUtil.hasXml(getAlias())) {
      getAlias().setStringValue(newName);
    }
    else {
      super.setName(newName);
    }
  }

  @NotNull
  @Override
  public String[] getAliases() {
    final String name = getAlias().getRawText();
    // Gives a one-element array when the alias is written in the XML, else an empty array.
    if (name != null) {
      return new String[]{name};
    }
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }
}
