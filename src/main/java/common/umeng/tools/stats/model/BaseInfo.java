/*
 * Holds identity data for a report: user, device and session ids, a salt, and a sanitized encoded
 * value whose presence sets state 1 or 2. The app key is static and shared by every instance. Java
 * serialization carries only instance fields, so appKey and debugMode are not part of a serialized
 * object. getSessionKey returns a built key or the plain session id, depending on hasCredentials.
 */
package common.umeng.tools.stats.model;

import common.umeng.tools.sdk.util.text.StringUtils;

import java.io.Serializable;

public class BaseInfo
   implements
      Serializable
{

   private static String   appKey                = null;
   private static boolean  debugMode = false;

   private String          userId                = null;
   private String          deviceId              = null;
   private String          sessionId             = null;
   private String          salt                  = null;
   private String          encodedValue          = null;
   private int             state                 = 1;

   @Deprecated
   private int             legacyCode            = 0;

   public BaseInfo()
   {
      super();
   }

   public static String getAppKey()
   {
      return BaseInfo.appKey;
   }

   public void setDeviceId(String deviceId)
   {
      this.deviceId = deviceId;
   }

   @Deprecated
   public void setLegacyCode(int legacyCode)
   {
      this.legacyCode = legacyCode;
   }

   public void setUserId(String userId)
   {
      this.userId = userId;
   }

   public void setEncodedValue(String encodedValue)
   {
      // Sanitizes first, so state follows the stored value: 2 when StringUtils.sanitize returns a
      // string, 1 when it returns null.
      this.encodedValue = StringUtils.sanitize(encodedValue);
      if (this.encodedValue == null)
      {
         this.state = 1;
      }
      else
      {
         this.state = 2;
      }
   }

   public void setSessionId(String sessionId)
   {
      this.sessionId = sessionId;

   }

   public void setSalt(String secret)
   {
      this.salt = secret;
   }

   public String getDeviceId()
   {
      return deviceId;
   }

   public String getUserId()
   {
      return userId;
   }

   public int getState()
   {
      return this.state;
   }

   public String getEncodedValue()
   {
      return this.encodedValue;
   }

   public String getSessionKey()
   {
      // With appKey and salt both non-empty, the key is prefix + appKey + salt; otherwise the
      // session id comes back as is, possibly null.
      return hasCredentials() ? StringUtils.getPrefix() + getAppKey()
         + getSalt() :
         this.sessionId;
   }

   public String getSalt()
   {
      return this.salt;
   }

   public boolean hasCredentials()
   {
      // Reads the shared static appKey, so the result depends on class-wide as well as
      // per-instance state.
      return !StringUtils.isEmpty(BaseInfo.appKey)
         && !StringUtils.isEmpty(this.salt);
   }

   @Deprecated
   public int getLegacyCode()
   {
      return this.legacyCode;
   }

}
