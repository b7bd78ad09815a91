/*
 * A Dialog in the MyDialog style whose content is the inflated dialog_cash layout. The constructor
 * looks up its two buttons and four text views, so callers can set text, hide buttons and attach
 * click handlers through the accessors before calling show().
 */
package com.sysatro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.teenypalace.R;

public class MyDialog extends Dialog {

	private Button okButton;//确定按钮
	private Button cancelButton;//取消按钮
	
	private TextView text1,text2,text3,text4;//提示文字
	private Context context;
	
	public MyDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		
		setMyDialog();
	}
	
	/**
	 * Runs from the constructor. The getters and listener setters return or use fields that are
	 * null until this has run.
	 */
	private void setMyDialog(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cash, null);
		okButton = (Button) view.findViewById(R.id.sure);
		cancelButton = (Button) view.findViewById(R.id.cancel);
		text1=(TextView) view.findViewById(R.id.dialog_tv1);
		text2=(TextView) view.findViewById(R.id.dialog_tv2);
		text3=(TextView) view.findViewById(R.id.dialog_tv3);
		text4=(TextView) view.findViewById(R.id.dialog_tv4);
		super.setContentView(view);
	}
	

	public Button getOkButton() {
		return okButton;
	}

	public TextView getText1() {
		return text1;
	}

	/**
	 * This replaces only the stored reference. The text view inside the inflated layout stays on
	 * screen unchanged.
	 */
	public void setText1(TextView text1) {
		this.text1 = text1;
	}

	public TextView getText2() {
		return text2;
	}

	public void setText2(TextView text2) {
		this.text2 = text2;
	}

	public TextView getText3() {
		return text3;
	}

	public void setText3(TextView text3) {
		this.text3 = text3;
	}

	public TextView getText4() {
		return text4;
	}

	public void setText4(TextView text4) {
		this.text4 = text4;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * Clicking does not dismiss the dialog by itself, so the listener must call dismiss() itself.
	 */
	public void setOnOkListenenr(View.OnClickListener clickListener){
		okButton.setOnClickListener(clickListener);
	}
	
	public void setOnCancelListenenr(View.OnClickListener clickListener){
		cancelButton.setOnClickListener(clickListener);
	}
	
	
}
