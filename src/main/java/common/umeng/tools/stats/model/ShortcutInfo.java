/*
 * Describes a shortcut: a display name, page URL, icon path, package name, id, target class and
 * description. Every setter except setDisplayName stores the StringUtils.sanitize result, which
 * may be null. hasPageUrl checks that the URL is non-null and non-empty.
 */
package common.umeng.tools.stats.model;

import common.umeng.tools.sdk.util.text.StringUtils;

public class ShortcutInfo
{

   /**
    * This default is kept whenever setDisplayName receives a value that sanitizes to null.
    */
   private String displayName = "网页快捷方式";

   private String pageUrl     = null;

   private String iconPath    = null;

   private String packageName = null;

   private String shortcutId  = null;

   private String targetClass = null;

   private String description = null;

   public String getDisplayName()
   {
      return displayName;
   }

   public void setDisplayName(String displayName)
   {
      try
      {
         // If sanitize throws, the catch falls through and the raw argument is stored unsanitized,
         // even when it is null.
         displayName = StringUtils.sanitize(displayName);
         if (displayName == null)
         {
            return;
         }
      }
      catch (final Throwable ignored)
      {
      }

      this.displayName = displayName;
   }

   public String getPageUrl()
   {
      return pageUrl;
   }

   public void setPageUrl(String pageUrl)
   {
      // A URL that sanitizes to null or to an empty string makes hasPageUrl return false.
      this.pageUrl = StringUtils.sanitize(pageUrl);
   }

   public String getIconPath()
   {
      return iconPath;
   }

   public void setIconPath(String iconPath)
   {
      this.iconPath = StringUtils.sanitize(iconPath);
   }

   public String getPackageName()
   {
      return packageName;
   }

   public void setPackageName(String packageName)
   {
      this.packageName = StringUtils.sanitize(packageName);
   }

   public String getShortcutId()
   {
      return shortcutId;
   }

   public void setShortcutId(String shortcutId)
   {
      this.shortcutId = StringUtils.sanitize(shortcutId);
   }

   public String getTargetClass()
   {
      return targetClass;
   }

   public void setTargetClass(String targetClass)
   {
      this.targetClass = StringUtils.sanitize(targetClass);
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = StringUtils.sanitize(description);
   }

   public boolean hasPageUrl()
   {
      return (this.pageUrl != null && this.pageUrl.length() > 0);
   }

}
