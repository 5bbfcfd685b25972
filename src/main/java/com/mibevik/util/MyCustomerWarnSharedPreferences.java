/*
 * Static helpers over one cached SharedPreferences for strings, ints and string lists. The first
 * call opens the file named by filename and stores it in share. Later calls reuse that instance
 * even if another filename is passed, unless getSharedPref is called directly. Lists are stored as
 * the Base64 text of a Java-serialized object, and every write is saved with commit.
 */
package com.mibevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class MyCustomerWarnSharedPreferences {
    public static final String SERIAL_LIST_KEY = "SERIAL_LIST_KEY" ;
    public static final String GOLO_WARN_MYCUSTOMER = "GOLO_WARN_MYCUSTOMER";
    /**
     * Cached instance shared by all methods; each getSharedPref call replaces it.
     */
    public static SharedPreferences share;

    public static  SharedPreferences getSharedPref(Context context,String filename) {
        // Mode 0 is Context.MODE_PRIVATE.
        share = context.getSharedPreferences(filename,0);
        return share;
    }

    public static String getStringValue(Context context,String key,String filename){
        if(share==null){
            getSharedPref(context,filename);
        }
        // Null when the key is absent.
        return share.getString(key,null);
    }

    public static void setString(Context context,String key,String value,String filename){
        if(share==null){
            getSharedPref(context,filename);
        }
        // commit writes synchronously; its boolean result is not checked here.
        share.edit().putString(key, value).commit();
    }

    public static void setInt(Context context,String key,int value,String filename){
        if(share==null){
            getSharedPref(context,filename);
        }
        share.edit().putInt(key, value).commit();
    }

    public static int getIntValue(Context context,String key,String filename){
        if(share==null){
            getSharedPref(context,filename);
        }
        // A missing key gives 0, the same as a stored 0.
        return share.getInt(key,0);
    }


    /**
     * 将List<String>转为String
     * @param StringList
     * @throws IOException
     */
    public static String StringList2String(List<String> StringList) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream  = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(StringList);
        // Base64.DEFAULT may insert line breaks, and String2StringList decodes with the same flag
        // to handle them.
        String StringListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return StringListString;
    }



    /**
     * 将String 转为List<String>
     * @param StringListString
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public static List<String> String2StringList(String StringListString) throws StreamCorruptedException, IOException, ClassNotFoundException{
        // Throws on null input, so getArrayList checks for a missing key before calling this.
        byte[] mobileBytes = Base64.decode(StringListString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // The element type is not checked by the cast; a non-String element only fails when it is
        // read as a String.
        List<String> StringList = (List<String>)objectInputStream.readObject();
        objectInputStream.close();
        return StringList;
    }


    /**
     * 根据键保存list对象
     * @param context
     * @param listValues
     */
    public static void setArrayList(Context context,String key,List<String> listValues,String filename) {
        if(share==null){

            getSharedPref(context,filename);
        }
        try {
            // If serializing fails, the exception is printed and the key is left unchanged.
            share.edit().putString(key, StringList2String(listValues)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据键获取list对象
     * @param context
     * @param key
     */

    public static List<String> getArrayList(Context context,String key,String filename){
        if(share==null){

            getSharedPref(context,filename);
        }
        String  StringListString =share.getString(key,null);
        List<String> StringList=null;
        if (StringListString!=null) {
            try {
                StringList = String2StringList(StringListString);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null means either that the key was absent or that decoding failed with one of the three
        // caught exceptions.
        return StringList;
    }

    /**
     * 传入一个key值是否存在在SharedPreferences里
     *
     * @param context
     * @param key SharedPreferences中的key
     * @return 如果存在返回true,失败返回false
     */
    public static boolean getKeyFlag(Context context,String key,String filename){
        if(share==null){

            getSharedPref(context,filename);

        }
        // Reports whether the key exists, whatever type of value it holds.
        return share.contains(key);

    }
}
