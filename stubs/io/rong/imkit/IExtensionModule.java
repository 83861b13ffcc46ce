// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): the kit layer over io.rong.imlib (see io.rong.imlib.ImHub). Only the members the app calls.
package io.rong.imkit;

/** A module that adds to the conversation screen's input bar. */
public interface IExtensionModule {
}
