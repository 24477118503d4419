package com.dorlebex.sdk.api.general.utils;

import org.json.JSONObject;

/**
 * Holds the app's properties as one JSON object, a key to each value.
 */
public class AppPropertiesManager {

    private final JSONObject propertiesJson;

    public AppPropertiesManager(JSONObject propertiesJson) {

        // The object is kept as given, not copied, so changes made through getPropertiesJson
        // change these properties too.
        this.propertiesJson = propertiesJson;
    }

    public JSONObject getPropertiesJson() {

        return propertiesJson;
    }
}
