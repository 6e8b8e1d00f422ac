// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

public enum ExternalSystemSourceType {
  SOURCE, TEST, RESOURCE, TEST_RESOURCE
}
