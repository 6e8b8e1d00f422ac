/*
 * Supplies the top-level EL variables for an expression tied to a host PSI element. Each call
 * builds a headers variable and a payload variable through the Spring Integration implicit
 * variable factory. The payload is typed as java.lang.Object, resolved in the host's project and
 * resolve scope. The name hint is not used, so both variables come back on every call.
 */
package com.intellij.spring.boot.cloud.stream.el;

import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.spring.integration.injection.el.SpringIntegrationELImplicitVariableFactory;

import java.util.Iterator;
import java.util.List;

/**
 * The variables that a StreamListener condition sees: the incoming message's headers and payload.
 */
class SpringCloudStreamELContextProvider extends ELContextProvider {
  private final PsiElement myHost;

  SpringCloudStreamELContextProvider(PsiElement host) {
    myHost = host;
  }

  @Override
  public Iterator<? extends PsiVariable> getTopLevelElVariables(String nameHint) {
    SpringIntegrationELImplicitVariableFactory factory = SpringIntegrationELImplicitVariableFactory.getInstance();
    PsiType payloadType = JavaPsiFacade.getElementFactory(myHost.getProject())
      .createTypeByFQClassName(CommonClassNames.JAVA_LANG_OBJECT, myHost.getResolveScope());
    return List.of(factory.createHeadersVariable(myHost), factory.createPayloadVariable(myHost, payloadType)).iterator();
  }
}
