// Stand-in for Connect SDK's ServiceCommandError: why a connection to a stand-in TV or a command failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {

    public ServiceCommandError(String message) {
        super(message);
    }
}
