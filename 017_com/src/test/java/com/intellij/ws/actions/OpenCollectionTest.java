package com.intellij.ws.actions;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class OpenCollectionTest {
  /** The examples are listed by the bundle's name for a file, else by the file name in words. */
  @Test
  void collectionFilesAreNamedByTheBundleElseByTheirWords() {
    assertEquals("POST Requests", HttpRequestOpenCollectionAction.getCollectionName("post-requests.http"));
    assertEquals("Get Requests", HttpRequestOpenCollectionAction.getCollectionName("get-requests.http"));
    assertEquals("Requests With Authorization", HttpRequestOpenCollectionAction.getCollectionName("requests-with-authorization.http"));
  }
}
