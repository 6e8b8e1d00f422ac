/*
 * Stubs out pre-destroy callbacks and local EJB references for an application client, which this
 * implementation reports as always empty.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.LifecycleCallback;
import com.intellij.javaee.model.xml.client.ApplicationClient;

import java.util.Collections;
import java.util.List;

public abstract class ApplicationClientImpl extends EnvironmentGroupImpl implements ApplicationClient {


  @Override
  public List<LifecycleCallback> getPreDestroys() {
    return Collections.emptyList();
  }

  public LifecycleCallback addPreDestroy() {
    // The add methods are guarded by assertions only; with assertions disabled they return null
    // and add nothing.
    assert false : "must not be called";
    return null;
  }

  @Override
  public List<EjbLocalRef> getEjbLocalRefs() {
    return Collections.emptyList();
  }

  public EjbLocalRef addEjbLocalRef() {
    assert false : "must not be called";
    return null;
  }
}
