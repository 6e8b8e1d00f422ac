/*
 * A module-level service that hands out one fake header element per header name, so that
 * references to the same name resolve to the same element. Elements live in a concurrent set and
 * are tied to a dummy Java file. Files that trigger creation of a header are recorded with their
 * modification stamps. A later request from a recorded file whose stamp has changed clears the
 * whole cache. Disposal clears both collections.
 */
package com.intellij.spring.integration.model.xml.fake;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationHeadersFactory implements Disposable {

  public static SpringIntegrationHeadersFactory getInstance(Module module) {
    return ModuleServiceManager.getService(module, SpringIntegrationHeadersFactory.class);
  }

  /**
   * getOrCreateHeader searches this set by name with a linear scan.
   */
  private final Set<SpringIntegrationHeader> myHeaders = ContainerUtil.newConcurrentSet();

  /**
   * Maps each file that caused a header to be created to that file's modification stamp at the
   * time.
   */
  private final Map<PsiFile, Long> myContributors = ContainerUtil.newConcurrentMap();

  /**
   * An empty in-memory Java file that serves as the containing file of every header, so headers
   * belong to no real configuration file.
   */
  private final PsiFile myDummyFile;
  
  public SpringIntegrationHeadersFactory(Module module) {
    myDummyFile = PsiFileFactory.getInstance(module.getProject()).
      createFileFromText("dummy_headers.java", StdFileTypes.JAVA, "");
  }

  @NotNull
  public SpringIntegrationHeader getOrCreateHeader(String headerName, @NotNull PsiFile containingFile) {
    // TODO: proper update of headers

    final Long recordedStamp = myContributors.get(containingFile);
    // Only recorded files are checked. For example, a file recorded at stamp 5 and now at stamp 6
    // clears all headers and records, so the following lookups build fresh elements.
    if (recordedStamp != null && recordedStamp != containingFile.getModificationStamp()) {
      myHeaders.clear();
      myContributors.clear();
    }

    // An existing element is reused even if another file created it, and in that case the current
    // file is not recorded.
    for (SpringIntegrationHeader header : myHeaders) {
      if (headerName.equals(header.getName())) {
        return header;
      }
    }
    final SpringIntegrationHeader header = new SpringIntegrationHeader(headerName, myDummyFile);
    myHeaders.add(header);
    // Recording the current stamp means the next request from the unchanged file finds the cached
    // element without clearing anything.
    myContributors.put(containingFile, containingFile.getModificationStamp());
    return header;
  }

  @NotNull
  public Set<SpringIntegrationHeader> getHeaders() {
    return myHeaders;
  }

  /**
   * Clears both collections when the module service is disposed.
   */
  public void dispose() {
    myHeaders.clear();
    myContributors.clear();
  }
}
