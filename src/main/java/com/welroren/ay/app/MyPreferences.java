/*
 * Wraps the AppPreferences key-value store with typed accessors for an install id, a user id, the
 * last location and two phone numbers, all stored as strings. Every read supplies an empty string
 * as the default when its key was never written.
 */
package com.welroren.ay.app;

import android.content.Context;

import com.fenrilio.helper.app.AppPreferences;

import java.util.UUID;

public class MyPreferences extends AppPreferences
{

    public MyPreferences(Context context, String name) {
        super(context, name);
    }

    /**
     * The first call creates and saves a random UUID, so later calls on the same storage return
     * that same value.
     */
    public String getUUID()
    {
        String uuid = getString("UUID", "");
        if (uuid.equals(""))
        {
            uuid = UUID.randomUUID().toString();
            putString("UUID", uuid);
        }
        return uuid;
    }

    public void saveUID(String UID)
    {
        putString("UID", UID);
    }

    /**
     * An empty result means no user id is saved; MyLocation uses this to decide whether to upload
     * coordinates.
     */
    public String readUID()
    {
        return getString("UID","");
    }

    public void saveLatitude(String Latitude)
    {
        putString("Latitude", Latitude);
    }

    public String readLatitude()
    {
        return getString("Latitude","");
    }

    public void saveLongitude(String Longitude)
    {
        putString("Longitude", Longitude);
    }

    public String readLongitude()
    {
        return getString("Longitude","");
    }

    public void saveTel(String tel)
    {
        putString("tel", tel);
    }

    public String readTel()
    {
        return getString("tel","");
    }

    public void savetelephone(String telephone)
    {
        putString("telephone", telephone);
    }

    public String readtelephone()
    {
        return getString("telephone","");
    }
}
