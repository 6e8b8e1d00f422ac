package com.intellij.cdi.highlighting;

/**
 * Listed among the CDI inspections (CdiApplicationComponent); its checks are in no file here, so it keeps the common
 * CDI visitor of its base and reports nothing of its own.
 */
public class CdiDomBeansInspection extends CdiBaseInspection {
}
