package com.dorlebex.sdk.api.structure;

import org.json.JSONObject;

/**
 * One install event; params is JSON text whose "appId" field names the app it belongs to.
 */
public class InstallRecord {

    private final String params;

    public InstallRecord(String params) {

        this.params = params;
    }

    public String getParams() {

        return params;
    }

    /**
     * Null when params is not JSON or has no "appId".
     */
    public String getAppId() {

        try {

            // With a null fallback a missing "appId" gives null; a non-string value comes back as
            // its text.
            return new JSONObject(params).optString("appId", null);

        } catch (Exception e) {

            // Text that does not parse as a JSON object ends here.
            return null;
        }
    }
}
