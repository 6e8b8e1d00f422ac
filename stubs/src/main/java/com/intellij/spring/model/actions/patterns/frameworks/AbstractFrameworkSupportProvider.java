// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks;

/** The base of the frameworks' support providers. */
public class AbstractFrameworkSupportProvider implements FrameworkSupportProvider {
}
