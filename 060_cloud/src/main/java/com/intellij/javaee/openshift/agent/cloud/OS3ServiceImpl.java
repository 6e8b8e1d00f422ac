/*
 * Adapts an OpenShift service to OS3Service. Its port, cluster IP and selector become display
 * properties, and its pods are wrapped in OS3PodImpl objects that share the same context.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyImpl;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.openshift.restclient.model.IPod;
import com.openshift.restclient.model.IService;

import java.util.ArrayList;
import java.util.List;

public class OS3ServiceImpl extends OS3ApplicationBase implements OS3Service {
    private final OS3Pod[] myPods;

    public OS3ServiceImpl(IService service, OS3Context context) {
        // wrapSpecific must be static because it runs as a super-constructor argument, before any
        // instance state exists.
        super(service, context, wrapSpecific(service));
        // Pods are wrapped after super so that getContext() from the base class is available, and
        // the list is fixed at construction.
        myPods = wrapPods(service.getPods());
    }

    @Override
    public OS3Pod[] getPods() {
        return myPods;
    }

    /**
     * The selector is shown through its toString form, and the numeric port is turned into text
     * with String.valueOf.
     */
    private static OS3ApplicationProperty[] wrapSpecific(IService service) {
        return new OS3ApplicationProperty[]{
                new OS3ApplicationPropertyImpl("Container Port", String.valueOf(service.getPort())),
                new OS3ApplicationPropertyImpl("IP", service.getClusterIP()),
                new OS3ApplicationPropertyImpl("Selector", service.getSelector().toString())
        };
    }
    private OS3Pod[] wrapPods(List<IPod> pods) {
        List<OS3Pod> result = new ArrayList<>();
        for (IPod pod : pods) {
            result.add(new OS3PodImpl(pod, getContext()));
        }
        return result.toArray(new OS3Pod[0]);
    }
}
