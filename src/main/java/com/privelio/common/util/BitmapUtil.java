/*
 * Turns bitmaps and HTTP responses into byte arrays. bmpToByteArray encodes a bitmap as
 * full-quality PNG and can recycle it. getHtmlByteArray opens an HTTP connection and hands its
 * stream to inputStreamToByte, which copies the stream byte by byte and returns null on any
 * exception.
 */
package com.privelio.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The type Bitmap util.
 */
public class BitmapUtil {
    /**
     * 将bitmap转换成byteArray
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // 转为png
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has already written the pixels, so the caller must not
        // draw or reuse bmp once needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] getHtmlByteArray(final String urlString){
        URL url = null;
        InputStream inputStream = null;
        try{
            url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a 200 response yields a stream; any other status leaves inputStream null.
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                inputStream = conn.getInputStream();
            }
        }
        catch(MalformedURLException e1){
            e1.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        // A null stream makes is.read() throw inside inputStreamToByte, which catches it and
        // returns null, so every failure here surfaces as a null array.
        return inputStreamToByte(inputStream);
    }
    public static byte[] inputStreamToByte(InputStream is) {
        try{
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
