/*
 * Describes the helper daemon to the URCap framework. init stores the framework's
 * DaemonContribution and installs the daemon directory as a resource. getExecutable names the
 * program inside that directory, and getDaemon hands back the stored contribution.
 */
package com.briralor.robotHand.impl;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

public class RobotHandDaemonService implements DaemonService {

    private DaemonContribution daemonContribution;

    @Override
    public void init(DaemonContribution daemonContribution) {
        this.daemonContribution = daemonContribution;
        try {
            daemonContribution.installResource(new URL("file:com/briralor/robotHand/impl/daemon/"));
        } catch (MalformedURLException ignored) {
            // The URL is a fixed, well-formed constant
        }
    }
 
    @Override
    public URL getExecutable() {
        try {
            return new URL("file:com/briralor/robotHand/impl/daemon/HelloWorld");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public DaemonContribution getDaemon() {
        // Returns null until init has been called.
        return daemonContribution;
    }
}
