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
		
		PushModel pm = (PushModel)intent.getSerializableExtra("PUSH_MODEL");
		if(pm != null) {
            String taskId = pm.taskid;
            String timeStamp = String.valueOf(pm.timestamp);
            String type = pm.type;
            String link = pm.link;
            link = link.replace("/", "%2F");
            link = link.replace(":", "%3A");
		}
		
		Bundle bundle = intent.getExtras();
		String pushToWhere = intent.getStringExtra("PUSH_TO_WHERE");
		if(TextUtils.isEmpty(pushToWhere)) {
			finish();
			return;
		}
		
		Intent intent2 = null;
        try {
			Class<?> cls;
			cls = Class.forName(pushToWhere);
			intent2 = new Intent(this, cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (intent2 != null) {
			intent2.putExtras(bundle);
			startActivity(intent2);
		}
		finish();
	}
}
