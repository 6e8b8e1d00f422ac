// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi.impl;

import com.intellij.lang.properties.psi.PropertiesFile;

/** A properties file's tree. */
public class PropertiesFileImpl implements PropertiesFile {
}
