// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit;

/** The kit's own input-bar module, registered from the start. */
public class DefaultExtensionModule implements IExtensionModule {
}
