/*
 * Adds header-name references to literals used as keys of the headers variable in EL, as in
 * headers['id']. The accept method filters literals: the parent must be a slice over a variable
 * named headers, the module must use Spring Integration, and that variable must resolve to a
 * HeadersVariable. The createReferences method then wraps the literal's inner text in one poly
 * reference, which resolves and completes against the module's header set from
 * SpringIntegrationHeadersFactory.
 */
package com.intellij.spring.integration.injection.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.jsp.el.ElLiteralCustomReferenceProvider;
import com.intellij.spring.integration.model.xml.fake.SpringIntegrationHeader;
import com.intellij.spring.integration.model.xml.fake.SpringIntegrationHeadersFactory;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.SmartList;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationHeaderELLiteralCustomReferenceProvider implements ElLiteralCustomReferenceProvider {

  public boolean accept(@NotNull final ELLiteralExpression element) {
    final PsiElement parent = element.getParent();
    if (parent instanceof ELSliceExpression) {
      final ELExpression from = ((ELSliceExpression)parent).getFrom();
      if (from instanceof ELVariable) {
        final ELVariable variable = (ELVariable)from;
        // The name test rejects most literals before the module and reference lookups run.
        if (!"headers".equals(variable.getName())) return false;

        final Module module = ModuleUtilCore.findModuleForPsiElement(element);
        if (!SpringIntegrationUtil.isSpringIntegrationUsed(module)) return false;

        final PsiReference[] refs = variable.getReferences();
        // Only the first reference is checked, and a variable with no references is not accepted.
        if(refs.length > 0) {
          final PsiElement resolved = refs[0].resolve();
          return resolved instanceof HeadersVariable;
        }
      }
    }
    return false;
  }

  @NotNull
  public PsiReference[] createReferences(@NotNull final ELLiteralExpression element) {
    final String text = element.getText();
    // A literal shorter than two characters has no room for both delimiters, so it gets no
    // references.
    if (text.length() < 2) return PsiReference.EMPTY_ARRAY;
    String content = text.substring(1, text.length() - 1);
    // The range skips the opening delimiter and covers the inner text: for 'abc' (length 5) the
    // content is abc and the range is 1 to 4.
    return new PsiReference[]{new HeaderNameReference(element, TextRange.from(1, content.length()))};
  }

  private static class HeaderNameReference extends PsiReferenceBase.Poly<PsiElement> {

    private HeaderNameReference(final PsiElement element, final TextRange textRange) {
      // Passes soft as false, so the reference is expected to resolve to a known header.
      super(element, textRange, false);
    }

    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
      // Every header whose name equals the inner text is a result, so duplicate names give several
      // targets and an unknown name gives an empty array.
      final Set<SpringIntegrationHeader> headers = getHeaders();
      final String headerName = getValue();
      final List<SpringIntegrationHeader> matchingHeaders = new SmartList<SpringIntegrationHeader>();
      for (SpringIntegrationHeader header : headers) {
        if (header.getName().equals(headerName)) {
          matchingHeaders.add(header);
        }
      }
      return PsiElementResolveResult.createResults(matchingHeaders);
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      // Completion offers every header known to the module, not only matching ones.
      return ArrayUtil.toObjectArray(getHeaders());
    }

    private Set<SpringIntegrationHeader> getHeaders() {
      final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
      // Without a module there is no header factory, so nothing resolves and completion stays
      // empty.
      if (module == null) {
        return Collections.emptySet();
      }
      final SpringIntegrationHeadersFactory factory = SpringIntegrationHeadersFactory.getInstance(module);
      return factory.getHeaders();
    }
    
  }

}
