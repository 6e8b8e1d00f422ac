/*
 * Appends a reference to a saved response file to a request in a scratch file. It writes a "<>
 * name" line into the document. When the request already lists such lines, the new one goes before
 * the first of them; otherwise it goes after the end of the request.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.ws.http.request.psi.HttpDifferenceFile;
import com.intellij.ws.http.request.psi.HttpRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpScratchRequestPostProcessor extends HttpRequestFilePostProcessor {
  public HttpScratchRequestPostProcessor(@NotNull SmartPsiElementPointer<HttpRequest> request) {
    super(request);
  }

  @Override
  protected void updateRequest(@NotNull Document document, @NotNull HttpRequest request, @Nullable String responseFileName) {
    // A null or empty file name leaves the document unchanged.
    if (StringUtil.isNotEmpty(responseFileName)) {
      String text = "<> " + responseFileName;
      List<HttpDifferenceFile> diffFiles = request.getDifferenceFileList();
      if (!diffFiles.isEmpty()) {
        int offset = diffFiles.get(0).getTextRange().getStartOffset();
        // Inserting at the first line's start offset, with a trailing newline, pushes the older
        // entries down. For example, "r.json" becomes "<> r.json\n" above them.
        document.insertString(offset, text + "\n");
      }
      else {
        int offset = request.getTextRange().getEndOffset();
        // The two leading newlines put a blank line between the request text and the new
        // reference.
        document.insertString(offset, "\n\n" + text);
      }
    }
  }
}
