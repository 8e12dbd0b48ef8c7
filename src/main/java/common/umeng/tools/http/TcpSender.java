package common.umeng.tools.http;

import android.content.Context;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

public class TcpSender
{
  /**
   * Sends the JSON text over one connection in the platform default charset. Every failure is
   * printed and dropped.
   */
  public static void sendTcp(Context context, JSONObject data, String host, int port)
  {
    Socket socket = null;
    try
    {
      socket = new Socket();
      socket.connect(new InetSocketAddress(host, port), 30000);
      OutputStream out = socket.getOutputStream();
      out.write(data.toString().getBytes());
      out.flush();
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      try {
        if (socket != null)
          socket.close();
      } catch (Throwable e) {
      }
    }
  }
}
