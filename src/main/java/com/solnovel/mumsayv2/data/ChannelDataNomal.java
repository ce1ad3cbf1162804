/*
 * Loads the channel list of one edition from a local JSON text file and turns each array element
 * into a ChannelPojoNomal. getSubscription asks getWelcomeFile for the file, reads it whole, then
 * parses it. A missing or unreadable file, or bad JSON, gives an empty or shortened list rather
 * than an exception. getWelcomeFile picks external storage when it is mounted and a fixed internal
 * path otherwise, so the same Version can map to different files depending on storage state.
 */
package com.solnovel.mumsayv2.data;

import android.os.Environment;
import android.util.Log;

import com.solnovel.mumsayv2.pojo.ChannelPojoNomal;
import com.solnovel.mumsayv2.utils.TagConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelDataNomal {

    public static List<ChannelPojoNomal> getSubscription(String Version) {

        List<ChannelPojoNomal> data = new ArrayList<ChannelPojoNomal>();

        File myFile = getWelcomeFile(Version);

        // Lines are appended with their line breaks dropped.
        StringBuffer sb = new StringBuffer();

        try {
            BufferedReader br = new BufferedReader(new FileReader(myFile));

            while (true) {

                String line = br.readLine();

                if (line == null)
                    break;

                sb.append(line);
            }

            br.close();

        } catch (Exception e) {

            // When the file is missing, the FileReader constructor throws and only this log line
            // is written. sb stays empty, so the parse below fails and an empty list is returned.
            Log.e(TagConfig.TagRD, "error");
        }


        try {

            // Expects a top-level array of objects, each holding Id, TypeName, AppIcon, IsOrdered
            // and EnglishName. A missing key throws out of the loop, and the channels already
            // added are kept.
            JSONArray jsonArray = new JSONArray(sb.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int Channel_ID = jsonObject.getInt("Id");
                String Channel_TypeName = jsonObject.getString("TypeName");
                String Channel_AppIcon = jsonObject.getString("AppIcon");
                boolean Channel_IsOrdered = jsonObject.getBoolean("IsOrdered");
                String Channel_English = jsonObject.getString("EnglishName");

                ChannelPojoNomal pojo = new ChannelPojoNomal();

                pojo.setChannelNomal_ID(Channel_ID);
                pojo.setChannelNomal_TypeName(Channel_TypeName);
                pojo.setChannelNomal_AppIcon(Channel_AppIcon);
                pojo.setChannelNomal_IsOrdered(Channel_IsOrdered);
                pojo.setChannelNomal_EnglishName(Channel_English);

                data.add(pojo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The cached channel list of one edition, which the edition choice and the subscription
     * screen write.
     */
    public static File getWelcomeFile(String Version) {

        String PATH;

        String status = Environment.getExternalStorageState();

        // The storage state decides the directory each time this is called; nothing is cached.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            PATH = Environment.getExternalStorageDirectory() + "/MumMumSay/Welcome";

        } else {
            PATH = "/data/data/com.solnovel.mamashuo";
        }

        // For Version "2" with storage mounted this gives <external
        // root>/MumMumSay/Welcome/Welcome2.txt; otherwise it gives Welcome2.txt directly under the
        // internal path.
        return new File(PATH + "/Welcome" + Version + ".txt");
    }
}
