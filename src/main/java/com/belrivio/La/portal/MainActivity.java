/*
 * Reads and writes Android's global captive-portal settings through a root shell, pointing the
 * portal check at google.cn. onCreate picks the setting keys (captive, captives) and their values
 * (http, https) from the Android release. On 7.0 and 7.1 it also queues a write that turns on the
 * HTTPS check. It then queues a root probe on the single-thread executor and reports the result
 * through show. start writes both settings only when its own probe succeeds, then reads each one
 * back and appends a line to t1 for each match.
 */
package com.belrivio.La.portal;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {
	/**
	 * Status line, set by show from the executor thread and directly by start and about.
	 */
	TextView t1;
	String http;
	String https;
	String captive;
	String captives;
	// the root shell waits while the grant prompt is open, so it is asked off the main thread, in order
	static final Executor root=Executors.newSingleThreadExecutor();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.drawable.a);
		// Release strings are matched exactly, and 8.0 and later by SDK level, so on any other
		// release all four fields stay null.
		if  (Build.VERSION.RELEASE.equals("5.0")||Build.VERSION.RELEASE.equals("5.0.1")||Build.VERSION.RELEASE.equals("5.0.2")||Build.VERSION.RELEASE.equals("5.1")||Build.VERSION.RELEASE.equals("5.1.1")||Build.VERSION.RELEASE.equals("6.0")||Build.VERSION.RELEASE.equals("6.0.1")){     
			// On 5.x and 6.x both pairs hold the same key and bare host, so start writes the same
			// setting twice.
			http="google.cn";
			https="google.cn";
			captive=" captive_portal_server ";
			captives=" captive_portal_server ";
		}
		else if  (Build.VERSION.RELEASE.equals("7.0")||Build.VERSION.RELEASE.equals("7.1")){
			http="google.cn";
			https="google.cn";
			captive=" captive_portal_server ";
			captives=" captive_portal_server ";
            // The single-thread executor runs this before the probe below, one su process at a
            // time.
            root.execute(new Runnable(){public void run(){
            try {
                Process process = Runtime.getRuntime().exec("su");
				OutputStreamWriter os = new OutputStreamWriter(process.getOutputStream());
                os.write("settings put global captive_portal_use_https 1\n");
                os.flush();
				// the echo only comes back when the root shell was granted
				os.write("echo by portaluser\nexit\n");
                os.flush();
				BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); 
                String res = br.readLine();
				// The empty branch keeps the activity open; any other reply, including null at end
				// of stream, finishes it.
				if ("by portaluser".equals(res)){
				}
				else finish();
			}
			catch(IOException e){}
            }});
        }
		else if  (Build.VERSION.RELEASE.equals("7.1.1")||Build.VERSION.RELEASE.equals("7.1.2")||Build.VERSION.RELEASE.equals("O")||Build.VERSION.RELEASE.equals("8.0")||Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			// From 7.1.1 on, the keys take full URLs, so the values carry the scheme and the
			// generate_204 path.
			http="http://google.cn/generate_204";
			https="https://google.cn/generate_204";
			captive=" captive_portal_http_url ";
			captives=" captive_portal_https_url ";
		}
		// crash on purpose when the app was repackaged
		if (!getPackageName().equals("com.belrivio.La.portal")){
			int res=1/0;
		}
		t1=(TextView)findViewById(R.id.mainTextView1);
		root.execute(new Runnable(){public void run(){
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStreamWriter os = new OutputStreamWriter(process.getOutputStream());
			os.write("echo by portaluser\nexit\n");
			os.flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); 
			String res = br.readLine();
			// If su closes without output, res is null and equals throws; the catch below then
			// shows the failure text.
			if (res.equals("by portaluser")){
				show("root权限正常\nAndroid"+Build.VERSION.RELEASE);
			}
			else {
				show("无效的root权限");
			}
		}catch(IOException|RuntimeException e){
			show("无效的root权限");
		}
		}});
	}
	/**
	 * Posts to the UI thread because the probe calls this from the executor thread.
	 */
	void show(final String text){
		runOnUiThread(new Runnable(){public void run(){t1.setText(text);}});
	}
	/**
	 * Runs su on the calling thread, so the UI waits for the grant and for each shell. The first
	 * echo sends no exit, so the same shell stays open for the two put commands; waitFor returns
	 * after the exit in the second write.
	 */
	public void start(View v){
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStreamWriter os = new OutputStreamWriter(process.getOutputStream());
			os.write("echo by portaluser\n");
			os.flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); 
			String res = br.readLine();
			// If the probe fails, nothing is written, but the read-backs below still run.
			if (res.equals("by portaluser")){
				t1.setText("检查授权...完成");
				os.write(new StringBuffer().append("settings put global").append(captive).append(http).append("\n").toString());
				os.flush();
				os.write(new StringBuffer().append("settings put global").append(captives).append(https).append("\n exit\n").toString());
				os.flush();
				// wait for this shell to end, so the settings are read back after they were written
				process.waitFor();
				t1.setText("写入服务器...完成");

			}
			// read the settings back to confirm they were written
			process = Runtime.getRuntime().exec("su");
			os = new OutputStreamWriter(process.getOutputStream());
			os.write(new StringBuffer().append("settings get global").append(captive).append("\nexit\n").toString());
			os.flush();
			br = new BufferedReader(new InputStreamReader(process.getInputStream())); 
			res = br.readLine();
			// A null reply throws here, and the catch ends start silently, skipping the https
			// check.
			if (res.equals(http)){
				t1.setText(new StringBuffer().append(t1.getText()).append("\nhttp服务器...修改成功").toString());

			}
			process = Runtime.getRuntime().exec("su");
			os = new OutputStreamWriter(process.getOutputStream());
			os.write(new StringBuffer().append("settings get global").append(captives).append("\nexit\n").toString());
			os.flush();
			br = new BufferedReader(new InputStreamReader(process.getInputStream())); 
			res = br.readLine();
			if (res.equals(https)){
				t1.setText(new StringBuffer().append(t1.getText()).append("\nhttps服务器...修改成功").toString());
			}
			
		}
		catch(IOException|RuntimeException|InterruptedException e){
		}
	}
	/**
	 * Replaces the status text with fixed help text; the settings are not touched.
	 */
	public void about(View v){
		t1.setText("Q:为什么要做这个软件？\nA:因为我想 我也需要\n\nQ:小熊不是已经做了一个了吗？\nA:我相信Google.cn比小熊的服务器来的更可靠\n\nQ:软件工作不正常咂办？\nA:将问题发布在酷安评论区 然后@我\n\n\n测试地点:浙江省 系统: 7.1.2 \n不保证在全国范围内以及所有系统上有效 如果无效 请告诉我 \n\n作者:酷安@portaluser");
	}
}
