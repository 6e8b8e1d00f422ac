/*
 * Builds MicroProfile starter projects in the new-project wizard. It requests the service's
 * support matrix and parses its JSON into options. In the matrix, each version maps to a sorted
 * list of servers and to a set of specifications. Parsing selects the last version in sorted order
 * and wires a listener so the server list is refreshed whenever the version changes. A
 * dependency's availability is checked against the selected version, with an optional message
 * naming every version that supports it. Root-model setup picks the module JDK or falls back to
 * the project SDK.
 */
package com.intellij.cdi.microprofile.starter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.frameworks.starters.WebStarterApplicationInfoStep;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.frameworks.starters.WebStarterProjectDownloader;
import com.intellij.frameworks.starters.utils.DependencyAvailabilityVerificationResult;
import com.intellij.frameworks.starters.utils.OneActionListDataListener;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.RequestBuilder;

import icons.JavaeeCdiIcons;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class MicroprofileModuleBuilder extends WebStarterModuleBuilder<MicroprofileOptions> {
  /**
   * This maps server ids from the service to display names. Any id not listed here gets a name
   * built by generateDisplayTitleFromId.
   */
  private static final Map<String, String> knownServerId2DisplayName = new ContainerUtil.ImmutableMapBuilder<String, String>()
    .put("KUMULUZEE", "KumuluzEE")
    .put("QUARKUS", "Quarkus")
    .put("LIBERTY", "Open Liberty")
    .put("PAYARA_MICRO", "Payara Micro")
    .put("HELIDON", "Helidon")
    .put("THORNTAIL_V2", "Thorntail V2")
    .put("TOMEE", "Apache TomEE")
    .put("WILDFLY_SWARM", "WildFly Swarm")
    .build();

  @Override
  protected WebStarterApplicationInfoStep<MicroprofileOptions> createApplicationInfoStep(WizardContext context) {
    return new MicroprofileApplicationInfoStepImpl(this, context);
  }

  @NotNull
  @Override
  public DependencyAvailabilityVerificationResult isDependencyAvailable(WebStarterOptions.Option dependency,
                                                                        boolean needExplanation) {
    final String selectedVersion = getOptions().versionsComboBoxModel.getSelected();
    // A selection is expected to exist because parsing selects a version as soon as the list is
    // filled.
    assert selectedVersion != null;

    final MicroprofileSupportMatrix supportMatrix = getOptions().supportMatrix;
    final boolean isAvailable = supportMatrix.isDependencySupportedBy(selectedVersion, dependency);
    String explanation = null;
    // The scan over all versions runs only when the dependency is unavailable and the caller asked
    // for an explanation.
    if (!isAvailable && needExplanation) {
      final List<String> versionsThatSupport = new ArrayList<>();
      // allVersions was sorted during parsing, so the supporting versions come out in that same
      // string order.
      for (String eachVersion : supportMatrix.allVersions) {
        if (supportMatrix.isDependencySupportedBy(eachVersion, dependency)) {
          versionsThatSupport.add(eachVersion);
        }
      }
      explanation = CdiBundle.message("message.specification.is.not.supported.by.version.but.supported.by.versions",
              selectedVersion, versionsThatSupport.toString());
    }
    return new DependencyAvailabilityVerificationResult(isAvailable, explanation);
  }

  @Override
  public String getDependenciesValidWord(boolean isPlural, boolean isCapitalLetter) {
    if (isPlural) {
      if (isCapitalLetter) return CdiBundle.message("word.specification.plural.capitalized");
      else return CdiBundle.message("word.specification.plural");
    }
    else {
      if (isCapitalLetter) return CdiBundle.message("word.specification.capitalized");
      else return CdiBundle.message("word.specification");
    }
  }

  @NotNull
  @Override
  public String getBuilderId() {
    return "microprofile";
  }

  @Override
  public String getDescription() {
    return CdiBundle.message("description.for.microprofile.project.starter");
  }

  @Override
  public String getPresentableName() {
    return CdiBundle.message("presentable.name.microprofile");
  }

  @Override
  public Icon getNodeIcon() {
    return JavaeeCdiIcons.Microprofile;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) {
    // The module JDK is preferred and the project SDK is the fallback. If both are null, the SDK
    // is left unset.
    Sdk sdk = getModuleJdk() != null ?
        getModuleJdk() : ProjectRootManager.getInstance(modifiableRootModel.getProject()).getProjectSdk();
    if (sdk != null) {
      modifiableRootModel.setSdk(sdk);
    }

    // A content entry is added whether or not an SDK was found.
    doAddContentEntry(modifiableRootModel);
  }

  @Override
  public String getDefaultServiceUrl() {
    return "https://start.microprofile.io";
  }

  @Override
  protected boolean isReformatAfterCreation(Project project) {
    return true;
  }

  @Override
  protected WebStarterProjectDownloader<MicroprofileOptions> createDownloader() {
    return new MicroprofileProjectDownloader(this);
  }

  @Override
  public MicroprofileOptions parseOptionsDataJson(final JsonElement rootElement) {
    return doParseOptionsDataJson(rootElement);
  }

  @NotNull
  private static MicroprofileOptions doParseOptionsDataJson(final JsonElement rootElement) {
    final MicroprofileOptions options = new MicroprofileOptions();
    // The matrix must be parsed first, because the version list and the server refresh both read
    // it.
    options.supportMatrix = parseSupportMatrix(rootElement);

    final List<String> allVersions = options.supportMatrix.allVersions;
    options.versionsComboBoxModel.add(allVersions);
    // This picks the last version in lexicographic order; for example, ["1.3", "2.0", "3.0"]
    // selects "3.0". An empty configs object makes get(-1) throw.
    options.versionsComboBoxModel.setSelectedItem(allVersions.get(allVersions.size() - 1));
    // The server list is filled for the initial selection here, because the listener is attached
    // afterwards and reacts only to later changes.
    options.refreshServersComboBoxModel();
    options.versionsComboBoxModel.addListDataListener(new OneActionListDataListener(options::refreshServersComboBoxModel));
    return options;
  }

  private static MicroprofileSupportMatrix parseSupportMatrix(final JsonElement rootElement) {
    final MicroprofileSupportMatrix supportMatrix = new MicroprofileSupportMatrix();
    // Each descriptions entry maps a spec id to a "Name - description" string. A missing key makes
    // get return null, which then fails on getAsJsonObject.
    final JsonObject jsonSpecsDescriptions = rootElement.getAsJsonObject().get("descriptions").getAsJsonObject();
    for (Map.Entry<String, JsonElement> entry : jsonSpecsDescriptions.entrySet()) {
      final WebStarterOptions.Option specification = parseSpecification(entry);
      supportMatrix.allSpecifications.put(specification.id, specification);
    }

    // Each configs entry maps a version name to an object holding supportedServers and specs
    // arrays.
    final JsonObject jsonVersions = rootElement.getAsJsonObject().get("configs").getAsJsonObject();
    for (Map.Entry<String, JsonElement> jsonConfigEntry : jsonVersions.entrySet()) {
      final String versionName = jsonConfigEntry.getKey();
      supportMatrix.allVersions.add(versionName);

      final JsonObject versionEntry = jsonConfigEntry.getValue().getAsJsonObject();

      final JsonArray jsonSupportedServers = versionEntry.get("supportedServers").getAsJsonArray();
      final List<WebStarterOptions.Option> serversForVersion = new ArrayList<>();
      for (JsonElement jsonServer : jsonSupportedServers) {
        final String serverId = jsonServer.getAsString();
        // One Option instance per server id is reused across all versions, so allServers holds
        // each id only once.
        WebStarterOptions.Option server = supportMatrix.allServers.get(serverId);
        if (server == null) {
          final String serverDisplayName = generateServerDisplayName(serverId);
          server = new WebStarterOptions.Option(serverId, serverDisplayName, "");
          supportMatrix.allServers.put(serverId, server);
        }
        serversForVersion.add(server);
      }
      // Each version's servers are ordered by display name, not by the order they appear in the
      // JSON.
      serversForVersion.sort(Comparator.comparing(server -> server.display));
      supportMatrix.version2servers.put(versionName, serversForVersion);

      final JsonArray supportedSpecs = versionEntry.get("specs").getAsJsonArray();
      final Set<WebStarterOptions.Option> specsForVersion = new HashSet<>();
      for (JsonElement jsonSpec : supportedSpecs) {
        final String specName = jsonSpec.getAsString();
        WebStarterOptions.Option specification = supportMatrix.allSpecifications.get(specName);
        // A spec id without a description gets a fresh Option that uses the id as its name and has
        // an empty description. It is not added to allSpecifications.
        if (specification == null) {
          specification = new WebStarterOptions.Option(specName, specName, "");
        }
        specsForVersion.add(specification);
      }
      supportMatrix.version2specifications.put(versionName, specsForVersion);
    }

    // Sorting happens after every config has been read, because versions are added in the JSON
    // entry order.
    supportMatrix.allVersions.sort(String::compareTo);
    return supportMatrix;
  }

  @NotNull
  private static WebStarterOptions.Option parseSpecification(Map.Entry<String, JsonElement> entry) {
    final String key = entry.getKey();
    final String value = entry.getValue().getAsString();
    boolean success = false;

    String specPresentableName = "<error>";
    String specDescription = "<error>";

    // The first hyphen divides the name from the description; for example, "Config - Externalized
    // configuration" gives the name "Config" and the description "Externalized configuration".
    final int indexOfDivider = value.indexOf('-');
    // These bounds reject a hyphen at the very start or the very end of the value, since either
    // would leave one side empty.
    if (indexOfDivider > 0 && indexOfDivider+1 < value.length()) {
      specPresentableName = value.substring(0, indexOfDivider).trim();
      specDescription = value.substring(indexOfDivider+1).trim();
      if (StringUtil.isNotEmpty(specPresentableName) && StringUtil.isNotEmpty(specDescription)) {
        success = true;
      }
    }

    if (!success) {
      // On failure, the raw id becomes the name and the whole value becomes the description.
      specPresentableName = key;
      specDescription = value;
    }

    specDescription = StringUtil.capitalize(specDescription);

    return new WebStarterOptions.Option(key, specPresentableName, specDescription);
  }

  private static String generateServerDisplayName(final String serverId) {
    String displayName = knownServerId2DisplayName.get(serverId);
    if (displayName == null) {
      displayName = generateDisplayTitleFromId(serverId);
    }
    return displayName;
  }

  @NotNull
  private static String generateDisplayTitleFromId(String serverId) {
    // The id is split on spaces and underscores, and each word becomes lower case with a capital
    // first letter; for example, "MY_SERVER" becomes "My Server".
    final String[] words = serverId.split("[ _]");
    for (int i = 0; i < words.length; i++) {
      words[i] = StringUtil.capitalize(StringUtil.toLowerCase(words[i]));
    }
    return String.join(" ", words);
  }

  @Override
  public String getHelpId() {
    return "microprofile.project";
  }

  @Override
  public RequestBuilder prepareOptionsDataRequestBuilder(String serviceUrl) {
    // The endpoint path is appended to whatever base URL is passed in.
    return HttpRequests.request(serviceUrl + "/api/2/supportMatrix");
  }
}
