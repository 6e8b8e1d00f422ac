/*
 * Supplies a soft reference from a header name inside an XML value. Resolving asks the module's
 * SpringIntegrationHeadersFactory for the shared fake header element. Completion variants merge
 * header names from two sources into one set. One source walks the local XML models related to the
 * module's combined Spring model and reads header names from gateway methods, inbound channel
 * adapters, chains and top-level header enrichers. The other maps the module's JAM messaging
 * headers to their non-blank names.
 */
package com.intellij.spring.integration.model.xml.fake;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.contexts.model.visitors.CommonSpringModelVisitorContext;
import com.intellij.spring.contexts.model.visitors.SpringModelVisitors;
import com.intellij.spring.integration.model.jam.SpringMessagingHeader;
import com.intellij.spring.integration.model.xml.core.Chain;
import com.intellij.spring.integration.model.xml.core.Gateway;
import com.intellij.spring.integration.model.xml.core.GatewayMethod;
import com.intellij.spring.integration.model.xml.core.Header;
import com.intellij.spring.integration.model.xml.core.HeaderEnricherType;
import com.intellij.spring.integration.model.xml.core.HeaderSubElement;
import com.intellij.spring.integration.model.xml.core.HeaderValueRouterType;
import com.intellij.spring.integration.model.xml.core.InboundChannelAdapter;
import com.intellij.spring.integration.model.xml.core.UserDefinedHeader;
import com.intellij.spring.integration.util.SpringIntegrationJamUtil;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringIntegrationHeaderPsiReference extends PsiReferenceBase<PsiElement> {
  private final String myHeaderName;
  private final Module myModule;

  public SpringIntegrationHeaderPsiReference(@NotNull PsiElement element, @NotNull String roleName, @NotNull Module module) {
    // The range starts where the name first occurs in the element text: text "foo" in quotes with
    // name foo gives offset 1 and length 3. The converter only builds this reference when the text
    // contains the name, so indexOf does not return -1 here.
    super(element, TextRange.from(element.getText().indexOf(roleName), roleName.length()));
    myHeaderName = roleName;
    myModule = module;
  }

  @Nullable
  public PsiElement resolve() {
    // Blank names resolve to nothing instead of creating a header element for them.
    if (StringUtil.isEmptyOrSpaces(myHeaderName)) return null;

    // Passing the containing file lets the factory compare that file's modification stamp and drop
    // its cache when the file has changed.
    return SpringIntegrationHeadersFactory.getInstance(myModule).getOrCreateHeader(myHeaderName, getElement().getContainingFile());
  }

  /**
   * Because the reference is soft, a name that resolves to nothing is not reported as an error.
   */
  public boolean isSoft() {
    return true;
  }

  @NotNull
  public Object[] getVariants() {
    // A set is used so that a name configured in several places, or in both XML and JAM, is
    // offered only once.
    final Set<String> headers = new HashSet<String>();
    addDomConfiguredHeaders(headers);
    addJamHeaders(headers);
    return ArrayUtil.toObjectArray(headers);
  }

  private void addJamHeaders(Set<String> headers) {
    final List<SpringMessagingHeader> jamHeaders = SpringIntegrationJamUtil.getJamHeaders(myModule, getElement().getResolveScope());
    headers.addAll(ContainerUtil.mapNotNull(jamHeaders, HEADER_NAME_FUNCTION));
  }

  /**
   * Null or blank JAM header names map to null, and mapNotNull then drops them.
   */
  private final NullableFunction<SpringMessagingHeader, String> HEADER_NAME_FUNCTION = new NullableFunction<SpringMessagingHeader, String>() {
    public String fun(SpringMessagingHeader springIntegrationHeader) {
      final String name = springIntegrationHeader.getName();
      return StringUtil.isEmptyOrSpaces(name) ? null : name;
    }
  };

  private void addDomConfiguredHeaders(@NotNull Set<String> headers) {
    // The processor adds each visited name straight into the caller's set.
    final CommonProcessors.CollectProcessor<String> processor = new CommonProcessors.CollectProcessor<String>(headers);
    // Visits the module's combined model and its related models, running DOM_HEADER_NAMES on each
    // one.
    SpringModelVisitors.visitRelatedModels(SpringManager.getInstance(myModule.getProject()).getCombinedModel(myModule), CommonSpringModelVisitorContext.context(
        processor, DOM_HEADER_NAMES));
  }

  /**
   * Runs once per visited model. Returning false stops the whole visit, which happens only when
   * the processor itself returns false.
   */
  private static final CommonSpringModelVisitorContext.Exec<String> DOM_HEADER_NAMES = new CommonSpringModelVisitorContext.Exec<String>() {
    public boolean execute(@NotNull CommonSpringModel m, @NotNull Processor<String> p) {
      // Models that are not local XML models hold no DOM headers, so they are skipped and the
      // visit continues.
      if (!(m instanceof LocalXmlModel)) {
        return true;
      }
      final DomFileElement<Beans> beansFileElement = ((LocalXmlModel)m).getRoot();
      // A model without a root file element contributes nothing.
      if (beansFileElement == null) return true;
      final Beans beans = beansFileElement.getRootElement();
      // gateways
      final List<Gateway> gateways = DomUtil.getChildrenOfType(beans, Gateway.class);
      for (Gateway gateway : gateways) {
        final List<GatewayMethod> methods = gateway.getMethods();
        for (GatewayMethod method : methods) {
          final List<Header> headers = method.getHeaders();
          for (Header header : headers) {
            if (!processIfNotNull(p, header.getName().getStringValue())) return false;
          }
        }
      }
      // inbound-channel-adapters
      final List<InboundChannelAdapter> inboundChannelAdapters = DomUtil.getChildrenOfType(beans, InboundChannelAdapter.class);
      for (InboundChannelAdapter adapter : inboundChannelAdapters) {
        final List<HeaderSubElement> headers = adapter.getHeaders();
        for (HeaderSubElement header : headers) {
          if (!processIfNotNull(p, header.getName().getStringValue())) return false;
        }
      }
      // chain
      final List<Chain> chains = DomUtil.getChildrenOfType(beans, Chain.class);
      for (Chain chain : chains) {
        final List<HeaderValueRouterType> headerValueRouters = chain.getHeaderValueRouters();
        for (HeaderValueRouterType headerValueRouter : headerValueRouters) {
          if (!processIfNotNull(p, headerValueRouter.getHeaderName().getStringValue())) return false;
        }
        //noinspection deprecation
        final List<? extends HeaderEnricherType> headerEnrichers = chain.getHeaderEnrichers();
        for (HeaderEnricherType headerEnricher : headerEnrichers) {
          final List<UserDefinedHeader> headers = headerEnricher.getHeaders();
          for (UserDefinedHeader header : headers) {
            if (!processIfNotNull(p, header.getName().getStringValue())) return false;
          }
        }
      }
      // enricher
      final List<HeaderEnricherType> enrichers = DomUtil.getChildrenOfType(beans, HeaderEnricherType.class);
      for (HeaderEnricherType headerEnricher : enrichers) {
        final List<UserDefinedHeader> headers = headerEnricher.getHeaders();
        for (UserDefinedHeader header : headers) {
          if (!processIfNotNull(p, header.getName().getStringValue())) return false;
        }
      }
      return true;
    }
  };

  /**
   * A header element with no name value is skipped without stopping the visit. Otherwise the
   * processor's answer decides whether the visit goes on.
   */
  private static boolean processIfNotNull(Processor<String> processor, @Nullable String headerName) {
    if (headerName == null) {
      return true;
    }
    return processor.process(headerName);
  }
}
