/*
 * Plugs Quarkus into the generic web-starter wizard by supplying the application-info step, the
 * downloader, labels, icon, help id and default service URL. The wizard's extension catalogue
 * comes from serviceUrl/api/extensions. parseOptionsDataJson turns that JSON array into a fresh
 * QuarkusOptions whose extension groups and per-id data drive dependency selection and the
 * download. setupRootModel then configures the new module's SDK and content root.
 */
package com.intellij.quarkus.starter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.frameworks.starters.WebStarterApplicationInfoStep;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.frameworks.starters.WebStarterProjectDownloader;
import com.intellij.frameworks.starters.utils.DependencyAvailabilityVerificationResult;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.quarkus.QuarkusBundle;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.RequestBuilder;

import icons.QuarkusIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class QuarkusModuleBuilder extends WebStarterModuleBuilder<QuarkusOptions> {

  @Override
  protected WebStarterApplicationInfoStep<QuarkusOptions> createApplicationInfoStep(WizardContext wizardContext) {
    return new QuarkusApplicationInfoStepImpl(this, wizardContext);
  }

  @Override
  @NotNull
  public DependencyAvailabilityVerificationResult isDependencyAvailable(WebStarterOptions.Option dependency,
                                                                        boolean needExplanation) {
    // all dependencies are valid there
    return new DependencyAvailabilityVerificationResult(true, null);
  }

  @Override
  public String getDependenciesValidWord(boolean isPlural, boolean isCapitalLetter) {
    // Picks one of four bundle keys. For example, plural and capitalized gives
    // word.extension.plural.capitalized.
    if (isPlural) return isCapitalLetter ? QuarkusBundle.message("word.extension.plural.capitalized") : QuarkusBundle.message("word.extension.plural");
    return isCapitalLetter ? QuarkusBundle.message("word.extension.capitalized") : QuarkusBundle.message("word.extension");
  }

  @Override
  public String getDefaultServiceUrl() {
    return "https://code.quarkus.io";
  }

  @Override
  protected boolean isReformatAfterCreation(Project project) {
    return true;
  }

  @Override
  protected WebStarterProjectDownloader<QuarkusOptions> createDownloader() {
    return new QuarkusProjectDownloader(this);
  }

  @Override
  public QuarkusOptions parseOptionsDataJson(JsonElement json) {
    return doParseJson(json);
  }

  @Override
  public RequestBuilder prepareOptionsDataRequestBuilder(String serviceUrl) {
    // The service URL is used as given here, while the downloader trims a trailing slash first.
    return HttpRequests.request(serviceUrl + "/api/extensions");
  }

  @Override
  public String getHelpId() {
    return "quarkus.project";
  }

  @Override
  public boolean isDependencyMustBeSelected(WebStarterOptions.Option dependency) {
    // Reads the isDefault flag that parseDependencies stored for this id, so extensions the
    // service marks as default must be selected.
    return getOptions().dependencyId2ExternalData.get(dependency.id).isDefault;
  }

  @NotNull
  @Override
  public String getBuilderId() {
    return "quarkus";
  }

  @Override
  public String getDescription() {
    return QuarkusBundle.message("description.for.quarkus.project.starter");
  }

  @Override
  public String getPresentableName() {
    return QuarkusBundle.message("presentable.name.quarkus");
  }

  @Override
  public Icon getNodeIcon() {
    return QuarkusIcons.Quarkus;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) {
    // The module JDK wins; otherwise the project SDK is used. If both are null, the root model's
    // SDK is left unchanged.
    final Sdk moduleJdk = getModuleJdk();
    final Sdk sdk = moduleJdk != null
            ? moduleJdk
            : ProjectRootManager.getInstance(modifiableRootModel.getProject()).getProjectSdk();
    if (sdk != null) {
      modifiableRootModel.setSdk(sdk);
    }

    doAddContentEntry(modifiableRootModel);
  }

  @NotNull
  private static QuarkusOptions doParseJson(JsonElement json) {
    final QuarkusOptions result = new QuarkusOptions();
    parseDependencies(json, result);
    return result;
  }

  /**
   * Expects a JSON array of objects, each with category, id, shortId, name, description and
   * default. Extensions that share a category land in one multi-select group.
   */
  private static void parseDependencies(JsonElement json, QuarkusOptions result) {
    final HashMap<String, WebStarterOptions.MultiSelectGroup> group2Options = new HashMap<>();
    final JsonArray extensions = json.getAsJsonArray();
    for (JsonElement elementAsJson : extensions) {
      final JsonObject extension = elementAsJson.getAsJsonObject();
      final String category = extension.get("category").getAsString();
      final String id = extension.get("id").getAsString();
      final String shortId = extension.get("shortId").getAsString();
      final String name = extension.get("name").getAsString();
      final String description = extension.get("description").getAsString();
      final boolean isDefault = extension.get("default").getAsBoolean();
      // A group is created on the first extension of each category. For example, three Web
      // extensions and one Data extension give two groups, holding three options and one option.
      WebStarterOptions.MultiSelectGroup group = group2Options.get(category);
      if (group == null) {
        group = new WebStarterOptions.MultiSelectGroup(category, new ArrayList<>());
        group2Options.put(category, group);
      }
      group.options.add(new WebStarterOptions.Option(id, name, description));
      // Keyed by the full id, which the later lookups in isDependencyMustBeSelected and the
      // downloader use. A repeated id replaces the earlier entry while a second option is still
      // added.
      result.dependencyId2ExternalData.put(id, new QuarkusOptions.ExternalExtensionData(shortId, isDefault));
    }
    // Group order follows HashMap iteration, not the order of categories in the JSON.
    result.dependencies = Arrays.asList(group2Options.values().toArray(new WebStarterOptions.MultiSelectGroup[0]));
  }
}
