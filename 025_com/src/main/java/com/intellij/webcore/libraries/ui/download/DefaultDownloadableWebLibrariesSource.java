/*
 * Turns the provider's downloadable library descriptors into URL-carrying table rows for the
 * download dialog. prepareTableModel asks the provider for the project's file-set versions and
 * converts each one into a DownloadableFileSetDescriptionWithUrlImpl. It then hands the finished
 * list to the caller's callback.
 */
package com.intellij.webcore.libraries.ui.download;

import com.intellij.openapi.project.Project;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.webcore.WebCoreBundle;
import com.intellij.webcore.libraries.LangScriptingContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class DefaultDownloadableWebLibrariesSource extends DownloadableWebLibrariesSource {
  private final LangScriptingContextProvider myProvider;
  private final Project myProject;

  DefaultDownloadableWebLibrariesSource(Project project, LangScriptingContextProvider provider) {
    super(WebCoreBundle.message("library.download.official_libraries_source.name"), true);
    myProvider = provider;
    myProject = project;
  }

  @Override
  public void prepareTableModel(DownloadableFileSetVersions.FileSetVersionsCallback<DownloadableFileSetDescriptionWithUrl> callback) {
    DownloadableFileSetVersions.FileSetVersionsCallback<DownloadableFileSetDescription> versionsCallback = new DownloadableFileSetVersions.FileSetVersionsCallback<>() {
      @Override
      public void onSuccess(@NotNull List<? extends DownloadableFileSetDescription> versions) {
        List<DownloadableFileSetDescriptionWithUrl> result = new ArrayList<>();
        for (DownloadableFileSetDescription description : versions) {
          // The loop keeps the fetched order, so result has exactly one entry per version, in the
          // order the fetch reported them.
          result.add(toDescriptionWithUrl(description, description.getFiles()));
        }
        callback.onSuccess(result);
      }

      private <T extends DownloadableFileDescription> DownloadableFileSetDescriptionWithUrlImpl<T> toDescriptionWithUrl(DownloadableFileSetDescription description,
                                                                                                                       List<T> files) {
        // The URL for a set is the download URL of its first file, so a set with no files makes
        // get(0) throw; the files argument is passed through unchanged.
        return new DownloadableFileSetDescriptionWithUrlImpl<>(description.getName(), description.getVersionString(), description.getFiles().get(0).getDownloadUrl(), files);
      }
    };

    // The adapter overrides only onSuccess, so only successful results reach the caller's callback
    // from here.
    myProvider.getDownloadableLibraryDescriptors(myProject).fetchVersions(versionsCallback);
  }
}
