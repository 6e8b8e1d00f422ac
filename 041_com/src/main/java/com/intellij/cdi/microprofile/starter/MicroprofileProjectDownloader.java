/*
 * Builds the download request for a MicroProfile starter project and unpacks the archive that
 * comes back. Artifact, group, version and the selected server become query parameters, followed
 * by one selectedSpecs parameter for each chosen specification. Only the archive's subfolder is
 * extracted into the content entry directory.
 */
package com.intellij.cdi.microprofile.starter;

import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.frameworks.starters.WebStarterProjectDownloader;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Url;
import com.intellij.util.Urls;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MicroprofileProjectDownloader extends WebStarterProjectDownloader<MicroprofileOptions> {

  public MicroprofileProjectDownloader(WebStarterModuleBuilder<MicroprofileOptions> builder) {
    super(builder);
  }

  @Override
  protected Url buildUrl() {
    // Trailing slashes are trimmed so the appended path gets a single separator: a service URL
    // ending in '/' still gives .../api/3/project.
    String serviceUrl = StringUtil.trimTrailing(myBuilder.getServiceUrl(), '/');
    Url url = Urls.newFromEncoded(serviceUrl + "/api/3/project");

    MicroprofileOptions options = myBuilder.getOptions();
    // Insertion order is kept, so the parameters appear in the order they are put below.
    Map<String, String> parameters = new LinkedHashMap<>();

    parameters.put("artifactId", options.artifact);
    parameters.put("groupId", options.group);
    parameters.put("mpVersion", options.versionsComboBoxModel.getSelected());
    if (options.serversComboBoxModel.getSelected() != null) {
      parameters.put("supportedServer", options.serversComboBoxModel.getSelected().id);
    } else {
      Logger.getInstance(MicroprofileProjectDownloader.class).warn("Unexpected state: selected server (runtime) is null.");
    }

    url = url.addParameters(parameters);
    // A map holds one value per key, so each id is added in its own call to get its own
    // selectedSpecs entry.
    for (String selectedDependencyId : options.getSelectedDependenciesIds()) {
      url = url.addParameters(Collections.singletonMap("selectedSpecs", selectedDependencyId));
    }

    return url;
  }

  @Override
  protected void unzip(File tempZipFile, File contentEntryDir) throws IOException {
    unzipSubfolder(tempZipFile, "microprofile_unzipped", contentEntryDir);
  }

}
