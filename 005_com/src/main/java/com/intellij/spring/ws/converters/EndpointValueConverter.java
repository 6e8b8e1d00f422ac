/*
 * Resolves bean references in endpoint-mapping property entries. When the project can find the
 * Spring WS PayloadEndpoint class, candidates are limited to beans assignable to it. The class
 * registers itself both as the converter and as the condition that selects which values it
 * handles, and that condition accepts only Prop entries of endpoint-mapping properties.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.ws.constants.SpringWebServicesClassesConstants;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EndpointValueConverter extends SpringBeanResolveConverter implements GenericDomValueConvertersRegistry.Provider, Condition<Pair<PsiType, GenericDomValue>> {

  @NotNull
  public List<PsiClassType> getRequiredClasses(final ConvertContext context) {
    final Module module = context.getModule();
    // A value that is not inside a module cannot be looked up, so it uses the parent converter's
    // required classes.
    if (module != null) {
      final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      // allScope searches both project sources and libraries. If the class is absent there, the
      // parent converter's required classes are used instead.
      final PsiClass payloadEndpointClass = facade.findClass(SpringWebServicesClassesConstants.PAYLOAD_ENDPOINT, GlobalSearchScope.allScope(module.getProject()));
      if (payloadEndpointClass != null) {
        return Collections.singletonList(facade.getElementFactory().createType(payloadEndpointClass));
      }
    }
    return super.getRequiredClasses(context);
  }

  public Converter getConverter() {
    return this;
  }

  @Override
  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }

  @Override
  public boolean value(final Pair<PsiType, GenericDomValue> psiTypeGenericDomValuePair) {
    final GenericDomValue genericDomValue = psiTypeGenericDomValuePair.getSecond();
    // Only Prop entries qualify, so every other value kind is rejected. The PsiType half of the
    // pair is not consulted.
    if (genericDomValue instanceof Prop) {
      return SpringWebServicesUtil.isEndpointMappingProperty(genericDomValue);
    }
    return false;
  }
}
