/*
 * Shows a prompt offering to go on to RegisterProt: the regs button opens it and closes this
 * screen, while the close icon and the noRgs button only close it.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvenix.x431frame.R;
import com.mibevik.util.MyApplication;

/**
 * 注册或绑定序列号界面
 */

public class RegisterIfProt extends Activity implements View.OnClickListener{
	private Button regsPort;
	private Button noReg;
	private ImageView close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_register_head);
		MyApplication.getInstance().addActivity(this);
		initView();
	
	}
	/**
	 * 初始化界面UI
	 */
	public void initView(){
		regsPort = (Button)findViewById(R.id.regs);
		noReg = (Button)findViewById(R.id.noRgs);
		close = (ImageView)findViewById(R.id.repu_close);
		close.setOnClickListener(this);
		regsPort.setOnClickListener(this);
		noReg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every choice finishes this screen, so it never stays on the back stack behind
		// RegisterProt.
		if(v.getId()==R.id.repu_close){
			finish();
		}else if(v.getId()==R.id.regs){
			Intent intent = new Intent(this,RegisterProt.class);
			startActivity(intent);
			finish();
		}else if(v.getId()==R.id.noRgs){
			finish();
		}
	}
	
}
