// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.meta;

public interface MetaDataContributor {
  void contributeMetaData(MetaDataRegistrar registrar);
}
