// Stand-in for the Lobi SDK's API error kinds.
package com.melvodor.lobi.libnakamap.exception;

public class LobiJSONError {

    public enum Errors {
        GENERAL_ERROR
    }
}
