package com.calvario.teach.model;

/**
 * Wrapper object for the checkUpdateNoLogin response.
 */
public class UpdateResult {
    public AppVersionResult checkAppVersionResultDto;
}
