/*
 * Names the kind of content an upload handles.
 */
package com.example.lxhz.dto.upload;

public enum UploadType {

    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
}
