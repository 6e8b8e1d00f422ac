/*
 * Fetches a starter service's options over HTTP and turns the JSON reply into the builder's
 * options object, reporting each stage on the progress indicator. The builder supplies both the
 * request and the parser. A failure to open the reply, or a runtime error while parsing, is
 * rethrown as an IOException.
 */
package com.intellij.frameworks.starters;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.io.HttpRequests;

import java.io.IOException;

/**
 * Loads a starter service's options: the builder names the request and parses the JSON it answers.
 */
class WebStarterOptionsLoader<T extends WebStarterOptions> {
  private static final Logger LOG = Logger.getInstance(WebStarterOptionsLoader.class);

  private final String myServiceUrl;
  private final WebStarterModuleBuilder<T> myBuilder;

  WebStarterOptionsLoader(String serviceUrl, WebStarterModuleBuilder<T> builder) {
    myServiceUrl = serviceUrl;
    myBuilder = builder;
  }

  T loadOptions(ProgressIndicator indicator) throws IOException {
    indicator.setText(FrameworksStartersBundle.message("message.state.connecting.to.service", myServiceUrl));
    return myBuilder.prepareOptionsDataRequestBuilder(myServiceUrl).connect(request -> {
      indicator.setText(FrameworksStartersBundle.message("message.state.retrieving.options", myBuilder.getPresentableName()));
      JsonReader reader;
      try {
        reader = new JsonReader(request.getReader(indicator));
      }
      catch (IOException e) {
        // Rewraps the error with a message that HttpRequests builds from the request, and keeps
        // the original as the cause.
        throw new IOException(HttpRequests.createErrorMessage(e, request, false), e);
      }
      try {
        // Lenient mode lets Gson accept JSON that is not strictly well formed instead of failing.
        reader.setLenient(true);
        JsonElement json = JsonParser.parseReader(reader);
        return myBuilder.parseOptionsDataJson(json);
      }
      catch (RuntimeException e) {
        LOG.info("Error processing JSON response from " + myServiceUrl, e);
        throw new IOException(FrameworksStartersBundle.message("message.error.parsing.json.response"), e);
      }
    });
  }
}
