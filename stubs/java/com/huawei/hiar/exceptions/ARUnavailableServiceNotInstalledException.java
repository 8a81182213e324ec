/*
 * Stand-in for the AR service's "unavailable" error of this name, which ARSession's constructor may
 * throw on a device; the stand-in session never throws it.
 */
package com.huawei.hiar.exceptions;

public class ARUnavailableServiceNotInstalledException extends RuntimeException {
}
