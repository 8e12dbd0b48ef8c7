/*
 * Named, serializable list of ReportConfig items. addItem accepts only ReportConfig, so the cast
 * in getItem holds, and an index out of range throws IndexOutOfBoundsException.
 */
package common.umeng.tools.stats.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigList
   implements
      Serializable
{
   private String name    = null;

   private ArrayList items = new ArrayList();

   public ReportConfig getItem(int index)
   {
      return (ReportConfig) items.get(index);
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public boolean addItem(ReportConfig item)
   {
      return items.add(item);
   }

}
