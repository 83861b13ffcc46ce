package com.app.model;

import io.rong.imkit.DefaultExtensionModule;

/** The app's input-bar module, registered by RongCloudEvent in place of the SDK's default one. */
public class SealExtensionModule extends DefaultExtensionModule {
}
