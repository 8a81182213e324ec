/*
 * Empty interface with no methods; it only provides a type name.
 */
package com.jd.lib.threedproduct.view.xview;

public interface XViewMarker {
}
