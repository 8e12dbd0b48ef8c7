/*
 * Runs the title screen, where a tap in one of four screen columns picks a stage, and a stage
 * opens only when the saved progress in zxc.dat allows it. onCreate reads open.dat and zxc.dat
 * into fields. An open stage writes its value to level.dat and hands off to LoadActivity. A locked
 * stage shows either a toast or an unlock dialog, which stores the chosen stage in level_coin for
 * the package-install receiver; that receiver is registered in onStart and removed in onDestroy,
 * and it writes new progress files.
 */
package Mickey.ZXC.title;

import Mickey.ZXC.R;
import Mickey.ZXC.load.DialogStartEX;
import Mickey.ZXC.load.LoadActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class TitleActivity extends Activity {
	/**
	 * Screen size, filled in onCreate and used by onTouchEvent to split the screen into
	 * quarter-width columns.
	 */
	private static int ScreenWidth = 0;
	private static int ScreenHeight = 0;
	/**
	 * Copy of open.dat, where "1" swaps the unlock dialogs for a plain toast; readFile returns ""
	 * for a missing file, so in practice this seldom keeps "0".
	 */
	String open="0";
	/**
	 * Highest open stage; stays 1 when zxc.dat is missing or not a number.
	 */
	int level_zxc=1;
	final Handler mHandler = new Handler();
	private Display display;
	int coin;
	int row;
	/**
	 * Stage picked in an unlock dialog ("2" to "4"), read by broadcastReceiver after an install to
	 * choose which progress to write.
	 */
	String level_coin;
	/**
	 * Keeps broadcastReceiver from being registered twice and tells onDestroy whether to
	 * unregister it.
	 */
	boolean registered;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.title);
		display = getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight();
		try{
			open = readFile("open.dat");
		}catch(Exception e){}
		try{
			String ws_coin_level = readFile("zxc.dat");
			int coin_level = Integer.parseInt(ws_coin_level);
			// Example: "1095" gives (1095-365)/365 = 2, so stages 1 and 2 open; "1460" gives 3 and
			// "1825" gives 4. An empty or non-numeric file makes parseInt throw and level_zxc
			// keeps 1.
			level_zxc = (coin_level-365)/365 ;
		}catch(Exception e){}
		// Starts TxtService, which downloads text files on its own thread.
		startService(new Intent(this, TxtService.class));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only ACTION_DOWN is handled; the result of super is returned for every event.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		
		Intent intent = new Intent();
	   
	    // Four columns across the width, each limited to the middle 80% of the height; with width
	    // 480 the bounds are 0–120, 120–240, 240–360 and 360–480, and a tap on a shared edge goes
	    // to the earlier branch.
	    if (event.getX() >= 0 && event.getX() <= (ScreenWidth / 4)
			&& event.getY() >= ScreenHeight*0.1 && event.getY() <= ScreenHeight*0.9
			) {
	    	// Stage 1 always opens; stage n writes 365 * n + 365 (730, 1095, 1460, 1825) to
	    	// level.dat before LoadActivity starts.
	    	int level_ss = 365 + 365;
			writeFile("level.dat",""+level_ss) ;
			intent.setClass(TitleActivity.this, LoadActivity.class);
			startActivity(intent);
			// finish takes the title screen off the back stack once the stage starts.
			finish();
		}else if (event.getX() >= (ScreenWidth / 4) && event.getX() <= (ScreenWidth / 2)
				&& event.getY() >= ScreenHeight * 0.1 && event.getY() <= ScreenHeight * 0.9
				) {
			// Stage 2 opens once level_zxc is at least 2, that is when zxc.dat held 1095 or more.
			if (level_zxc<2) {
				if (open.equals("1")) {
					Toast.makeText(TitleActivity.this,"第2关还没有被解锁，必须完成第2关即可实现解锁!", Toast.LENGTH_LONG).show();
				}else{
					Dialog alertDialog = new AlertDialog.Builder(this)  
	                .setMessage(  "米老鼠大冒险第2关还没有被解锁，必须通过第2关即可实现解锁或者使用快速解锁马上可玩!")  
	                .setTitle("解锁第2关")  
	                .setPositiveButton("快速解锁", new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	// Set before DialogAD shows, because the install receiver reads it
	                    	// later to decide what to write.
	                    	level_coin="2";
	    	                DialogAD.getInstance().show(  
	                                TitleActivity.this, "1", "app1");  
	                    }  
	                }).setNegativeButton("暂时先不", new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                })  
	                .create();  
	            alertDialog.show();
				}
			} else {
				int level_ss = 730 + 365;
				writeFile("level.dat",""+level_ss) ;
				intent.setClass(TitleActivity.this, LoadActivity.class);
				startActivity(intent);
				finish();
			} 
		}else if (event.getX() >= (ScreenWidth / 2) && event.getX() <= (ScreenWidth / 4*3)
				&& event.getY() >= ScreenHeight * 0.1 && event.getY() <= ScreenHeight * 0.9
				) {
			// Stage 3 needs level_zxc of at least 3 (zxc.dat 1460 or more).
			if (level_zxc<3) {
				if (open.equals("1")) {
					Toast.makeText(TitleActivity.this,"第3关还没有被解锁，必须完成第3关即可实现解锁!", Toast.LENGTH_LONG).show();
				}else{
					// 1.快速解锁
			         Dialog alertDialog = new AlertDialog.Builder(this)  
			                .setMessage(  "米老鼠大冒险第3关还没有被解锁，必须通过第3关即可实现解锁或者使用快速解锁马上可玩!")  
			                .setTitle("解锁第3关")  
			                .setPositiveButton("快速解锁", new DialogInterface.OnClickListener() {  
			                    @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                    	level_coin="3";
			    	                DialogAD.getInstance().show(  
			                                TitleActivity.this, "2", "app2");  
			                    }  
			                }).setNegativeButton("暂时先不", new DialogInterface.OnClickListener() {  
			                    @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                        dialog.dismiss();  
			                    }  
			                })  
			                .create();  
			            alertDialog.show(); 
				}
			} else {
			int level_ss = 1095 + 365;
			writeFile("level.dat",""+level_ss) ;
			intent.setClass(TitleActivity.this, LoadActivity.class);
			startActivity(intent);
			finish();
			} 
		}else if (event.getX() >= (ScreenWidth /4*3) && event.getX() <= ScreenWidth
				&& event.getY() >= ScreenHeight * 0.1 && event.getY() <= ScreenHeight * 0.9
				) {
			// Stage 4 needs level_zxc of 4 (zxc.dat 1825 or more).
			if (level_zxc<4) {
				if (open.equals("1")) {
					Toast.makeText(TitleActivity.this,"第4关还没有被解锁，必须完成第4关即可实现解锁!", Toast.LENGTH_LONG).show();
				}else{
					// 1.快速解锁
			         Dialog alertDialog = new AlertDialog.Builder(this)  
			                .setMessage(  "米老鼠大冒险第4关还没有被解锁，必须通过第4关即可实现解锁或者使用快速解锁马上可玩!")  
			                .setTitle("解锁第4关")  
			                .setPositiveButton("快速解锁", new DialogInterface.OnClickListener() {  
			                    @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                    	level_coin="4";
			    	                DialogAD.getInstance().show(  
			                                TitleActivity.this, "3", "app3");  
			                    }  
			                }).setNegativeButton("暂时先不", new DialogInterface.OnClickListener() {  
			                    @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                        dialog.dismiss();  
			                    }  
			                })  
			                .create();  
			            alertDialog.show();
				}
			}  else {
				int level_ss  =  1460 + 365;
				writeFile("level.dat", "" + level_ss);
				intent.setClass(TitleActivity.this, LoadActivity.class);
				startActivity(intent);
				finish();
			}
					
		}
	   
		}
		
		return super.onTouchEvent(event);
	}

     /**
      * Runs for each package install while registered: launches the new app when it has a launcher
      * entry, then writes progress by level_coin. zxc.dat values 1095, 1460 and 1825 map back to
      * level_zxc 2, 3 and 4 through the onCreate formula; the field itself is not changed here, so
      * the unlock shows the next time onCreate runs.
      */
     BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context,"安装完成,试用1分钟即可实现解锁!",Toast.LENGTH_LONG).show();
			PackageManager pManager = context.getPackageManager();
			Intent int1 = new Intent();
			// The broadcast data is a package: URI whose scheme-specific part is the package name.
			int1 = pManager.getLaunchIntentForPackage(intent.getData()
					.getSchemeSpecificPart());
			if (int1 != null) {
				int1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(int1);
			}
			// A null level_coin, when no unlock dialog was used, matches no branch and writes
			// nothing.
			if ("1".equals(level_coin)) {
				
					 
			} else if ("2".equals(level_coin)) {
				writeFile("coin_zxc.dat","200") ;
				writeFile("zxc.dat","1095") ;
			} else if ("3".equals(level_coin)) {
				
             	writeFile("coin_zxc.dat","300") ;
				writeFile("zxc.dat","1460") ;
			} else if ("4".equals(level_coin)) {
					
				writeFile("coin_zxc.dat","400") ;
				writeFile("zxc.dat","1825") ;
			} 
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reread on each back press into a local that hides the field.
			String open = "0";
			try{
				open = readFile("open.dat");
			}catch(Exception e){}
			if (open.equals("1")) {
				onCreateDialog(1);
				return true;
			}else{
				    // Random number from 1 to 8 picks which entry DialogStartEX shows.
				    int app_num = new Random().nextInt(8)+1;
			        // 广告显示时标题画面留在它下面，关闭广告时退出；没有广告时返回键照常退出
			        if (DialogStartEX.getInstance().show(TitleActivity.this, ""+app_num, "app"+app_num)) {
			        	return true;
			        }
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called directly from onKeyDown; it builds and shows the dialog itself and returns super's
	 * result, not the built dialog.
	 */
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case 1:

			new AlertDialog.Builder(TitleActivity.this)
					// Sets the title.
					.setTitle("米老鼠大冒险")
					// Sets the message.
					.setMessage("确定要退出米老鼠大冒险吗?")
					// Sets the positive button.
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int whichButton) {
									end();
								}
							})
					// Sets the negative button.
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Doing nothing here still closes the dialog, since
									// AlertDialog buttons dismiss it.
									return;
								}
							}).show();

			break;

		}
		return super.onCreateDialog(id);

	}
	public void end(){
		finish();
	}
	/**
	 * Sizes the buffer with available(), reads once and decodes as UTF-8; any error, such as a
	 * missing file, is printed and "" is returned, so callers never get null.
	 */
	public String readFile(String filename) {

		String res = "";
		try {

			FileInputStream fin = openFileInput(filename);

			int length = fin.available();

			byte[] buffer = new byte[length];

			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();

		} catch (Exception e) {

			e.printStackTrace();

		}
		return res;

	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	boolean checkNetwork()

	{

		ConnectivityManager manager = (ConnectivityManager)super.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo gprs = manager.getActiveNetworkInfo();

		if (gprs != null && gprs.isConnected()) {

			return true;

		}

		return false;

	}
	  // 写文件
		public void writeFile(String filename,String writestr){
			// Replaces the private file's whole content; getBytes uses the platform default
			// charset while readFile decodes UTF-8. Errors are printed and swallowed.
			try {

				FileOutputStream fout = openFileOutput(filename, MODE_PRIVATE);

				byte[] bytes = writestr.getBytes();
				try {
					fout.write(bytes);
				} finally {
					// Closing in finally releases the stream even when write throws.
					fout.close();
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		
		}
		
		protected void onStart() {
			super.onStart();
			// 使用IntentFilter对象过滤安装广播action
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// 注意：这一句必须加，否则接收不到通知
			intentFilter.addDataScheme("package");
			// 注册监听函数，只注册一次：安装时标题画面在后台，到onDestroy才注销
			if (!registered) {
				registerReceiver(broadcastReceiver, intentFilter);
				registered = true;
			}
		}

		protected void onDestroy() {
			super.onDestroy();
			// Only unregisters what onStart registered, since unregistering an unknown receiver
			// throws IllegalArgumentException.
			if (registered) {
				unregisterReceiver(broadcastReceiver);
			}
		}
}
