/*
 * Downloads eight text files over HTTP on a background thread and saves each to app-private
 * storage under its own name; TitleActivity starts it in onCreate.
 */
package Mickey.ZXC.title;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TxtService extends Service{
	Bitmap mBitmap;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 网络请求不能在主线程上
		new Thread() {
			// Fetches txt1 to txt8 one after another; appTxt catches its own errors, so one
			// failure does not stop the rest.
			public void run() {
				appTxt("txt1");
				appTxt("txt2");
				appTxt("txt3");
				appTxt("txt4");
				appTxt("txt5");
				appTxt("txt6");
				appTxt("txt7");
				appTxt("txt8");
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
	

	/**
	 * The host comes from the txt.server system property or a fixed default. The body is decoded
	 * as GB2312 and its lines are joined without separators, so "a\nb" is saved as "ab"; on any
	 * error nothing is written.
	 */
	public void appTxt(String txt) {
		try{
			URL url = new URL(
					"http://" + System.getProperty("txt.server", "203.0.113.10:5000") + "/qxt/app/icon/"+txt+".txt");
			HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
			InputStreamReader inputReader = new InputStreamReader(httpconn
					.getInputStream(), "GB2312");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			httpconn.disconnect();
			
			writeFile(txt,Result);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	  // 写文件
	public void writeFile(String filename,String writestr){
		try {
			// Overwrites the file; errors are printed and swallowed.
			FileOutputStream fout = openFileOutput(filename, MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			try {
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
