/*
 * Turns a matched service component into a query result holding a fresh copy of its ServiceInfo,
 * so editing the result leaves the parsed component's info unchanged.
 */
package com.bytedance.mira.pm.component;

import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

/**
 * The component table of services: query results carry a ServiceInfo.
 */
public class ServiceComponentTable extends ComponentTable {
    @Override
    protected ResolveInfo newResolveInfo(PackageParser.Component<?> component, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo(((PackageParser.Service) component).info);
        return ri;
    }
}
