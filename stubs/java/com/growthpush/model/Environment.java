// Stand-in for the GrowthPush SDK's environment type.
package com.growthpush.model;

/** Push environment the application is registered in. */
public enum Environment {
    production, development
}
