/*
 * Trampoline activity for push taps. It reads a class name from the PUSH_TO_WHERE extra, starts
 * that class with all incoming extras copied over, and finishes itself on every path. A missing
 * intent or an empty target finishes the activity without starting anything.
 */
package com.syvirio.yuemao.business.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;

public class PushTransActivity extends IngKeeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		Intent intent = getIntent();
		if(intent == null) {
			finish();
			return;
		}
		
		PushModel pushModel = (PushModel)intent.getSerializableExtra("PUSH_MODEL");
		if(pushModel != null) {
            String taskId = pushModel.taskid;
            String timeStamp = String.valueOf(pushModel.timestamp);
            String type = pushModel.type;
            String link = pushModel.link;
            link = link.replace("/", "%2F");
            link = link.replace(":", "%3A");
		}
		
		Bundle bundle = intent.getExtras();
		String pushToWhere = intent.getStringExtra("PUSH_TO_WHERE");
		if(TextUtils.isEmpty(pushToWhere)) {
			finish();
			return;
		}
		
		Intent targetIntent = null;
        try {
			Class<?> cls;
			// The extra must hold a fully qualified class name; an unknown name is printed, no
			// activity starts, and this one still finishes.
			cls = Class.forName(pushToWhere);
			targetIntent = new Intent(this, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (targetIntent != null) {
			targetIntent.putExtras(bundle);
			startActivity(targetIntent);
		}
		finish();
	}
}
