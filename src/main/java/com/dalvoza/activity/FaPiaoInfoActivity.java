/*
 * Edits invoice details and hands the outcome back to the caller. createIntent passes an optional
 * Invoice under "data". When it is absent, onCreate pre-selects act_fa_piao_rb_open_no; otherwise
 * it selects act_fa_piao_rb_open_yes and fills in the type radio and the header text. On submit,
 * declining returns RESULT_OK with no data, while accepting needs a non-blank header and returns a
 * new Invoice under "data".
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Invoice;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class FaPiaoInfoActivity extends NjlActivity implements View.OnClickListener {
	@InjectView(R.id.act_fa_piao_btn_submit)
	Button btnOk;

	@InjectView(R.id.act_fa_piao_header_info)
	EditText etFaPiaoHeader;

	@InjectView(R.id.act_fa_piao_radio_group_Open)
	RadioGroup rgFaPiaoOpen;

	@InjectView(R.id.act_fa_piao_radio_group)
	RadioGroup rgFaPiaoType;

	public static Intent createIntent(Context ctx, Invoice invoice) {
		Intent intent = new Intent(ctx, FaPiaoInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", invoice);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_fa_piao_fill;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "发票信息";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, "\u062a\u0627\u0644\u0648\u0646 \u0626\u06c7\u0686\u06c7\u0631\u0649");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Invoice invoice = (Invoice) getIntent().getSerializableExtra("data");

		if (invoice == null) {
			rgFaPiaoOpen.check(R.id.act_fa_piao_rb_open_no);
		} else {
			rgFaPiaoOpen.check(R.id.act_fa_piao_rb_open_yes);
			// Type "0" checks act_fa_piao_rb_ge_ren; any other value, including null, checks
			// act_fa_piao_rb_gong_si.
			rgFaPiaoType
					.check("0".equals(invoice.getType()) ? R.id.act_fa_piao_rb_ge_ren
							: R.id.act_fa_piao_rb_gong_si);
			etFaPiaoHeader.setText(invoice.getTitle());
		}

		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares the view itself, so clicks coming from any other view do nothing.
		if (v == btnOk) {
			if (rgFaPiaoOpen.getCheckedRadioButtonId() == R.id.act_fa_piao_rb_open_no) {
				// 不开发票
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// 表示要开发票
				String header = etFaPiaoHeader.getText().toString().trim();
				if (TextUtils.isEmpty(header)) {
					ToastUtil.show(this, "请输入发票抬头!");
				} else {
					// 有内容,返回
					Invoice newInvoice = new Invoice();
					newInvoice.setTitle(header);
					// Reverse of the mapping in onCreate: act_fa_piao_rb_ge_ren gives "0", and any
					// other checked id, including -1 when nothing is checked, gives "1".
					newInvoice
							.setType(rgFaPiaoType.getCheckedRadioButtonId() == R.id.act_fa_piao_rb_ge_ren ? "0"
									: "1");
					Intent intent = new Intent();
					intent.putExtra("data", newInvoice);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}

}
