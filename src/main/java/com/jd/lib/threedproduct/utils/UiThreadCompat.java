/*
 * Empty subclass, so UiThreadUtil's static helpers can be called under this package's name.
 */
package com.jd.lib.threedproduct.utils;

import com.facebook.react.bridge.UiThreadUtil;

public final class UiThreadCompat extends UiThreadUtil {
}
