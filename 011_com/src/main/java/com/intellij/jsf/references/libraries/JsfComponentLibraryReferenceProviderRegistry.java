/*
 * Keeps a table from string ids to factories of PsiReferenceProvider, filled with the built-in
 * entries when the service is constructed. Callers get the shared instance through getInstance,
 * can add or replace entries with registerReferenceProvider, and look an entry up with
 * getReferenceProvider, which runs the stored factory on every lookup.
 */
package com.intellij.jsf.references.libraries;

import com.intellij.jsf.references.libraries.providers.BooleanPsiReferenceProvider;
import com.intellij.jsf.references.libraries.providers.DoubleReferenceProvider;
import com.intellij.jsf.references.libraries.providers.FloatReferenceProvider;
import com.intellij.jsf.references.libraries.providers.IntegerReferenceProvider;
import com.intellij.jsf.references.libraries.providers.JsfWrappingPathReferenceProvider;
import com.intellij.jsf.references.libraries.providers.JsfWrappingPsiClassReferenceProvider;
import com.intellij.jsf.references.libraries.providers.LongReferenceProvider;
import com.intellij.jsf.references.libraries.providers.MultiVariantsPsiReferenceProvider;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfComponentLibraryReferenceProviderRegistry {

  private final Map<String, Factory<PsiReferenceProvider>> myReferenceProviders = new HashMap<>();

  public static JsfComponentLibraryReferenceProviderRegistry getInstance() {
    return ServiceManager.getService(JsfComponentLibraryReferenceProviderRegistry.class);
  }

  /**
   * The built-in ids are registered here so a freshly obtained service already resolves them; a
   * later registration under the same id overrides the built-in entry.
   */
  public JsfComponentLibraryReferenceProviderRegistry() {
    initProviders();
  }

  private void initProviders() {
    registerReferenceProvider("boolean", BooleanPsiReferenceProvider::getInstance);
    registerReferenceProvider("integer", IntegerReferenceProvider::getInstance);
    registerReferenceProvider("float", FloatReferenceProvider::getInstance);
    registerReferenceProvider("long", LongReferenceProvider::getInstance);
    registerReferenceProvider("double", DoubleReferenceProvider::getInstance);
    registerReferenceProvider(MultiVariantsPsiReferenceProvider.getProviderName(), MultiVariantsPsiReferenceProvider::new);
    // The lambda reads the CSS provider only when a lookup runs the factory, not at registration
    // time.
    registerReferenceProvider("styleClass", () -> CssReferenceProviderUtil.CSS_CLASS_OR_ID_KEY_PROVIDER.getProvider());
    registerReferenceProvider(JsfWrappingPsiClassReferenceProvider.getProviderName(), JsfWrappingPsiClassReferenceProvider::new);
    registerReferenceProvider(JsfWrappingPathReferenceProvider.getProviderName(), JsfWrappingPathReferenceProvider::new);
  }

  public void registerReferenceProvider(@NotNull String id, Factory<PsiReferenceProvider> provider) {
      // Map.put replaces any factory already stored under the id, so the last registration wins;
      // for example, registering "boolean" again swaps out the built-in boolean provider.
      myReferenceProviders.put(id, provider);
  }

  @Nullable
  public PsiReferenceProvider getReferenceProvider(@NotNull String id) {
    final Factory<PsiReferenceProvider> factory = myReferenceProviders.get(id);
    // An unknown id gives null, and a known id calls create each time, so entries registered with
    // a constructor reference yield a new provider per lookup.
    return factory == null ? null : factory.create();
  }
}
