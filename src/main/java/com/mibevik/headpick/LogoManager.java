/*
 * Loads logo bitmaps on a pool of three threads and hands each result to every registered
 * listener. A request flows start2GetLogo, then FetchLogoRunnable, getSingleLogo and
 * getBitmapByPath. getBitmapByPath tries the in-memory map, then a JPEG file under
 * FileConstant.FILE_LOGOS, then an HTTP download that is stored in both. Cache entries are keyed
 * by the text after the first question mark in the path, not by jid. Listeners are called on the
 * worker thread.
 */
package com.mibevik.headpick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * logo获取管理类
 */
public class LogoManager {
    private static final String TAG = "LogoManager";
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way in.
     */
    private static LogoManager instance = new LogoManager();
    /**
     * Synchronized because the three worker threads read and write it concurrently. Entries leave
     * only through removeFromMap.
     */
    private Map<String, Bitmap> bitmapMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private ExecutorService executor = Executors.newFixedThreadPool(3);


    /**
     * Copy-on-write, so add and remove can run while a notify loop iterates without a
     * ConcurrentModificationException.
     */
    List<LogoBackListener> listeners = new CopyOnWriteArrayList<LogoManager.LogoBackListener>();


    private LogoManager() {

    }

    public void start2GetLogo(String jid, String path) {
        executor.execute(new FetchLogoRunnable(jid, path));
    }

    public void add(LogoBackListener listener) {
        listeners.add(listener);
    }

    public void remove(LogoBackListener listener) {
        listeners.remove(listener);
    }

    public static LogoManager getInstance() {
        return instance;
    }

    /**
     * 获取logo
     */
    public void getSingleLogo(String jid, String path) {
        Bitmap bitmap = null;
        try {
            // If loading throws, no listener is told, so that jid gets no callback. A null bitmap
            // from a failed download is still delivered.
            bitmap = getBitmapByPath(path);
        } catch (Exception e) {
            return;
        }
        notifyLogoListeners(jid, bitmap);
    }

    public void notifyLogoListeners(String jid, Bitmap bitmap) {
        for (LogoBackListener listener : listeners) {
            listener.logoback(jid, bitmap);
        }
    }

    /**
     * 先去cache里拿，拿不到就从服务器拿对应的logo
     */
    public Bitmap getBitmapByPath(String path) {
        Bitmap bitmap = null;

        // Example: for a path ending in ?abc123 the key is abc123. With no question mark, indexOf
        // gives -1, so the whole path becomes the key.
        String logoMd5 = path.substring(path.indexOf("?") + 1);// 获取logo的md5值

        bitmap = getBitmapFromCache(logoMd5);
        if (bitmap == null && path != null) {// 如果缓存中取不到，又存在url，则发起请求获取logo
            try {
                bitmap = getBitmapFromServer(path, logoMd5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 从缓存中拿
     */
    public Bitmap getBitmapFromCache(String logoMd5) {
        Bitmap bitmap;
        bitmap = bitmapMap.get(logoMd5);
        if (bitmap == null) {
            // On a memory miss, the disk copy is decoded and put into the map, so later lookups
            // skip file reads.
            File bitmapfile = new File(FileConstant.FILE_LOGOS + logoMd5 + ".jpg");
            if (bitmapfile.exists()) {
                bitmap = BitmapFactory.decodeFile(bitmapfile.getPath());
                if (bitmap != null) {
                    bitmapMap.put(logoMd5, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * 从服务器下载图片保存到缓存
     */
    public Bitmap getBitmapFromServer(String path, String logoMd5) throws Exception {

        Bitmap bitmap = null;
        try {
            URL imageUrl = null;
            imageUrl = new URL(path);

            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();

            // decodeStream returns null for data that is not an image, and cache then stores
            // nothing.
            bitmap = BitmapFactory.decodeStream(is);

            cache(logoMd5, bitmap);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    /**
     * 添加到缓存
     */
    public void cache(String logoMd5, Bitmap bitmap) throws Exception {
        Log.d(TAG, "SDFileFetcher cache");
        if (bitmap != null) {
            bitmapMap.put(logoMd5, bitmap);
            File logoDir = new File(FileConstant.FILE_LOGOS);
            if (!logoDir.exists()) {
                logoDir.mkdirs();
            }
            File f = new File(FileConstant.FILE_LOGOS + logoMd5 + ".jpg");

            //保存到本地
            try {
                f.createNewFile();
                OutputStream fOut = new FileOutputStream(f);
                // Saved as JPEG at quality 50, so the disk copy is lossy, while the map keeps the
                // bitmap as decoded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                Log.w("FileNotFoundException", e);
            } catch (IOException e) {
                Log.w("IOException", e);
            }
        }
    }

    /**
     * Only carries jid and path into the pool. run goes through getInstance, which is the same
     * singleton as the enclosing instance.
     */
    public class FetchLogoRunnable implements Runnable {
        String jid;
        String path;

        FetchLogoRunnable(String jid, String path) {
            this.jid = jid;
            this.path = path;
        }

        @Override
        public void run() {
            LogoManager.getInstance().getSingleLogo(jid, path);

        }

    }

    public interface LogoBackListener {
        public void logoback(String jid, Bitmap bitmap);
    }

    public void removeFromMap(String jid) {
        bitmapMap.remove(jid);
    }

}
