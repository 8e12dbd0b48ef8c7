/*
 * Holds four optional strings describing an action, each null until set, with a getter and a
 * setter for each.
 */
package common.umeng.tools.stats.model;

public class ActionRecord
{

   private String action = null;

   private String label  = null;

   private String target = null;

   private String extra  = null;

   public ActionRecord()
   {
      super();
   }

   public String getAction()
   {
      return action;
   }

   public void setAction(String action)
   {
      this.action = action;
   }

   public String getLabel()
   {
      return label;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public String getTarget()
   {
      return target;
   }

   public void setTarget(String target)
   {
      this.target = target;
   }

   public String getExtra()
   {
      return extra;
   }

   public void setExtra(String extra)
   {
      this.extra = extra;
   }

   /**
    * Valid when any of the four is set.
    */
   public boolean isValid()
   {
      // A record with all four null is invalid; setting any one of them to a non-null value makes
      // it valid.
      return action != null || label != null || target != null || extra != null;
   }

}
