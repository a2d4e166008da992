/*
 * MD5 of the string's UTF-8 bytes as lowercase hex, or an empty string if hashing fails.
 */
package com.alrinor.library.util;

import java.security.MessageDigest;

public class Md5 {
  public static String md5(String s) {
    String result;
    try {
      byte[] md5Byte = s.getBytes("UTF-8");
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] md5 = md.digest(md5Byte);
      StringBuilder sb = new StringBuilder();
      for (byte b : md5) {
        // Adding 0x100 then dropping the first digit keeps leading zeros: byte 0x0A gives 10a,
        // then 0a.
        sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
      }
      result = sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }
}
