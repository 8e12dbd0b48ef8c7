/*
 * Key built from a timestamp and two sanitized string parts. The constructor sets both parts
 * before computeHash, which reads them. The private setters are called only from the constructor,
 * so the cached hash stays in step with the parts.
 */
package common.umeng.tools.stats.model;

import android.text.TextUtils;

import common.umeng.tools.sdk.util.text.StringUtils;
import common.umeng.tools.sdk.util.digest.DigestUtil;

/**
 * Hashing uses a digest of prefix and suffix, equality the two parts themselves; the timestamp
 * plays no part.
 */
public class CacheKey
{

   private String  prefix    = null;

   private String  suffix    = null;

   private long    timestamp = 0;

   private int     hash      = 0;

   /**
    * True only when both parts come out of sanitizing non-null.
    */
   private boolean valid     = false;

   public CacheKey(long timestamp, String prefix, String suffix)
   {
      this.timestamp = timestamp;
      this.setPrefix(prefix);
      this.setSuffix(suffix);
      this.computeHash();
   }

   private void setPrefix(String prefix)
   {
      this.prefix = StringUtils.sanitize(prefix);
   }

   private void setSuffix(String suffix)
   {
      this.suffix = StringUtils.sanitize(suffix);
   }

   private void computeHash()
   {
      // Null parts are skipped, so the parts ("ab", null) and (null, "ab") build the same buffer,
      // as do ("a", "bc") and ("ab", "c"). Their hashes match, but equals still tells them apart.
      String buffer = "u0h1WrllOLGt_";

      if (this.prefix != null)
      {
         buffer += this.prefix;
      }
      if (this.suffix != null)
      {
         buffer += this.suffix;
      }

      this.hash = DigestUtil.digest(buffer).hashCode();
      this.valid = (this.prefix != null && this.suffix != null);
   }

   public String getPrefix()
   {
      return this.prefix;
   }

   public long getTimestamp()
   {
      return timestamp;
   }

   public String getSuffix()
   {
      return this.suffix;
   }

   @Override
   public boolean equals(Object o)
   {
      boolean equal = false;

      if (o != null)
      {
         if (o == this)
         {
            equal = true;
         }
         else if (o instanceof CacheKey)
         {
            try
            {
               // Two keys are equal when their stored hashes and both parts match.
               equal = ((CacheKey) o).hash == this.hash && TextUtils.equals(((CacheKey) o).prefix, this.prefix)
                  && TextUtils.equals(((CacheKey) o).suffix, this.suffix);
            }
            catch (final Throwable pass)
            {
               // Object.equals is reference identity, which was already ruled out above, so this
               // yields false.
               equal = super.equals(o);
            }
         }
      }
      return equal;
   }

   @Override
   public int hashCode()
   {
      return this.hash;
   }

}
