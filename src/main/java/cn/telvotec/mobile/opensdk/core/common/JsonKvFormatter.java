/*
 * Flattens a JSON object into key=value pairs joined by &, with top-level keys in sorted order.
 * Null and empty values are dropped. A nested object is flattened recursively and inlined as the
 * value. An array of objects becomes its own sorted inner pairs joined by &. Any JSONException,
 * including malformed input, makes the whole result an empty string, while a number or boolean
 * value throws IllegalArgumentException.
 */
package cn.telvotec.mobile.opensdk.core.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式数据格式化为KV序列，按key字母序排列。
 */
public class JsonKvFormatter {

    public static final String PAIR_SEPARATOR = "&"; // KV对之间的分隔符
    public static final String EQUALS_SIGN = "="; // 每个KV键值之间的分隔符

    public JsonKvFormatter() {
    }

    /**
     * 将json串转成KV序列
     * @param jsonString json串
     * @return KV序列串
     */
    public static String toSortedKv(String jsonString){
        // Null or empty input returns an empty string without parsing.
        if ((null == jsonString) || (jsonString.length() <= 0)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            final Iterator<String> it = jsonObject.keys(); // key字段迭代器
            final List<String> sortedKeyList = new ArrayList<>(); //用于存储json格式数据中的key

            while (it.hasNext()){
                sortedKeyList.add(it.next());
            }
            // String natural order is UTF-16 code-unit order, so uppercase keys sort before
            // lowercase ones.
            Collections.sort(sortedKeyList);

            List<String> sortedKvPairList = new ArrayList<>(); //用于对数组部分kv对排序
            StringBuilder paramArraySb = new StringBuilder(); //存放数组部分KV对

            int pairIndex = 0; //避免有value为空串时，出现KV对数量不一致，第一个KV对前拼加& 问题。
            for (int keyIndex = 0; keyIndex < sortedKeyList.size(); keyIndex++){
                final String key = sortedKeyList.get(keyIndex);
                final Object value = jsonObject.get(key);
                // Both Java null and JSONObject.NULL, the JSON null literal, are skipped, so the
                // key does not appear at all.
                if (value == null || JSONObject.NULL.equals(value)){
                    continue;
                }
                String valueStr; //当前kv对的value
                if (value instanceof JSONArray){
                    // The two buffers are reused across keys and cleared here, so pairs from an
                    // earlier array key do not leak in.
                    sortedKvPairList.clear();
                    paramArraySb.delete(0,paramArraySb.length());
                    final JSONArray jsonArray = (JSONArray)value;
                    final int jsonArrayLength = jsonArray.length();
                    for (int arrayIndex=0; arrayIndex<jsonArrayLength; arrayIndex++){
                        // Each array element must be an object; a string or number element throws
                        // JSONException and the whole call returns an empty string.
                        final JSONObject object = jsonArray.getJSONObject(arrayIndex);
                        final Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()){
                            final String arrayKey = iterator.next();
                            final String arrayValue = object.getString(arrayKey);
                            // Pairs with an empty key or an empty value are dropped.
                            if ((!TextUtils.isEmpty(arrayKey)) && (!TextUtils.isEmpty(arrayValue))) {
                                sortedKvPairList.add(arrayKey + EQUALS_SIGN + arrayValue);
                            }
                        }
                    }

                    // Pairs from all elements are sorted together, so element boundaries are lost:
                    // [{"name":"lucy"},{"name":"jack"}] becomes name=jack&name=lucy.
                    Collections.sort(sortedKvPairList);
                    for (int i = 0; i<sortedKvPairList.size(); i++){
                        if ( i == (sortedKvPairList.size() - 1) ){
                            paramArraySb.append(sortedKvPairList.get(i));
                        }else {
                            paramArraySb.append(sortedKvPairList.get(i)).append(PAIR_SEPARATOR);
                        }
                    }
                    valueStr = paramArraySb.toString();
                }else if (value instanceof JSONObject){
                    // The inner pairs are inlined without escaping, for example
                    // {"a":{"c":"2","b":"1"}} gives a=b=1&c=2.
                    valueStr = toSortedKv(value.toString());
                }else if (value instanceof String){
                    valueStr = (String) value;
                }else {
                    // Only JSONException is caught below, so this exception for numbers, booleans
                    // or any other type reaches the caller.
                    throw new IllegalArgumentException("unsupported param type");
                }
                // An empty string, an empty array, or a nested object with nothing left after
                // filtering all drop the key.
                if (valueStr.equals("")){
                    continue;
                }
                if (pairIndex != 0){
                    sb.append(PAIR_SEPARATOR);
                }

                sb.append(key).append(EQUALS_SIGN).append(valueStr);
                pairIndex ++ ;
            }
        } catch (JSONException e) {
            return "";
        }
        return sb.toString();
    }

    private void logJson(String jsonString){
        JSONArray jsonArray;
        System.out.println("jsonString -- " + jsonString);
        try {
            JSONObject jobj = new JSONObject(jsonString);


            //解析name数组部分
            jsonArray = jobj.getJSONArray("name");
            int len = jsonArray.length();
            String nameValue = "";

            for (int i = 0; i < len; i++) {
                JSONObject name = jsonArray.getJSONObject(i);
                String subName = name.getString("name");
                nameValue += subName + " | ";
                System.out.println(Integer.toString(i) + "  aa-- " + nameValue);
            }



            //解析jobj部分
            Iterator ite = jobj.keys();

            String aa = "";
            while (ite.hasNext()){
                String  bb2 = (String)ite.next().toString();
                System.out.println("bb2 = " + bb2);
                String jobjValue = jobj.getString(bb2);
                aa += jobjValue;
                System.out.println(bb2 + " -- " + aa);
            }
            System.out.println("aa2 = " + aa);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    public static void main(String[] args) {
        // The keys sort to frog, namelist, zoo, and the output is
        // frog=青蛙&namelist=name=jack&name=lucy&zoo=上海动物园.
        String str = "{\"zoo\":\"上海动物园\",\"frog\":\"青蛙\",\"namelist\":[{\"name\":\"jack\"},{\"name\":\"lucy\"}]}";
        String result = toSortedKv(str);
        System.out.println("格式化后的KV序列数据：" + result);
    }
}
