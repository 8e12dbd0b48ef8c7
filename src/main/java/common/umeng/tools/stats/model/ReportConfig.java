/*
 * Delivery settings for reports: delay and batch size fixed at construction, a mode, a status, an
 * error code, an endpoint and an encoder. isDeliverable tests the status, which starts at 0, so an
 * instance reads as not deliverable until setStatus is called.
 */
package common.umeng.tools.stats.model;

import common.umeng.tools.net.model.Selector;
import common.umeng.tools.popup.TipInfo;

public class ReportConfig extends BaseInfo
{

   /**
    * The 100 is always replaced, because the only constructor assigns batchSize.
    */
   private int        batchSize  = 100;

   private int        delay         = 0;

   /**
    * Equals 17; nothing in this class assigns it again, so every instance reports this mode.
    */
   private int        mode     = 1 | 16;

   private int        retryCount;

   private int        errorCode   = 0;

   private int        status       = 0;

   private String                endpoint;

   private Selector                 encoder;

   private TipInfo             transport;

   public ReportConfig(int delay, int batchSize)
   {
      super();
      this.delay = delay;
      this.batchSize = batchSize;
   }

   public void setStatus(int status)
   {
      this.status = status;
   }

   public void setEncoder(Selector encoder)
   {
      this.encoder = encoder;
   }

   public void setEndpoint(String endpoint)
   {
      this.endpoint = endpoint;
   }

   public boolean isDeliverable()
   {
      // Statuses 1 to 4 count as deliverable; 0, negatives, and 5 or more do not.
      return this.status == 2
         || this.status == 1
         || this.status == 4
         || this.status == 3;
   }

   public String getEndpoint()
   {
      return endpoint;
   }

   public void setErrorCode(int errorCode)
   {
      this.errorCode = errorCode;
   }

   public int getStatus()
   {
      return status;
   }

   public int getErrorCode()
   {
      return errorCode;
   }

   public int getBatchSize()
   {
      return batchSize;
   }

   public int getDelay()
   {
      return delay;
   }

   public int getMode()
   {
      return mode;
   }

   public Selector getEncoder()
   {
      return encoder;
   }

   public int getRetryCount()
   {
      return retryCount;
   }

   public TipInfo getTransport()
   {
      return transport;
   }
}
