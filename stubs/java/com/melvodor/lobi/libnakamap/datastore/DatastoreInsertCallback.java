// Stand-in for the Lobi SDK's datastore insert callback.
package com.melvodor.lobi.libnakamap.datastore;

public interface DatastoreInsertCallback {
    void onExecuted(long numInserted);

    void onError(String message);
}
