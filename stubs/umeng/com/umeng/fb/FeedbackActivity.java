/*
 * Stand-in for the feedback screen of Umeng's feedback SDK (not served; its server cannot be had):
 * a text box and a send button, built in code. The text goes to the stand-in backend's action
 * feedback; an empty text is not sent.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackActivity extends Activity implements View.OnClickListener {

	EditText content;
	Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(18);
		root.addView(title);

		content = new EditText(this);
		content.setId(android.R.id.edit);
		content.setHint("请写下您的意见或建议");
		content.setGravity(Gravity.TOP);
		content.setMinLines(5);
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(this);
		root.addView(send, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		String text = content.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		send.setEnabled(false);
		new Thread(new FeedbackSendTask(this, text)).start();
	}

	/**
	 * Runs on the UI thread once the backend has answered.
	 */
	final void onSent(boolean sent) {
		if (sent) {
			Toast.makeText(this, "反馈已发送，谢谢您的支持", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
			send.setEnabled(true);
		}
	}
}
