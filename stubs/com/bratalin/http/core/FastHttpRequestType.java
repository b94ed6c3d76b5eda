/*
 * Stand-in for the BrataLin framework's request types: JSON_MAP sends the parameters as a JSON body.
 */
package com.bratalin.http.core;

public enum FastHttpRequestType {
    JSON_MAP
}
