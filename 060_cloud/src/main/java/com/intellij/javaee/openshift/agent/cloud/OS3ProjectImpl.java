/*
 * Adapts an OpenShift REST client project to OS3Project. Its Service resources are read once, when
 * the object is built, and each is wrapped in an OS3ServiceImpl that shares this project's
 * context.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.openshift.restclient.model.IProject;
import com.openshift.restclient.model.IService;

import java.util.ArrayList;
import java.util.List;

public class OS3ProjectImpl extends OS3ApplicationBase implements OS3Project {
    private final OS3Service[] myServices;


    public OS3ProjectImpl(IProject project, OS3Context context) {
        // A project adds no properties of its own beyond what the base class shows.
        super(project, context, new OS3ApplicationProperty[0]);
        // This is a snapshot taken at construction, so services added later on the server do not
        // appear here.
        myServices = wrapServices(project.getResources("Service"));
    }

    private OS3Service[] wrapServices(List<IService> services) {
        List<OS3Service> result = new ArrayList<>();
        for (IService iService : services) {
            result.add(new OS3ServiceImpl(iService, getContext()));
        }
        return result.toArray(new OS3Service[0]);
    }

    @Override
    public OS3Service[] getServices() {
        return myServices;
    }

    @Override
    public String getWebUrl() {
        // Projects report no web URL, so callers must handle null.
        return null;
    }
}
