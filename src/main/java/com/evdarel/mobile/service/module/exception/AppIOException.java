/*
 * An IOException subtype that carries only a description, which is passed straight to the
 * IOException constructor.
 */
package com.evdarel.mobile.service.module.exception;

import java.io.IOException;

public class AppIOException extends IOException {

    public AppIOException(String ioDescription) {
        super(ioDescription);
    }

}
