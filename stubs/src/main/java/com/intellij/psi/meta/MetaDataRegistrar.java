// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

import com.intellij.psi.filters.ElementFilter;

public abstract class MetaDataRegistrar {
  public abstract <T extends PsiMetaData> void registerMetaData(ElementFilter filter, Class<T> metadataDescriptorClass);
}
