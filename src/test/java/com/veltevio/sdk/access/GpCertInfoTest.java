/*
 * Checks GpCertInfo's validity rule and the fields its JSON form carries, including the defaults
 * of fields left unset.
 */
package com.veltevio.sdk.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpCertInfoTest {

    @Test
    public void anySetFieldMakesItValidButNotANegativeAge() {
        // With no field set it is invalid, and a negative age on its own keeps it invalid, while
        // any other set field makes it valid, even a negative id type.
        assertFalse(new GpCertInfo().isValid());
        assertFalse(new GpCertInfo().setAge(-3).isValid());
        assertTrue(new GpCertInfo().setAge(18).isValid());
        assertTrue(new GpCertInfo().setId_type(-1).isValid());
        assertTrue(new GpCertInfo().setBirthday("20000101").isValid());
    }

    @Test
    public void toJsonCarriesEveryField() throws Exception {
        // Fields left unset come out at their defaults: id_type 0 and an empty birthday.
        JSONObject json = new GpCertInfo().setAge(20).setOversea(true).setId("110").setVerify_status(2).toJson();
        assertEquals(20, json.getInt("age"));
        assertTrue(json.getBoolean("oversea"));
        assertEquals("110", json.getString("id"));
        assertEquals(2, json.getInt("verify_status"));
        assertEquals(0, json.getInt("id_type"));
        assertEquals("", json.getString("birthday"));
    }
}
