package com.ralvevik.cmp.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvevik.cmp.entity.PrivilegeEntity;

import org.json.JSONObject;
import org.junit.Test;

public class CMPPrivilegeManagerTest {

    @Test
    public void privilegeComesFromWrittenValues() throws Exception {
        CMPPrivilegeManager.jsonObject = null;
        assertFalse(CMPPrivilegeManager.getPrivilege().isHasColNew());

        // as CMPPrivilegePlugin's "writePrivilege" stores it
        CMPPrivilegeManager.jsonObject = new JSONObject("{\"values\":{\"hasColNew\":true,\"hasAddressBook\":true}}");
        PrivilegeEntity privilege = CMPPrivilegeManager.getPrivilege();
        assertTrue(privilege.isHasColNew());
        assertTrue(privilege.isHasAddressBook());
    }
}
