// Stand-in for the Lobi SDK's cache manager: the data lives on the device, nothing to sync.
package com.melvodor.lobi.libnakamap.cache;

public class CacheManager {

    public static void startSyncCache() {
    }
}
