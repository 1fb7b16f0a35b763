/*
 * Reads feature privileges from the shared static JSON object. It copies the "hasColNew" and
 * "hasAddressBook" booleans out of its "values" object into a new PrivilegeEntity. Keys that are
 * missing, or JSON that fails to parse, leave the entity's defaults in place.
 */
package com.ralvevik.cmp.manager;

import com.ralvevik.cmp.entity.PrivilegeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPPrivilegeManager {
    /**
     * Must be assigned before getPrivilege is called; while it is null, getPrivilege returns an
     * entity with hasColNew false.
     */
    public static JSONObject jsonObject ;

    public static PrivilegeEntity getPrivilege(){
        PrivilegeEntity entity = new PrivilegeEntity();
        entity.setHasColNew(false);
        if (jsonObject != null){
            try {
                // getJSONObject throws JSONException when "values" is absent or not an object; the
                // catch then returns the defaults.
                JSONObject valuesObj = jsonObject.getJSONObject("values");
                if (valuesObj != null){
                    if (valuesObj.has("hasColNew")) {
                        // getBoolean also accepts the strings "true" and "false". Any other value
                        // throws, which skips the hasAddressBook read below.
                        boolean hasColNew = valuesObj.getBoolean("hasColNew");
                        entity.setHasColNew(hasColNew);
                    }
                    if (valuesObj.has("hasAddressBook")){
                        boolean hasAddressBook = valuesObj.getBoolean("hasAddressBook");
                        entity.setHasAddressBook(hasAddressBook);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }
}
