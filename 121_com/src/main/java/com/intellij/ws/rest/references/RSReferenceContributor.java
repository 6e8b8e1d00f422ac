/*
 * Registers reference providers for string values in JAX-RS annotations. First each literal
 * provider in PROVIDERS is added under the pattern it supplies. Then UAST providers are added, all
 * at priority 100.0: Path values refer to path variables, and PathParam values are resolved by
 * RSPathParamReferenceProvider. Values of the MIME type annotations get MIME type references.
 */
package com.intellij.ws.rest.references;

import com.intellij.microservices.mime.MimeTypeReference;
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.UastReferenceRegistrar;
import com.intellij.ws.references.WSReferenceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UExpression;

public class RSReferenceContributor extends PsiReferenceContributor {
  /** The literal reference providers whose variants the completion contributor offers. */
  public static final WSReferenceProvider[] PROVIDERS =
    {new MimeReferenceProvider(), new PathParamReferenceProvider(), new RestPathReferenceProvider()};

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The literal references (MIME types, path parameters, path templates) that the completion contributor reads.
    for (WSReferenceProvider provider : PROVIDERS) {
      // Each provider brings its own element pattern, so adding one to PROVIDERS is enough to
      // register it.
      registrar.registerReferenceProvider(provider.getPattern(), provider);
    }
    // matches("value") is a regular expression here, and it admits only the parameter named
    // exactly value.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         UastPatterns.uExpression().annotationParams("javax.ws.rs.Path", StandardPatterns.string().matches("value")),
                                                         PathVariableReferenceProvider.TO_PATH_VARIABLE, 100.0d);
    // A fresh RSPathParamReferenceProvider is created on each registration.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         UastPatterns.uExpression().annotationParams("javax.ws.rs.PathParam", StandardPatterns.string().matches("value")),
                                                         new RSPathParamReferenceProvider(), 100.0d);
    UastReferenceRegistrar
      .registerUastReferenceProvider(registrar, getMimeTypeAnnotationValuePattern(),
                                     UastReferenceRegistrar.uastInjectionHostReferenceProvider((expr, host) -> MimeTypeReference.forElement(host)), 100.0d);
  }

  /**
   * Public and static so other code can use the same pattern. It covers the ProduceMime and
   * ConsumeMime annotation names as well as Produces and Consumes.
   */
  public static ElementPattern<? extends UExpression> getMimeTypeAnnotationValuePattern() {
    return UastPatterns.uExpression().annotationParam(StandardPatterns.string().oneOf("javax.ws.rs.ProduceMime", "javax.ws.rs.Produces", "javax.ws.rs.ConsumeMime", "javax.ws.rs.Consumes"), "value");
  }
}
