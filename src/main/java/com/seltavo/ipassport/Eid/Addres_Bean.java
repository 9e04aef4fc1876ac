/*
 * Lazily created, process-wide holder of a name-to-string-list map. CityChooseActivity fills it
 * while parsing and reads a list back for each tapped row.
 */
package com.seltavo.ipassport.Eid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Addres_Bean implements Serializable {
    private static Addres_Bean addres_bean ;
    private Map<String,ArrayList<String>> maps;

    public static Addres_Bean getInstans(){
        if (addres_bean == null){
            addres_bean = new Addres_Bean();
        }
        return addres_bean;
    }

    public void setMaps(String string, ArrayList<String> strings){
        if (maps == null){
            maps = new HashMap<>();

        }

        maps.put(string,strings);
    }

    public HashMap<String,ArrayList<String>> getMapsh(){
        // The cast holds because setMaps only ever creates a HashMap. Before the first setMaps
        // call, maps is still null, so this returns null.
        return (HashMap<String, ArrayList<String>>) maps;
    }

}
