// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.meta;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.meta.PsiMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of elements: the filters of the contributors registered under `com.intellij.psi.meta.MetaDataContributor`, each with
 * the descriptor class made, and inited on the element, for an element the filter takes.
 */
public class MetaRegistry extends MetaDataRegistrar {
  private static final List<Object[]> ourBindings = new ArrayList<>();
  private static boolean ourContributed;

  private static synchronized List<Object[]> bindings() {
    if (!ourContributed) {
      ourContributed = true;
      for (Object contributor : host.Registry.extensions(MetaDataContributor.class.getName())) {
        if (contributor instanceof MetaDataContributor) ((MetaDataContributor)contributor).contributeMetaData(new MetaRegistry());
      }
    }
    return ourBindings;
  }

  public static synchronized <T extends PsiMetaData> void addMetadataBinding(ElementFilter filter, Class<T> aMetadataClass) {
    ourBindings.add(new Object[]{filter, aMetadataClass});
  }

  @Override
  public <T extends PsiMetaData> void registerMetaData(ElementFilter filter, Class<T> metadataDescriptorClass) {
    addMetadataBinding(filter, metadataDescriptorClass);
  }

  /** The metadata of the first binding whose filter takes the element; null where none does. */
  public static PsiMetaData getMeta(PsiElement element) {
    for (Object[] binding : new ArrayList<>(bindings())) {
      if (((ElementFilter)binding[0]).isAcceptable(element, element)) {
        try {
          PsiMetaData data = (PsiMetaData)((Class<?>)binding[1]).getDeclaredConstructor().newInstance();
          data.init(element);
          return data;
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return null;
  }

  public static PsiMetaData getMetaBase(PsiElement element) {
    return getMeta(element);
  }
}
